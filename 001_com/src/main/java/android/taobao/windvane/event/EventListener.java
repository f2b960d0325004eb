package android.taobao.windvane.event;

/**
 * Receives the events posted to EventCenter.
 */
public interface EventListener {
	/**
	 * @param id    the event id, e.g. EventCenter.H5_TO_NATIVE
	 * @param data  what the sender passed, e.g. the page's message
	 * @param extra the sender's context, e.g. the JS callback, or null
	 */
	void onEvent(int id, Object data, Object extra);
}
