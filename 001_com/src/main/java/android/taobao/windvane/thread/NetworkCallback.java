package android.taobao.windvane.thread;

/**
 * Told once a network exchange has ended, with its status code (0 when no answer came).
 */
public interface NetworkCallback {
	void onFinished(int code);
}
