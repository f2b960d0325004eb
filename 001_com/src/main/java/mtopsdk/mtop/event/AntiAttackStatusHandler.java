/*
 * Reacts to HTTP status codes 410 through 419 by parsing the given location into a URI and
 * starting an activity for it within the app's own package, but only while the app is not flagged
 * as being in the background. Any error along the way is logged and never thrown to the caller.
 */
package mtopsdk.mtop.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.env.MtopEnvironment;
import mtopsdk.xstate.XState;

/**
 * 处理410~419的状态码<br>
 * 应用不在后台时，41X系列的状态码将location信息通过Intent发送到本应用
 *
 */
public class AntiAttackStatusHandler implements StatusCodeHandler {
	
	@Override
	public void handleStatusCode(int statusCode, String location) {
		// Both ends are inclusive: 410 and 419 trigger the intent, while 409 and 420 are ignored.
		if(statusCode>=410 && statusCode<=419){
			sendIntent(location);
		}
	}

	private void sendIntent(String location) {
		try {
			String background = XState.getValue("AppBackground");
			// Any value other than "true" (case-insensitive) counts as foreground, including null
			// when the state was never set.
			if(!"true".equalsIgnoreCase(background)){
				Context context  = MtopEnvironment.getInstance().getContext().getApplicationContext();
				Intent intent = new Intent();
				intent.setPackage(context.getPackageName());
				Uri uri = Uri.parse(location);
				intent.setData(uri);
				// NEW_TASK is required because the activity is started from the application
				// context rather than from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				if(SdkLog.isEnabled()){
					SdkLog.debug(TAG, "[sendIntent] 41X anti-attack send Intent with location=" + location);
				}
			}
		} catch (Throwable e) {
			// Throwable is caught here, so a bad location, a missing context or an intent with no
			// matching activity ends in a log line instead of a crash.
			SdkLog.error(TAG, "[sendIntent] send intent error when 41X anti-attack ---"+e.toString());
		}
		
	}
	
	private static final String TAG = "mtopsdk.AntiAttackHttpStatusCodeHandlerImpl";

}
