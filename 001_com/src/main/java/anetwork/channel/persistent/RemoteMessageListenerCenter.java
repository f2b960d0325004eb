/*
 * Tracks remote message listeners per upper-cased URL, with the key "ALL" holding listeners that
 * want every URL. Registering under "ALL" first strips the listener, matched by binder, from every
 * key and then files it under "ALL"; registering for another URL is skipped when the listener
 * already sits under "ALL". getListeners hands back the stored list for a URL, or null. Every read
 * and write of listenerMap is guarded by locking on the map itself.
 */
package anetwork.channel.persistent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import anetwork.channel.aidl.ParcelableMsgListener;
import mtopsdk.common.util.SdkLog;

public class RemoteMessageListenerCenter {

	static HashMap<String, ArrayList<ParcelableMsgListener>> listenerMap = new HashMap<String, ArrayList<ParcelableMsgListener>>();

	public static void addListener(ParcelableMsgListener listener, String url) {

		if (url != null && listener != null) {
			url = url.toUpperCase();
			if ("ALL".equalsIgnoreCase(url)) {
				removeListener(listener);
			}
			else {
				// 在全局中则不加入对应url的map
				synchronized (listenerMap) {
					ArrayList<ParcelableMsgListener> listeners = listenerMap.get("ALL");
					// This check goes through the listener's equals via contains, while
					// removeListener matches entries by asBinder identity.
					if (listeners != null && listeners.contains(listener)) { return; }
				}
			}

			synchronized (listenerMap) {
				ArrayList<ParcelableMsgListener> list = listenerMap.get(url);
				if (list == null) {
					list = new ArrayList<ParcelableMsgListener>();
				}
				if (!list.contains(listener)) {
					list.add(listener);
				}
				// Putting the list back matters only when it was just created; for an existing
				// list it stores the same reference again.
				listenerMap.put(url, list);
			}
			SdkLog.info("ANet.RemoteMessageListenerCenter", "[addListener]" + " listenerMap:" + listenerMap);
		}
	}

	/**
	 * 获取注册过的所有listner
	 */
	public static ArrayList<ParcelableMsgListener> getListeners(String url) {
		ArrayList<ParcelableMsgListener> listeners = null;
		// A null URL, or a URL with no registration, gives null rather than an empty list.
		if (url == null) { return null; }
		synchronized (listenerMap) {
			url = url.toUpperCase();
			listeners = listenerMap.get(url);
		}
		return listeners;
	}

	public static void removeListener(ParcelableMsgListener listener) {
		if (listener == null) { return; }
		synchronized (listenerMap) {
			Iterator<String> keyIte = listenerMap.keySet().iterator();
			while (keyIte.hasNext()) {
				String key = keyIte.next();
				ArrayList<ParcelableMsgListener> list = listenerMap.get(key);
				if (list != null) {
					Iterator<ParcelableMsgListener> itListener = list.iterator();
					while (itListener.hasNext()) {
						ParcelableMsgListener ml = itListener.next();
						// Only the entry for the same binder as the given listener is removed;
						// iteration goes on.
						if (ml.asBinder() == listener.asBinder()) {
							SdkLog.warn("ANet.RemoteMessageListenerCenter", ml+"删除listener:" + listener);
							itListener.remove();
						}
					}
				}
				if (list != null) {
					SdkLog.info("ANet.RemoteMessageListenerCenter", key + "  前listeners" + list.size());
					SdkLog.info("ANet.RemoteMessageListenerCenter", "后listeners" + list.size());
				}
				SdkLog.info("ANet.RemoteMessageListenerCenter", "[removeListener]" + listenerMap);
			}
		}
	}
}
