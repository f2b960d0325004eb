/*
 * Drives the login screen: on creation it reads the launch extras, builds the form and loads saved
 * user names, then either tries a silent login with stored tokens or waits for input. Two text
 * watchers and onResume keep the login button clickable only while both fields hold text. A click
 * validates input, normalizes the user name and calls the auth service, whose callback stores
 * login info and branches into second authentication, access token retrieval or an error path back
 * to the form. Successful paths end in SDKAuthActivity or ApplyDevice. User names live in a list
 * that onPause writes back as one string.
 */
package com.alibaba.securitysdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.securitysdk.adapter.UserInputHintAdapter;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.http.SDKServiceManager;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.model.AuthToken;
import com.alibaba.securitysdk.ssl.SDKSSLContextHandler;
import com.alibaba.securitysdk.util.AndTools;
import com.alibaba.securitysdk.util.CheckNet;
import com.alibaba.securitysdk.util.SDKLogUtil;
import com.alibaba.securitysdk.util.StringUtils;
import com.alibaba.securitysdk.util.UmidStorageUtil;
import com.alibaba.securitysdk.widget.SlipSwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

/**
 * When entered through either launch method, any session is logged out before this screen starts.
 */
public class SDKLoginActivity extends Activity {
	// 保存用户名
	public static final String USER_NAMES = "USER_NAMES";
	/**
	 * Greedy match up to and including the last slash or backslash; replacing it with nothing
	 * keeps only what follows, e.g. corp\bob becomes bob and a/b\c becomes c. A name with no
	 * separator is unchanged.
	 */
	static Pattern pattern = Pattern.compile(".*[\\\\/]");
	/**
	 * 用户登陆输入
	 */
	AutoCompleteTextView et_login_user;
	/**
	 * 用户密码输入
	 */
	EditText et_login_password;
	/**
	 * 登陆按钮
	 */
	Button btn_login;
	/**
	 * 设备状态
	 */
	String deviceStatus;
	/**
	 * 错误信息
	 */
	String errorMessage;
	/**
	 * 用户记录历史
	 */
	private List<String> historyUserNameList = new ArrayList<String>();
	/**
	 * Built in initUI from historyUserNameList; loadHistoryUserName calls notifyDataSetChanged on
	 * it after filling that list, so it must exist before that call.
	 */
	private UserInputHintAdapter<String> historyUserNameAdapter;
	/**
	 * 用户名输入框是否首次获得焦点
	 */
	boolean isFirst = true;
	/**
	 * 密码是否明文显示
	 */
	private boolean mbDisplayFlg = false;
	/**
	 * 用户名输入框是否有效
	 */
	boolean bLoginNameDone;
	/**
	 * 密码输入框是否有效
	 */
	boolean bPwdDone;
	/**
	 * 当前登录用户名
	 */
	String strLoginUserName = "";
	/**
	 * ll_login_area holds the form and ll_login_loading the progress view; showLoadingArea and
	 * showLoginArea keep exactly one of them visible.
	 */
	private LinearLayout ll_login_area;
	private LinearLayout ll_login_loading;
	// 显示密码按钮
	private SlipSwitchButton ssb_display;

	/**
	 * 跳转到本activity，如果当前已经登录，先注销
	 */
	public static void launch(Context from) {
		SDKGlobal.getInstance().logoutAll(true, null);
		Intent launch = new Intent(from, SDKLoginActivity.class);
		// CLEAR_TOP removes activities above an existing instance of this screen instead of
		// stacking a second copy on them.
		launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		from.startActivity(launch);
	}

