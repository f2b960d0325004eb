/*
 * Runnable that, when the scheduler runs it, calls the callback's onTimeout.
 */
package anetwork.channel.spdy;

class TimeoutTask implements Runnable {
	final SpdyRequestCallback callback;
	TimeoutTask(SpdyRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onTimeout("20S");
	}
}
