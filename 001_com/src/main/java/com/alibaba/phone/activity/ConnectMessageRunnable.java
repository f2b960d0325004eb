package com.alibaba.phone.activity;

class ConnectMessageRunnable implements Runnable {
	final ConnectActivity activity;
	private final int nSession;
	private final String sMessage;

	ConnectMessageRunnable(final ConnectActivity activity, final int nSession, final String sMessage) {
		this.activity = activity;
		this.nSession = nSession;
		this.sMessage = sMessage;
	}

	@Override
	public void run() {
		if (activity.callRenderer != null) {
			activity.callRenderer.addChannel(nSession, sMessage);
		}
	}
}
