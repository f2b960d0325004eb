package com.alibaba.work.android.widget.asr;

import com.taobao.speech.asr.RecognizeListener;

class AsrRecognizeListener implements RecognizeListener {

	final PullRefreshAsrListView listView;

	AsrRecognizeListener(PullRefreshAsrListView view) {
		this.listView = view;
	}

	@Override
	public void onRecognizingResult(int errorCode, RecognizedResult result) {

		// Codes 1, 2 and 4 reset and re-enable the view, and 3 only re-enables it. Code 0 acts
		// only when recognized text is present.
		switch (errorCode) {

		case 1: // recognize end, should be set as enabled for next recognize.
		case 2:
		case 4:
			listView.reset();
			listView.setEnabled(true);
			break;
		case 3:
			listView.setEnabled(true);
			break;
		case 0:
			if (result.recognizedString != null) {
				if (listView.recognizeListener != null) {
					listView.recognizeListener.onRecognizingResult(errorCode, result);
				}
				// recognize end, should be set as enabled for next recognize.
				listView.reset();
				listView.setEnabled(true);
			}

			break;

		default:
			break;
		}

		// Cleared for every code, so the next StartRecognizeTask can claim the flag again.
		listView.recognizingFlag.set(false);

	}

	@Override
	public void onServiceStatChanged(boolean isBusy, boolean isError) {
	}

}
