/*
 * Runs the second-factor check: it asks the auth service to send a phone code, shows a 60-second
 * resend countdown, then sends the typed code and card to be validated and stores the returned
 * tokens. A Timer thread counts the seconds and posts each value to a Handler, which updates the
 * resend button on the UI thread. startTask and cancelTask share the one Timer/TimerTask pair, and
 * cancelTask also runs in onDestroy. In overseas mode the code field is hidden and only the card
 * is needed.
 */
package com.alibaba.securitysdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.http.SDKServiceManager;
import com.alibaba.securitysdk.model.SecondAuth;
import com.alibaba.securitysdk.model.SendPhoneCode;
import com.alibaba.securitysdk.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SDKSecondAuthActivity extends Activity {
	
	/**
	 * Message code the countdown task posts to MyHandler; onDestroy removes pending ones by this
	 * value.
	 */
	private static final int REFRESH_GET_AUTH = 100;
	EditText   mAuthCode;
	private Button mAuthResetBtn;
	EditText   mAuthCard;
	Button     mAuthBtn;
	TextView   mPhoneInfo;
	/**
	 * Read once in onCreate; it decides whether the code field is shown and which fields the
	 * watcher checks.
	 */
	boolean    mIsOverseas;
	private View mAuthCodeLayout;
	/**
	 * Title and text of the progress dialog passed to each DefaultCallbackImpl while a request
	 * runs.
	 */
	private String mProTitle;
	private String mProContent;
	private TimerTask mTimerTask;
	private Timer mTimer;
	private MyHandler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(SDKResource.getLayout(this, "sdk_second_auth"));
		mHandler = new MyHandler(this);
		mIsOverseas = SDKDbHelper.getInstance().getIsOverSeas();
		initUI();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the timer first, then drops countdown messages already queued, so none reach the
		// views after destroy.
		cancelTask();
		if (mHandler != null) {
			mHandler.removeMessages(REFRESH_GET_AUTH);
		}
		super.onDestroy();
	}
	
	private void initUI() {
		TextView title = (TextView) this.findViewById(SDKResource.getId(this, "title_text"));
		title.setText(SDKResource.getString(this, "sdk_sec_title"));
		title.setTextColor(Color.rgb(0xff, 0xa4, 0x5b));
		mPhoneInfo = (TextView) this.findViewById(SDKResource.getId(this, "sdk_sec_phone"));
		mAuthCodeLayout = this.findViewById(SDKResource.getId(this, "sdk_sec_code_layout"));
		mAuthCode = (EditText) this.findViewById(SDKResource.getId(this, "sdk_sec_auth_code"));
		mAuthResetBtn = (Button) this.findViewById(SDKResource.getId(this, "sdk_sec_auth_btn"));
		mAuthCard = (EditText) this.findViewById(SDKResource.getId(this, "sdk_sec_auth_card"));
		mAuthBtn = (Button) this.findViewById(SDKResource.getId(this, "sdk_sec_auth_next"));
		mPhoneInfo.setVisibility(View.INVISIBLE);
		mAuthResetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAuthCode();
			}
		});
		mAuthBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authPhoneCode();
			}
		});
	}
	
	private void initData() {
		SDKServiceManager.init();
		mProTitle = getString(SDKResource.getString(this, "sdk_hint"));
		mProContent = getString(SDKResource.getString(this, "sdk_wait"));
		mAuthCard.addTextChangedListener(authTextWatcher);
		if (mIsOverseas) {
			mAuthCodeLayout.setVisibility(View.GONE);
		} else {
			// The extra is removed after reading so a later read of this same Intent no longer
			// counts as a fresh login.
			boolean isFromLogin = this.getIntent().getBooleanExtra("isLogin", false);
			this.getIntent().removeExtra("isLogin");
			// Only the domestic branch watches the code field; overseas mode watches the card
			// field alone.
			mAuthCode.addTextChangedListener(authTextWatcher);
			long lastAuthTime = SDKDbHelper.getInstance().getLastAuthSecTime();
			// Elapsed seconds since the last successful send, e.g. a send 30 s ago gives 30, so no
			// new code is sent and the resend button is just enabled.
			long times = ( System. currentTimeMillis() - lastAuthTime)/1000;
			// 距上次发送超过60秒或刚登录时，重新发送验证码
			if (times>60 || isFromLogin) {
				setAuthCode();
			} else {
				mAuthResetBtn.setText(SDKResource.getString(this, "sdk_sec_auth_reset"));
				mAuthResetBtn.setEnabled(true);
			}
		}
	}
	
	final void setAuthCode() {
		// The countdown starts before the request, so the resend button is locked for the next 60
		// seconds whatever the response.
		startTask();
		String authCode = SDKDbHelper.getInstance().getAuthCode();
		SDKServiceManager.getAuthService().bucSendPhoneCode(authCode, new DefaultCallbackImpl<SendPhoneCode>(this, true, mProTitle, mProContent) {
			@Override
			public void onSuccess(SendPhoneCode result) {
				if (result.isSuccess()) {
					// Recording the send time here lets initData skip an automatic resend when the
					// screen reopens within 60 seconds.
					SDKDbHelper.getInstance().setLastAuthSecTime();
					// The format string gets the cellphone and the phone code returned by the
					// service.
					String phoneInfo = getString(SDKResource.getResourceId(SDKSecondAuthActivity.this, SDKResource.ResType.string, "sdk_sec_phone"), result.getCellphone(), result.getPhoneCode());
					mPhoneInfo.setText(phoneInfo);
					mPhoneInfo.setVisibility(View.VISIBLE);
				} else {
					showBindDailog(result.getMessage());
				}
			}
			
			@Override
			public void onServiceException(ServiceException e) {
				String serviceError = getString(SDKResource.getResourceId(SDKSecondAuthActivity.this, SDKResource.ResType.string, "sdk_service_error"));
				showBindDailog(serviceError);
				super.onServiceException(e);
			}
			
			@Override
			public void onNetworkException(NetworkException e) {
				super.onNetworkException(e);
			}
		});
	}
	
	final void authPhoneCode() {
		String code = mAuthCode.getText().toString().trim();
		String card = mAuthCard.getText().toString().trim();
		String authCode = SDKDbHelper.getInstance().getAuthCode();
		// Sends the trimmed code and card together with the stored auth code; when overseas the
		// code is whatever the hidden field holds.
		SDKServiceManager.getAuthService().bucAuthValidate(authCode, code, card, new DefaultCallbackImpl<SecondAuth>(this, true, mProTitle, mProContent) {
			@Override
			public void onSuccess(SecondAuth result) {
				if (result.isSuccess()) {
					// Stores both tokens before authSuccess moves on, so the next step can use
					// them.
					SDKDbHelper.getInstance().passSecondAuth(result.getAccessToken(), result.getRefreshToken());
					authSuccess();
				} else {
					showBindDailog(result.getMessage());
				}
			}
			
			@Override
			public void onServiceException(ServiceException e) {
				super.onServiceException(e);
				String serviceError = getString(SDKResource.getResourceId(SDKSecondAuthActivity.this, SDKResource.ResType.string, "sdk_service_error"));
				showBindDailog(serviceError);
			}
			
			@Override
			public void onNetworkException(NetworkException e) {
				super.onNetworkException(e);
			}
		});
	}
	
	final void showBindDailog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(SDKResource.getResourceId(this, SDKResource.ResType.string, "sdk_hint")).setMessage(content);
		builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * With a locus password required, it opens SDKAuthActivity and closes this screen; otherwise
	 * ApplyDevice runs with the configured start class.
	 */
	final void authSuccess() {
		if (SDKGlobal.getInstance().isNeedLocusPwd()) {
			SDKAuthActivity.launchForSample(this);
			finish();
		} else {
			new ApplyDevice(this, SDKGlobal.getInstance().getStartClass()).apply();
		}
	}
	
	/**
	 * Shared by both input fields; each edit recomputes the button state from the current content
	 * of both, so it doesn't matter which field changed.
	 */
	private TextWatcher authTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			String card = mAuthCard.getText().toString().trim();
			if (mIsOverseas) {
				// 海外版，不用输入短信验证码
				mAuthBtn.setEnabled(StringUtils.isNotEmpty(card));
			} else {
				String authCode = mAuthCode.getText().toString().trim();
				mAuthBtn.setEnabled(StringUtils.isNotEmpty(card) && StringUtils.isNotEmpty(authCode));
			}
		}
	};
	
	private void startTask() {
		// Cancels any running countdown first so two timers never post ticks at once.
		cancelTask();
		mTimerTask = new AuthTimerTask();
		mTimer = new Timer();
		// Runs at once and then every second, giving ticks 59, 58 … 0 about one second apart.
		mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
	}
	
	private void cancelTask() {
		if (mTimerTask != null) {
			// Retries cancel() every 200 ms until it returns true, then clears the task and stops
			// the Timer so a new pair can be made.
			while (true) {
				if (!mTimerTask.cancel()) {
					SystemClock.sleep(200);
				} else {
					break;
				}
			}
			mTimerTask = null;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}
	}
	
	/**
	 * Built in onCreate, so it handles messages on the UI thread and the Timer thread never
	 * touches views directly.
	 */
	private static class MyHandler extends Handler {
		// 使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity，也可以是Fragment等
		private final WeakReference<SDKSecondAuthActivity> mActivity;
		
		public MyHandler(SDKSecondAuthActivity activity) {
			mActivity = new WeakReference<SDKSecondAuthActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Does nothing if the activity has already been collected.
			SDKSecondAuthActivity activity = (SDKSecondAuthActivity) mActivity.get();
			if (activity != null) {
				switch (msg.what) {
					case REFRESH_GET_AUTH:
						int num = msg.arg1;
						// While seconds remain the button shows the number and stays disabled; at
						// 0 it returns to the resend text, is enabled again and the timer is
						// stopped.
						if (num > 0) {
							activity.mAuthResetBtn.setEnabled(false);
							activity.mAuthResetBtn.setText(num + "");
						} else {
							activity.mAuthResetBtn.setText(SDKResource.getResourceId(activity, SDKResource.ResType.string, "sdk_sec_auth_reset"));
							activity.mAuthResetBtn.setEnabled(true);
							activity.cancelTask();
						}
						break;
					default:
						break;
				}
			}
		}
	}
	
	private class AuthTimerTask extends TimerTask {
		/**
		 * Decremented before each post, so the first message carries 59 and the 60th carries 0.
		 */
		private int seconds = 60;
		
		@Override
		public void run() {
			seconds--;
			// Message.obtain with mHandler as target sends the tick to the Handler's queue on the
			// UI thread.
			Message msg = Message.obtain(mHandler);
			msg.what = REFRESH_GET_AUTH;
			msg.arg1 = seconds;
			msg.sendToTarget();
		}
	}
}
