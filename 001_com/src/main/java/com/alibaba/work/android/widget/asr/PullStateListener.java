/*
 * Drives speech recognition from pull-to-refresh states. A pull shows the start animation and, on
 * first use, shows the hint and disables the view; otherwise it queues a start through the
 * throttle. Releasing early cancels recognition. When the pull is done, a running recognition is
 * stopped with the view disabled, or the view is reset and re-enabled. On first use, the release,
 * manual-refresh and done branches do nothing.
 */
package com.alibaba.work.android.widget.asr;

import android.view.View;

class PullStateListener implements PullToRefreshBase.OnStateChangeListener {
	final PullRefreshAsrListView listView;
	PullStateListener(PullRefreshAsrListView view) {
		this.listView = view;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == PULL_TO_REFRESH) {
			listView.getAsrAnimView().setStatus(AsrAnimView.AnimStatus.STATUS_START);
			if (listView.isFirstUse()) {// has content, show guide, do not start asr
				if (listView.hintView != null) {
					listView.hintView.setVisibility(View.VISIBLE);
				}
				listView.setEnabled(false);
			} else {
				// ready to recognize.
				listView.throttle.runIfElapsed(new StartRecognizeTask(this));//start recording.
			}
		}
		if (state == RELEASE_TO_REFRESH && !listView.isFirstUse()) {
			listView.getAsrAnimView().setStatus(AsrAnimView.AnimStatus.STATUS_NONE);
			// time not long enough, cancel recognize.
			listView.cancelRecognizing();
		}

		if (state == MANUAL_REFRESHING && !listView.isFirstUse()) {
			listView.getAsrAnimView().setStatus(AsrAnimView.AnimStatus.STATUS_NONE);
		}

		if (state == DONE) {
			if (!listView.isFirstUse()) {
				if (listView.recognizingFlag.get()) {// disable recognize when
														// recognizing
					listView.getAsrAnimView().setStatus(AsrAnimView.AnimStatus.STATUS_NONE);
					// Disabling blocks new pulls until AsrRecognizeListener re-enables the view on
					// a result.
					listView.setEnabled(false);
					listView.stopRecognizing();
				} else {
					listView.reset();
					listView.setEnabled(true);
				}
			}
		}
	}

	/**
	 * These ints are compared directly with the state argument; note RELEASE_TO_REFRESH is 0.
	 */
	private static final int PULL_TO_REFRESH = 0x01, MANUAL_REFRESHING = 0x03, RELEASE_TO_REFRESH = 0x00, DONE = 0x04;
}
