/*
 * Callback that StatusNotifier invokes with the detected network type on every dispatch, whether
 * or not it changed.
 */
package anetwork.channel.listener;

import anetwork.channel.status.NetworkStatusHelper;

/** 
* @ClassName: NetworkStatusListener 
* @Description: 用于监听网络变化的监听器 
*/
public interface NetworkStatusListener {
	 void onNetworkChanged(NetworkStatusHelper.NetType networkType);
}
