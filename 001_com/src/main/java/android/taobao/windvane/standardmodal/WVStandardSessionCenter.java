package android.taobao.windvane.standardmodal;

import android.taobao.windvane.jsbridge.CallbackContext;
import android.taobao.windvane.jsbridge.JsBridgePlugin;
import android.taobao.windvane.jsbridge.WVResult;

/**
 * 会话相关的标准接口
 *
 */
public class WVStandardSessionCenter extends JsBridgePlugin {

	/** h5通知native登录 */
	public static String loginAction = "nativeLoginSynH5";
	
	/** h5通知native登出 */
	public static String logoutAction = "nativeLogoutSynH5";
	
	/**
	 * native是否已登录
	 */
	public boolean isNativeLogin(){
		// getInstance is checked for null first, so with no holder this reports not logged in.
		return SessionHolder.getInstance() != null ? 
				  SessionHolder.getInstance().isLogin() : false;
	}
	
	public String getNativeSession(){
		// Returns null when getInstance returns null.
		return SessionHolder.getInstance() != null ? SessionHolder.getInstance().getSession() : null;
	}
	
	/**
	 * 同步通知native登录的接口
	 * @param key
	 * @param callback
	 */
	public void loginSynNative(String key, CallbackContext callback) {
		if(SessionHolder.getInstance() != null){
			// The key is passed as-is; with no holder the call is skipped and the page is told
			// it failed.
			SessionHolder.getInstance().loginSync(true, key);
			callback.success();
		}else{
			callback.error();
		}
	}
	
	/**
	 * 同步通知native退出登录的接口
	 * @param key
	 * @param callback
	 */
	public void logoutSynNative(String key, CallbackContext callback) {
		if(SessionHolder.getInstance() != null){
			SessionHolder.getInstance().logoutSync(true, key);
			callback.success();
		}else{
			callback.error();
		}
	}
	
	@Override
	public boolean execute(String action, String params, CallbackContext callbackContext) {
		boolean success = true;
		// Returns true for these four actions and false for any other.
		// The page gets {"ret":"HY_SUCCESS","isLogin":..} and {"ret":"HY_SUCCESS","session":..};
		// without a session, HY_FAILED.
		WVResult result = new WVResult();
		if("isNativeLogin".equals(action)){
			result.addData("isLogin", isNativeLogin());
			callbackContext.success(result);
		}else if("getNativeSession".equals(action)){
			String session = getNativeSession();
			result.addData("session", session);
			if(session != null){
				callbackContext.success(result);
			}else{
				callbackContext.error(result);
			}
		}else if("h5LogoutSynNative".equals(action)){
			logoutSynNative(params, callbackContext);
		}else if("h5LoginSynNative".equals(action)){
			loginSynNative(params, callbackContext);
		}else{
			success=false;
		}
		return success;
	}

}
