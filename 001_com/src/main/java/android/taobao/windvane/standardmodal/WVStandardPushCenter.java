/*
 * Lets a web page send a message to native code: execute maps the action
 * "postNotificationToNative" to postToNative, which passes the raw message string and the callback
 * to the shared EventCenter as an H5_TO_NATIVE event.
 */
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.event.EventCenter;
import android.taobao.windvane.jsbridge.CallbackContext;
import android.taobao.windvane.jsbridge.JsBridgePlugin;

/**
 * 供h5通过事件中心向Native发送消息
 * 
 *
 */
public class WVStandardPushCenter extends JsBridgePlugin {

	/**
	 * 通过事件中心将消息发给Native<br>
	 * @param msgInfo 消息内容
	 */
	public void postToNative(String msgInfo, CallbackContext callbackContext){
			
		EventCenter.getInstance().postEvent(EventCenter.H5_TO_NATIVE, msgInfo, callbackContext);
	}


	@Override
	public boolean execute(String action, String msg, CallbackContext callbackContext) {
		boolean result = true;
		if("postNotificationToNative".equals(action)){
			postToNative(msg, callbackContext);
		}else{
			// Any other action is reported as unhandled.
			result=false;
		}
		return result;
	}
	
}
