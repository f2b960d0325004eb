/*
 * Singleton that keeps the registered network listeners and fans each network-type notification
 * out to them in registration order. StatusDispatcher obtains it with getInstance and then calls
 * setContext, which also starts the speed meter. The HTTP and SPDY stats objects are created once
 * when the class loads.
 */
package anetwork.channel.listener;

import android.content.Context;

import anetwork.channel.speed.NetworkSpeedMeter;
import anetwork.channel.request.ProtocolType;
import anetwork.channel.status.NetworkStatusHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @ClassName: StatusNotifier
 * @Description: 监听网络变化的实现类。并且提供一个具体的监听器来提供兴趣网络变化的模块进行注册实现
 * 
 *               ProtocolStats 实现了简单的数据结构 统计Http请求和Spdy请求的信息【请求数，成功数，失败数，响应时间】
 */

public class StatusNotifier {
	private static StatusNotifier instance;
	private static ProtocolStats httpStats;
	private static ProtocolStats spdyStats;
	private Context context;

	/**
	 * The copy-on-write list tolerates iteration during adds; the synchronized blocks also make
	 * add and notify exclusive, so a listener added mid-notification waits until that round ends.
	 */
	private List<NetworkStatusListener> listeners = new CopyOnWriteArrayList<NetworkStatusListener>();

	static {
		httpStats = new ProtocolStats(ProtocolType.HTTP);
		spdyStats = new ProtocolStats(ProtocolType.SPDY);
	}

	public void setContext(Context context) {
		this.context = context;
		NetworkSpeedMeter.initialize(context);
	}

	private StatusNotifier() {
	}

	public synchronized static StatusNotifier getInstance() {
		if (instance == null) {
			instance = new StatusNotifier();
		}
		return instance;
	}

	public void addListener(NetworkStatusListener listener) {
		// Null listeners are ignored; duplicates are not checked, so one added twice is called
		// twice per notification.
		if (listener != null) {
			synchronized (listeners) {
				listeners.add(listener);
			}
		}
	}
	public void notifyListeners(NetworkStatusHelper.NetType type) {
		synchronized (listeners) {
			for (NetworkStatusListener l : listeners) {
				l.onNetworkChanged(type);
			}
		}
	}

}
