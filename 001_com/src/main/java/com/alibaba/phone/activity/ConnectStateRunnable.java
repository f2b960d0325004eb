package com.alibaba.phone.activity;

class ConnectStateRunnable implements Runnable {
	final ConnectActivity activity;
	private final int nSession;
	private final int nState;

	ConnectStateRunnable(final ConnectActivity activity, final int nSession, final int nState) {
		this.activity = activity;
		this.nSession = nSession;
		this.nState = nState;
	}

	@Override
	public void run() {
		if (activity.callRenderer != null) {
			activity.callRenderer.onRefreshChannelCount(nSession, nState);
		}
	}
}
