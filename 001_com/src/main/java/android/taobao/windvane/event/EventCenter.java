package android.taobao.windvane.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件中心: hands events from the web container (e.g. a page's message to native code) to the
 * listeners added here, in the order they were added, on the posting thread.
 */
public class EventCenter {

	/** A page sent a message to native code (WVStandardPushCenter). */
	public static final int H5_TO_NATIVE = 3003;

	private static EventCenter instance = null;

	private final List<EventListener> listeners = new ArrayList<EventListener>();

	public static synchronized EventCenter getInstance() {
		if (instance == null) {
			instance = new EventCenter();
		}
		return instance;
	}

	private EventCenter() {
	}

	public synchronized void addEventListener(EventListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeEventListener(EventListener listener) {
		listeners.remove(listener);
	}

	public void postEvent(int id, Object data, Object extra) {
		List<EventListener> copy;
		synchronized (this) {
			copy = new ArrayList<EventListener>(listeners);
		}
		for (EventListener listener : copy) {
			listener.onEvent(id, data, extra);
		}
	}
}
