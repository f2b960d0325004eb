/*
 * Process-wide registry that passes DNS events to every added listener. A lazy holder class
 * creates the one instance. The copy-on-write list lets notification iterate while other threads
 * add listeners. Listeners are run in the notifying thread.
 */
package com.selrenix.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DnsListenerRegistry {
	private List<DnsListener> listeners = null;

	private DnsListenerRegistry() {
		listeners = new CopyOnWriteArrayList<DnsListener>();
	}

	private static class SingletonHolder {
		static DnsListenerRegistry instance = new DnsListenerRegistry();
	}

	public static DnsListenerRegistry getInstance() {
		return SingletonHolder.instance;
	}

	public void addListener(DnsListener listener) {
		listeners.add(listener);
	}

	public int getListenerCount() {
		return listeners != null ? listeners.size() : 0;
	}

	public void notifyListeners(DnsEvent evt) {
		for (DnsListener obser : listeners) {
			obser.onEvent(evt);
		}
	}

}