	/**
	 * 跳转到本activity，如果当前已经登录，先注销
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void launch(Context from, String deviceStatus,
			String errorMessage) {
		// errorMessage goes both into logoutAll and into the extras, where onCreate reads it back
		// with deviceStatus.
		SDKGlobal.getInstance().logoutAll(true, errorMessage);

		Intent launch = new Intent(from, SDKLoginActivity.class);
		launch.putExtra("deviceStatus", deviceStatus);
		launch.putExtra("errorMessage", errorMessage);
		// CLEAR_TASK exists from API 11, hence the TargetApi annotation, and only takes effect
		// together with NEW_TASK; the whole task is emptied so back cannot return to screens from
		// the ended session.
		launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(launch);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout, view ids, strings and drawables in this class are looked up by name at run time
		// through SDKResource, so every name used here must exist in the app's resources.
		setContentView(SDKResource.getResourceId(this,SDKResource.ResType.layout,"sdk_login"));
		// Keeps the keyboard closed on entry and resizes the window when it opens so the form is
		// not covered.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		deviceStatus = getIntent().getStringExtra("deviceStatus");
		errorMessage = getIntent().getStringExtra("errorMessage");
		if (StringUtils.isNotEmpty(errorMessage)) {
		}
		// Runs before autoLogin or any button click can start a request.
		SDKSSLContextHandler.recreateSSLContext();
		// initUI must come before loadHistoryUserName, which notifies the adapter that initUI
		// creates.
		initUI();
		loadHistoryUserName();
		// Proceeds unless the setup check reports setup in progress (the first check overrides
		// it); otherwise only a toast is shown and the form waits for input.
		if (SDKGlobal.getInstance().isAlilang(this)
				|| !SDKGlobal.getInstance().isInSetup(this)) {
			// Silent login is tried only when the certificate file exists and the device is marked
			// authorized; without network the server is skipped and validateSuccess runs on local
			// state alone.
			if (this.isNotNeededLogin()) {
				// 支持断网模式，联网情况下才尝试自动登录
				if (CheckNet.hasInternet(this)) {
					this.autoLogin();
				} else {
					this.validateSuccess();
				}
			}
		} else {
			Toast.makeText(this, SDKResource.getString(this,"sdk_net_setup"),Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends the stored security and access tokens to the auto-login service while the loading view
	 * is shown; each outcome either moves on through validateSuccess or restores the form.
	 */
	final void autoLogin() {
		this.showLoadingArea();
		// init is called before every service use, here and in asyncDoLogin.
		SDKServiceManager.init();
		SDKDbHelper dbHelper = SDKDbHelper.getInstance();
		String secToken = dbHelper.getSecurityToken();
		String accessToken = dbHelper.getAccessToken();
		SDKServiceManager.getAuthService().bucAutoLogin(secToken, accessToken,
				new DefaultCallbackImpl<AuthToken>(this) {
					@Override
					public void onSuccess(AuthToken response) {
						if (response.isSuccess()) {
							SDKGlobal.getInstance().asyncDoSyncTime();
							// New tokens are stored only when the response carries an access
							// token; otherwise the stored pair stays as it was.
							if (StringUtils.isNotEmpty(response.getAccessToken())) {
								SDKDbHelper.getInstance().passSecondAuth(
										response.getAccessToken(),
										response.getRefreshToken());
							}
							SDKLoginActivity.this.validateSuccess();
						} else {
							// A rejected auto login ends the session with the server's message
							// before the form is shown again.
							SDKGlobal.getInstance().logoutAll(true,
									response.getMessage());
							Toast.makeText(SDKLoginActivity.this,
									response.getMessage(), Toast.LENGTH_LONG).show();
							SDKLoginActivity.this.showLoginArea();
						}
					}

					@Override
					public void onServiceException(ServiceException se) {
						super.onServiceException(se);
						SDKLoginActivity.this.showLoginArea();
					}

					@Override
					public void onNetworkException(NetworkException ne) {
						super.onNetworkException(ne);
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								SDKLoginActivity.this);
						// Not cancelable, so the user must pick exit, which finishes the activity,
						// or retry, which calls autoLogin again and shows the loading view again;
						// retries can repeat without limit.
						dialog.setCancelable(false);
						dialog.setTitle(SDKResource.getString(SDKLoginActivity.this,"sdk_hint"));
						dialog.setMessage(SDKResource.getString(SDKLoginActivity.this,"sdk_network_error"));
						dialog.setNegativeButton(SDKResource.getString(SDKLoginActivity.this,"sdk_auto_login_exit"),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												SDKLoginActivity.this.finish();
											}
										});
						dialog.setPositiveButton(
								SDKResource.getString(SDKLoginActivity.this,"sdk_auto_login_retry"),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										SDKLoginActivity.this.autoLogin();
									}
								});
						dialog.create().show();
					}
				});
	}

	/**
	 * 校验通过后进入手势密码认证或申请设备
	 */
	final void validateSuccess() {
		// With isNeedLocusPwd, SDKAuthActivity identifies the user and this screen closes; without
		// it, ApplyDevice is given this activity and getStartClass.
		if (SDKGlobal.getInstance().isNeedLocusPwd()) {
			SDKAuthActivity.launchForIdentify(this);
			this.finish();
		} else {
			new ApplyDevice(this, SDKGlobal.getInstance().getStartClass())
					.apply();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 保存用户名
		SaveUserName();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKGlobal.getInstance().asyncDoSyncTime();
		// 判断用户名是否有效
		if (StringUtils.isNotEmpty(et_login_user.getText().toString().trim())) {
			bLoginNameDone = true;
		} else {
			bLoginNameDone = false;
		}
		// 判断密码是否有效
		if (StringUtils.isNotEmpty(et_login_password.getText().toString())) {
			bPwdDone = true;
		} else {
			bPwdDone = false;
		}
		// 如果用户名和密码都有效，登录按钮可用
		if ((bLoginNameDone) && (bPwdDone)) {
			btn_login.setClickable(true);
			btn_login.setBackgroundResource(SDKResource.getDrawable(this,
					"sdk_login_btn"));
		} else {
			btn_login.setClickable(false);
			btn_login.setBackgroundResource(SDKResource.getDrawable(this,
					"sdk_login_btn_default"));
		}
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		ll_login_area = (LinearLayout) findViewById(SDKResource.getResourceId(
				this, SDKResource.ResType.id, "ll_login_area"));
		ll_login_loading = (LinearLayout) findViewById(SDKResource
				.getResourceId(this, SDKResource.ResType.id,
						"ll_login_loading"));
		et_login_user = (AutoCompleteTextView) findViewById(SDKResource
				.getResourceId(this, SDKResource.ResType.id,
						"et_login_username"));
		// watch
		et_login_user.addTextChangedListener(mLoginNameTextWatcher);

		et_login_password = (EditText) findViewById(SDKResource.getResourceId(
				this, SDKResource.ResType.id, "et_login_password"));
		et_login_password.addTextChangedListener(mPwdTextWatcher);
		// 登录按钮
		btn_login = (Button) this.findViewById(SDKResource.getResourceId(this,
				SDKResource.ResType.id, "bt_login"));
		btn_login.setOnClickListener(mOnClickLoginBtnListener);

		// The drop-down shares historyUserNameList with addUserName and loadHistoryUserName.
		historyUserNameAdapter = new UserInputHintAdapter<String>(this,
				SDKResource.getResourceId(this, SDKResource.ResType.layout,
						"sdk_user_drop_list_hint"), historyUserNameList);
		// 将adapter添加进autocompletetextview
		et_login_user.setAdapter(historyUserNameAdapter);
		// 添加点击事件
		et_login_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AutoCompleteTextView) v).showDropDown();
			}
		});
		et_login_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView auto = ((AutoCompleteTextView) v);
				// isFirst is cleared on the first focus change of any kind, so only focus gains
				// after that open the list; clicks open it regardless.
				if (hasFocus && !isFirst) {
					auto.showDropDown();
				}
				isFirst = false;
			}
		});
		// 显示密码
		ssb_display = (SlipSwitchButton) findViewById(SDKResource
				.getResourceId(this, SDKResource.ResType.id,
						"et_login_pd_show"));
		ssb_display.setImageResource(SDKResource.getResourceId(this,
				SDKResource.ResType.drawable, "sdk_switch_login_thumb"),
				SDKResource.getResourceId(this,
						SDKResource.ResType.drawable,
						"sdk_switch_login_thumb"), SDKResource.getResourceId(this,SDKResource.ResType.drawable,"sdk_switch_login_track"));
		// The isOn value is not used; showOrHidePassword toggles on its own mbDisplayFlg on each
		// switch event.
		ssb_display.setOnSwitchListener(new SlipSwitchButton.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isOn) {
				showOrHidePassword();
			}
		});
	}

	/**
	 * 返回证书是否存在且设备已授权
	 */
	private boolean isNotNeededLogin() {
		// 判断证书是否存在
		boolean isCertFileExist = new File(SDKGlobal.getInstance()
				.getCertFileName()).exists();
		SDKDbHelper dbHelper = SDKDbHelper.getInstance();
		// 判断设备是否已授权
		boolean isDeviceAuthenticated = dbHelper.isDeviceAuthorized();
		// Both must hold; a missing certificate alone is enough to leave the user on the manual
		// form.
		return isCertFileExist && isDeviceAuthenticated;
	}

	private void SaveUserName() {
		// Joins the list with ';' and drops the trailing separator, e.g. [alice, bob] gives
		// alice;bob; then alice;bob. An empty list writes nothing, so the stored value stays as it
		// was.
		String username = "";
		for (int i = 0; i < historyUserNameList.size(); i++) {
			username += historyUserNameList.get(i) + ";";
		}
		if (StringUtils.isNotEmpty(username)) {
			username = username.substring(0, username.length() - 1);
			SDKGlobal.getInstance().putSecurityData(USER_NAMES, username);
		}
	}

	/**
	 * 将用户名加入历史列表，忽略大小写去重
	 * 
	 * @param username
	 */
	final void addUserName(String username) {
		// Empty names are ignored, and a name equal to an existing entry apart from case is not
		// added, so Bob after bob keeps only bob; the check is a linear scan.
		if (StringUtils.isEmpty(username))
			return;
		for (int i = 0; i < historyUserNameList.size(); i++) {
			if (historyUserNameList.get(i).equalsIgnoreCase(username)) {
				return;
			}
		}
		historyUserNameList.add(username);
	}

	/**
	 * 加载缓存用户名
	 */
	private void loadHistoryUserName() {
		String userData = SDKGlobal.getInstance().getSecurityData(USER_NAMES);
		if (StringUtils.isEmpty(userData)) {
			return;
		}
		// Split on ';', the separator SaveUserName writes; entries are added without the
		// case-insensitive check used by addUserName.
		String[] strs = userData.split(";");
		for (String tmp : strs) {
			historyUserNameList.add(tmp);
		}
		historyUserNameAdapter.notifyDataSetChanged();
	}

	// 隐藏显示密码监听
	final void showOrHidePassword() {
		// mbDisplayFlg false means the password is masked now, so the first call switches to plain
		// text; the flag is flipped afterwards to match.
		if (!this.mbDisplayFlg) {
			et_login_password
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			et_login_password
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}
		// 更新密码显示标志状态
		this.mbDisplayFlg = !(this.mbDisplayFlg);
		// After the transformation change the cursor is put at the end of the text and focus kept
		// on the field.
		et_login_password
				.setSelection(et_login_password.getText().toString().length());
		et_login_password.requestFocus();
		et_login_password.postInvalidate();
	}

	/**
	 * 用户名输入文本变化监听
	 */
	private TextWatcher mLoginNameTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The button changes only when bLoginNameDone flips, so further typing in a non-empty
			// field does nothing; it turns on only if bPwdDone is already true. A whitespace-only
			// name counts as empty.
			if (StringUtils.isEmpty(et_login_user.getText().toString().trim())) {
				if (bLoginNameDone) {
					bLoginNameDone = false;
					btn_login.setClickable(false);
					btn_login.setBackgroundResource(SDKResource.getDrawable(
							SDKLoginActivity.this, "sdk_login_btn_default"));
				}
			} else {
				if (!bLoginNameDone) {
					bLoginNameDone = true;
					if (bPwdDone) {
						btn_login.setClickable(true);
						btn_login.setBackgroundResource(SDKResource.getDrawable(
								SDKLoginActivity.this, "sdk_login_btn"));
					}
				}
			}
		}
	};

	/**
	 * 密码输入框文本变化监听函数
	 */
	private TextWatcher mPwdTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Mirror of the user name watcher without trimming: any character, spaces included,
			// counts as a password.
			if (StringUtils.isEmpty(et_login_password.getText().toString())) {
				if (bPwdDone) {
					bPwdDone = false;
					btn_login.setClickable(false);
					btn_login.setBackgroundResource(SDKResource.getDrawable(
							SDKLoginActivity.this, "sdk_login_btn_default"));
				}
			} else {
				if (!bPwdDone) {
					bPwdDone = true;
					if (bLoginNameDone) {
						btn_login.setClickable(true);
						btn_login.setBackgroundResource(SDKResource.getDrawable(
								SDKLoginActivity.this, "sdk_login_btn"));
					}
				}
			}
		}
	};

	/**
	 * 登录按钮监听
	 */
	private View.OnClickListener mOnClickLoginBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 网络设置中
			if (!SDKGlobal.getInstance().isAlilang(SDKLoginActivity.this)
					&& SDKGlobal.getInstance().isInSetup(SDKLoginActivity.this)) {
				// Same setup check as onCreate, negated: while setup is in progress no request is
				// sent.
				Toast.makeText(SDKLoginActivity.this,
						SDKResource.getString(SDKLoginActivity.this,"sdk_net_setup"),
						Toast.LENGTH_LONG).show();
			} else {
				if (!CheckNet.hasInternet(SDKLoginActivity.this)) {
					// This makeText overload takes a string resource id, as do the validation
					// toasts below.
					Toast.makeText(SDKLoginActivity.this,
							SDKResource.getResourceId(SDKLoginActivity.this,
									SDKResource.ResType.string,
									"sdk_network_error"), Toast.LENGTH_SHORT)
							.show();
					// 有网络时
				} else {
					// 隐藏键盘
					AndTools.hideIME(SDKLoginActivity.this);
					// 获取用户名、密码、设备ID、umid
					String userName = et_login_user.getText().toString().trim();
					String password = et_login_password.getText().toString();
					String securityToken = SDKDbHelper.getInstance()
							.getSecurityToken();
					String umid = UmidStorageUtil
							.readUmid(SDKLoginActivity.this);
					// 去掉用户名中最后一个斜杠或反斜杠及其之前的部分
					if (StringUtils.isNotEmpty(userName)) {
						// Strips everything up to the last slash or backslash, as described at the
						// pattern field.
						Matcher m = pattern.matcher(userName);
						userName = m.replaceAll("");
					}
					// 登陆检查
					if (StringUtils.isBlank(userName)) {
						Toast.makeText(
								SDKLoginActivity.this,
								SDKResource.getResourceId(
										SDKLoginActivity.this,
										SDKResource.ResType.string,
										"sdk_no_user"), Toast.LENGTH_SHORT)
								.show();
					} else if ((com.alibaba.securitysdk.util.StringUtils
							.isBlank(password))) {
						Toast.makeText(
								SDKLoginActivity.this,
								SDKResource.getResourceId(
										SDKLoginActivity.this,
										SDKResource.ResType.string,
										"sdk_no_password"), Toast.LENGTH_SHORT)
								.show();
					} else if ((com.alibaba.securitysdk.util.StringUtils
							.isBlank(securityToken))) {
						Toast.makeText(SDKLoginActivity.this,
								"获取设备ID失败，请稍后再试.", Toast.LENGTH_SHORT)
								.show();

					} else {
						// 去掉@及以后字符串
						String lowUserName = userName.toLowerCase(Locale.US);
						if (lowUserName.contains("@")) {
							try {
								lowUserName = lowUserName.split("@")[0];
							} catch (Exception exp) {
							}
						}
						// Kept in a field because the login callback reads strLoginUserName when
						// saving history and login info.
						strLoginUserName = lowUserName;
						// The loading view replaces the form until a callback calls returnLogin or
						// leaves the screen.
						showLoadingArea();
						try {
							asyncDoLogin(lowUserName, password, securityToken,
									umid);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};

	final void showLoadingArea() {
		ll_login_area.setVisibility(View.GONE);
		ll_login_loading.setVisibility(View.VISIBLE);
	}

	final void showLoginArea() {
		ll_login_area.setVisibility(View.VISIBLE);
		ll_login_loading.setVisibility(View.GONE);
		et_login_password.requestFocus();
	}

	final void confirmDialog() {

		// Shows errorMessage as set by the failed login callback; the dialog is not cancelable, so
		// the key listener below is what lets back close it.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false);
		dialog.setMessage(errorMessage);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {

				// 拦截返回键，松开后对话框消失
				boolean eventResult = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Acts on key release only and not on a canceled event, consuming it then.
					if (event.getAction() == KeyEvent.ACTION_UP
							&& !event.isCanceled()) {
						dialogInterface.dismiss();
						eventResult = true;
					}
				}
				return eventResult;
			}
		});
		dialog.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.create().show();
	}

	final void showMsgDialog(String result) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false);
		dialog.setMessage(result);
		dialog.setPositiveButton(getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.create().show();

	}

	final void showDateErrorDialog() {
		// Shown when a login fails on an SSL handshake; OK leads to the system date settings,
		// cancel only closes.
		new AlertDialog.Builder(this)
				.setTitle(
						SDKResource.getResourceId(this,
								SDKResource.ResType.string, "sdk_hint"))
				.setMessage(
						SDKResource.getResourceId(this,
								SDKResource.ResType.string,
								"sdk_phone_date_error"))
				.setNegativeButton(android.R.string.cancel,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(android.R.string.ok,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								openSystemDateSetting();
							}
						}).create().show();
	}

	final void openSystemDateSetting() {
		try {
			// Tries the explicit date and time setup wizard component first; only
			// ActivityNotFoundException leads to the generic ACTION_DATE_SETTINGS screen, and if
			// that also fails a toast is shown.
			Intent intent = new Intent("/");
			ComponentName cn = new ComponentName("com.android.settings",
					"com.android.settings.DateTimeSettingsSetupWizard");
			intent.setComponent(cn);
			intent.setAction("android.intent.action.VIEW");
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent("/");
				intent.setAction(Settings.ACTION_DATE_SETTINGS);
				startActivity(intent);
			} catch (Exception e1) {
				e1.printStackTrace();
				Toast.makeText(
						getApplicationContext(),

						SDKResource.getResourceId(this,
								SDKResource.ResType.string,
								"sdk_open_setting_error"), Toast.LENGTH_LONG)
						.show();
				return;
			}
		}
	}

	/**
	 * 获取AccessToken
	 */
	final void updateAccessToken() {
		// Exchanges the stored auth code and security token plus the umid for an access token;
		// reached from the login callback when the user is the device owner.
		SDKDbHelper dbHelper = SDKDbHelper.getInstance();
		String authCode = dbHelper.getAuthCode();
		String secToken = dbHelper.getSecurityToken();
		String umid = UmidStorageUtil.readUmid(SDKLoginActivity.this);
		SDKServiceManager.getAuthService().bucGetAccessToken(authCode,
				secToken, umid, new DefaultCallbackImpl<AccessToken>() {
					@Override
					public void onSuccess(AccessToken response) {
						// An empty access token counts as failure: a toast and the form again.
						if (StringUtils.isNotEmpty(response.getAccessToken())) {
							if (SDKGlobal.getInstance().isNeedLocusPwd()) {
								// Here SDKAuthActivity is started with launchForSample rather than
								// launchForIdentify, then this screen closes.
								SDKAuthActivity.launchForSample(SDKLoginActivity.this);
								finish();
							} else {
								new ApplyDevice(SDKLoginActivity.this,
										SDKGlobal.getInstance().getStartClass())
										.apply();
							}
						} else {
							Toast.makeText(SDKLoginActivity.this,
									SDKLogUtil.m_StrLoginSystemError,
									Toast.LENGTH_SHORT).show();
							returnLogin();
						}
					}

					@Override
					public void onServiceException(ServiceException se) {
						super.onServiceException(se);
						returnLogin();
					}

					@Override
					public void onNetworkException(NetworkException ne) {
						super.onNetworkException(ne);
						returnLogin();
					}
				});
	}

	// 弹窗重新登录
	final void returnLogin() {
		showLoginArea();
	}

	/**
	 * 异步执行登陆
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param securityToken
	 *            设备ID
	 * @param umid
	 *            输入身份ID
	 */
	final void asyncDoLogin(String userName, String password,
			String securityToken, String umid) {
		SDKServiceManager.init();
		SDKServiceManager.getAuthService().bucLogin(userName, password,
				securityToken, umid,
				new DefaultCallbackImpl<AuthToken>(this) {
					@Override
					public void onSuccess(AuthToken response) {
						if (response.isSuccess()) {
							// save userName to history user name list
							addUserName(strLoginUserName);
							SDKDbHelper.getInstance().saveUserLoginInfo(
									strLoginUserName, response.getEmpId(),
									response.getAuthCode(),
									response.getLastName());
							// isMainland is stored inverted.
							SDKDbHelper.getInstance().setIsOverSeas(
									!response.isMainland());
							// userName是否为该设备的所有者
							String userOwner = response.getOwner();
							// Empty owner: with an auth code the user goes to
							// SDKSecondAuthActivity with isLogin true and this screen closes;
							// without one, logout and the form again.
							if (StringUtils.isEmpty(userOwner)) {
								if (StringUtils.isNotEmpty(response
										.getAuthCode())) {
									Intent intent = new Intent(
											SDKLoginActivity.this,
											SDKSecondAuthActivity.class);
									intent.putExtra("isLogin", true);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								} else {
									SDKGlobal.getInstance().logout();
									returnLogin();
								}
							} else {
								// Owner is compared with the employee id ignoring case; a match
								// fetches the access token, a mismatch shows sdk_device_owner
								// formatted with the owner and returns to the form.
								if (userOwner.equalsIgnoreCase(response.getEmpId())) {
									updateAccessToken();
								} else {
									String message = context
											.getString(
													SDKResource
															.getResourceId(
																	SDKLoginActivity.this,
																	SDKResource.ResType.string,
																	"sdk_device_owner"),
													userOwner);
									showMsgDialog(message);
									AndTools.hideIME((Activity) context);
									returnLogin();
								}
							}
						} else {
							// Both fields are set before confirmDialog, which reads errorMessage.
							// A status of 0 or an empty one gives a toast, any other status the
							// modal dialog; every branch ends in returnLogin.
							deviceStatus = response.getDeviceStatus();
							errorMessage = response.getMessage();
							if (StringUtils.isNotEmpty(deviceStatus)) {
								if (deviceStatus.equalsIgnoreCase(String
										.valueOf(0))) {
									Toast.makeText(context, errorMessage,
											Toast.LENGTH_LONG).show();
								} else {
									confirmDialog();
								}
							} else {
								Toast.makeText(context, errorMessage,
										Toast.LENGTH_LONG).show();
							}
							returnLogin();
						}
					}

					@Override
					public void onNetworkException(NetworkException ne) {
						super.onNetworkException(ne);
						AndTools.hideIME((Activity) context);
						returnLogin();
						// Looks two causes deep: when the network error's cause itself wraps an
						// SSLHandshakeException, the date error dialog is offered after the form
						// is restored; a null inner cause fails instanceof and shows nothing.
						if (ne.getCause() != null) {
							Throwable t = ne.getCause().getCause();
							if (t instanceof SSLHandshakeException) {
								showDateErrorDialog();
							}
						}
					}

					@Override
					public void onServiceException(ServiceException se) {
						super.onServiceException(se);
						AndTools.hideIME((Activity) context);
						returnLogin();
					}
				});
	}
}
