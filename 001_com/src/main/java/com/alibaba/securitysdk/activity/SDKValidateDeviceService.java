package com.alibaba.securitysdk.activity;

import android.app.Activity;

import com.alibaba.securitysdk.broadcast.SDKLocalBroadcastManager;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.http.SDKServiceManager;
import com.alibaba.securitysdk.model.AuthToken;
import com.alibaba.securitysdk.util.CheckNet;
import com.alibaba.securitysdk.util.StringUtils;

import java.io.File;

/**
 * 设备校验: checks a signed-in device again when the app starts, without showing the login
 * screen.
 * <p>
 * As on the login screen (SDKLoginActivity.isNotNeededLogin), only a device that holds its
 * certificate and its authorization may sign in again by itself; any other has its session
 * cleared and is sent to the login. The server then checks the device id and the stored access
 * token (the auto-login request). When it accepts them, the new tokens are stored and the user
 * goes on the same way as after a login: to the gesture password when one is needed, otherwise
 * through ApplyDevice, which checks the device certificate (and applies for one) before opening
 * the start class. When it refuses them, the session is cleared. Offline, a ready device goes on
 * without the server, as SDKLoginActivity does.
 * <p>
 * The result is sent to the caller's process as the SDK broadcast (BROADCAST_ACTION) with
 * BROADCAST_VALIDATE_TAG true or false and the server's message in BROADCAST_MSG, so the calling
 * screen can close or send the user to the login. ApplyDevice finishes the calling activity
 * itself, so that path sends no broadcast.
 */
public class SDKValidateDeviceService {

	final Activity mSource;

	private SDKValidateDeviceService(Activity source) {
		this.mSource = source;
	}

	/**
	 * 开始校验设备
	 *
	 * @param source 调用的Activity, used for the certificate dialogs and finished by ApplyDevice
	 */
	public static void launch(Activity source) {
		new SDKValidateDeviceService(source).validate();
	}

	final void validate() {
		if (!isDeviceReady()) {
			SDKGlobal.getInstance().logoutAll(false, null);
			sendResult(false, null);
			return;
		}
		if (!CheckNet.hasInternet(mSource)) {
			// 断网模式: the device already holds its certificate and authorization.
			goOn();
			return;
		}
		SDKServiceManager.init();
		SDKDbHelper dbHelper = SDKDbHelper.getInstance();
		String secToken = dbHelper.getSecurityToken();
		String accessToken = dbHelper.getAccessToken();
		SDKServiceManager.getAuthService().bucAutoLogin(secToken, accessToken,
				new DefaultCallbackImpl<AuthToken>(mSource) {
					@Override
					public void onSuccess(AuthToken response) {
						if (response.isSuccess()) {
							SDKGlobal.getInstance().asyncDoSyncTime();
							if (StringUtils.isNotEmpty(response.getAccessToken())) {
								SDKDbHelper.getInstance().passSecondAuth(
										response.getAccessToken(),
										response.getRefreshToken());
							}
							goOn();
						} else {
							// A refused device loses its session; the caller sends the user to
							// the login.
							SDKGlobal.getInstance().logoutAll(false, response.getMessage());
							sendResult(false, response.getMessage());
						}
					}

					@Override
					public void onServiceException(ServiceException se) {
						super.onServiceException(se);
						sendResult(false, se.getError_description());
					}

					@Override
					public void onNetworkException(NetworkException ne) {
						super.onNetworkException(ne);
						sendResult(false, null);
					}
				});
	}

	/**
	 * Same as SDKLoginActivity.validateSuccess: gesture password first when one is needed,
	 * otherwise the certificate check and the start class.
	 */
	final void goOn() {
		if (SDKGlobal.getInstance().isNeedLocusPwd()) {
			SDKAuthActivity.launchForIdentify(mSource);
			sendResult(true, null);
		} else {
			new ApplyDevice(mSource, SDKGlobal.getInstance().getStartClass()).apply();
		}
	}

	private boolean isDeviceReady() {
		boolean isCertFileExist = new File(SDKGlobal.getInstance().getCertFileName()).exists();
		return isCertFileExist && SDKDbHelper.getInstance().isDeviceAuthorized();
	}

	final void sendResult(boolean validated, String msg) {
		SDKLocalBroadcastManager.getInstance().sendValidateBroadcast(validated, msg, mSource);
	}
}
