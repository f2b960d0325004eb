/*
 * Starts recognition only by atomically switching recognizingFlag from false, so overlapping runs
 * start it once.
 */
package com.alibaba.work.android.widget.asr;

class StartRecognizeTask implements Runnable {

	final PullStateListener owner;

	StartRecognizeTask(PullStateListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listView.recognizingFlag.compareAndSet(false, true)) {
			owner.listView.startRecognizing();
		}
	}

}
