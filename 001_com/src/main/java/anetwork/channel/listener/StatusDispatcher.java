/*
 * Static front for StatusNotifier: init creates the singleton, sets its context and starts
 * NetworkStatusHelper once, and later calls forward listeners and network types to it.
 */
package anetwork.channel.listener;

import android.content.Context;

import anetwork.channel.status.NetworkStatusHelper;

/** 
* @ClassName: StatusDispatcher 
* @Description: 网络状态变化的分发入口，将网络类型通知给已注册的监听器
*
*/
public class StatusDispatcher {
	static StatusNotifier dispatcher ;
	public static synchronized void init(Context context){
		if(dispatcher == null ){
			dispatcher = StatusNotifier.getInstance();
			dispatcher.setContext(context);
			NetworkStatusHelper.init(context);
		}
	}
	public static void addListener (NetworkStatusListener listener){
		// Before init these forwards do nothing, so listeners added earlier are silently dropped.
		if(dispatcher != null){ 
			dispatcher.addListener(listener);
		}
	}
	public static void dispatch(NetworkStatusHelper.NetType type){
		if(dispatcher != null){
			dispatcher.notifyListeners(type);
		}
	}
}
