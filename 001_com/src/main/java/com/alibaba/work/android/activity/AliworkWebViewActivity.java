/*
 * Shows a web page inside a hybrid web view, reading the address and display options from the
 * launching intent's extras. Unless "isDirectUrl" is set, loading waits for an SSO ticket:
 * requestSsoTicket calls AuthApi, WebResultCallback hands the result to onSsoTicketReceived, and
 * loadUrlWithParams adds token, work-number and ticket query parameters before loading. PageClient
 * checks each page start, and when an address under ServerConfig.baseUrl carries SSO_TICKET while
 * no fresh ticket is ready, it stops that load and asks for a ticket for the stripped address. The
 * ssoReady flag is shared between the callback and PageClient and is used for one page start only.
 */
package com.alibaba.work.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.taobao.windvane.WindVaneSdk;
import android.taobao.windvane.cache.CacheRegistry;
import android.taobao.windvane.cache.DefaultUrlCache;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.standardmodal.SessionHolder;
import android.taobao.windvane.webview.ParamsParcelable;
import android.taobao.windvane.webview.WVViewController;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.alibaba.aliwork.api.AuthApi;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.R;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.session.WebSessionHolder;
import com.alibaba.android.weekly.util.ToastHelper;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.utils.DateUtils;
import com.alibaba.work.android.utils.NumericStringUtils;
import com.alibaba.work.android.utils.WVBaiduLocation;
import com.alibaba.work.android.utils.WVNative;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Random;

import org.apache.cordova.DroidGap;

public class AliworkWebViewActivity extends DroidGap implements View.OnClickListener {
	/**
	 * Stays null in game-engine mode without "isDirectUrl", because initViews is not called;
	 * loading then goes through DroidGap's loadUrl instead.
	 */
	WVWebView webView;
	private WVViewController viewController;
	private RelativeLayout titleContainer;
	private Button backButton;
	private ImageButton refreshButton;

	private TextView titleView;

	/**
	 * Starting address; onKeyDown also compares the current page against it to decide whether Back
	 * walks the web history.
	 */
	private String url = "";
	private String title = "";
	/**
	 * Name of the query parameter that carries the access token; loadUrlWithParams uses
	 * "accessToken" when this is empty.
	 */
	private String tokenKey;
	private Boolean fullScreen = false;

	private Boolean gameEngine = false;

	/**
	 * Matched against the lowercased navigation address; a hit opens WorkMainFragmentActivity on
	 * tab 1 and finishes this screen.
	 */
	private final String menuParam = "aliwork_menu=aliwork_app_share";

	/**
	 * Null means the extra was absent; true picks XyjApplication.accessToken rather than the
	 * AlilangSDK token plus device parameters.
	 */
	private Boolean aliworkToken = null;

	/**
	 * Name of the query parameter for XyjApplication.workId; null means no work-number parameter
	 * is added.
	 */
	private String workNo = null;
	
	private String ssoTicket;
	/**
	 * 是否需要将工号补齐为6位
	 */
	private Boolean fullWorkNo = null;
	private String method = null;

	private boolean needLocation = false;
	private boolean pullToRefresh = false;

	/**
	 * {@link PageClient#onPageStarted(WebView, String, Bitmap)} 回调被调用时，
	 * 如果 {@link #ssoReady} 的值为<code>true</code>，则表明当前准备好了需要加载的sso ticket
	 */
	private boolean ssoReady = false;

	ProgressDialog progressDialog;

	Handler handler = new Handler();

	/**
	 * When true, both the title-bar button and the page-finished label switch to stepping back
	 * through web history.
	 */
	private Boolean goBackOnBack = false;

	private boolean directUrl = false;

	/**
	 * Stays 0 until the first ticket request; requestSsoTicket sends a request only while it is 0.
	 */
	int requestId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		// 推送 (TaobaoIntentService) 以 "url"、扫码抽奖 (QRCaptureActivity) 以 "moon" 传地址
		if (bundle.containsKey("key") || bundle.containsKey("url") || bundle.containsKey("moon")) {
			// The nested defaults give "key" priority over "url", and "url" priority over "moon";
			// with only "moon" present, its value becomes the address.
			url = bundle.getString("key", bundle.getString("url", bundle.getString("moon")));
		}

		if (bundle.containsKey("title")) {
			title = bundle.getString("title");
		}

		if (bundle.containsKey("isFullScreen")) {
			fullScreen = bundle.getBoolean("isFullScreen");
		}

		if (bundle.containsKey("isAndroidGameEngine")) {
			gameEngine = bundle.getBoolean("isAndroidGameEngine");
		}

		if (bundle.containsKey("isGoBack")) {
			goBackOnBack = bundle.getBoolean("isGoBack");
		}

		if (bundle.containsKey("tokenKey")) {
			tokenKey = bundle.getString("tokenKey");
		}

		if (bundle.containsKey("isAliworkToken")) {
			aliworkToken = bundle.getBoolean("isAliworkToken");
		}

		if (bundle.containsKey("workNo")) {
			workNo = bundle.getString("workNo");
		}

		if (bundle.containsKey("isFullWorkNo")) {
			fullWorkNo = bundle.getBoolean("isFullWorkNo");
		}

		if (bundle.containsKey("method")) {
			method = bundle.getString("method");
		}
		if (bundle.containsKey("isNeedLocation")) {
			needLocation = bundle.getBoolean("isNeedLocation");
		}

		if (bundle.containsKey("isPullToRefresh")) {
			pullToRefresh = bundle.getBoolean("isPullToRefresh");
		}
		if (bundle.containsKey("isDirectUrl")) {
			directUrl = bundle.getBoolean("isDirectUrl");
		}
		
		// Direct mode loads the address exactly as given, with no ticket, token parameters or
		// progress dialog.
		if(directUrl){
			setContentView(R.layout.work_main_webview);
			initViews();
			webView.loadUrl(url);
		}else{
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在加载中，请稍后......");
			if (needLocation) {
				((XyjApplication) getApplicationContext()).initLocationClient();
			}
			// In game-engine mode no layout is set and webView stays null, so loadUrlWithParams
			// later uses super.loadUrl.
			if (!gameEngine) {
				setContentView(R.layout.work_main_webview);
				initViews();
			}
			
			// The page itself is loaded only after the ticket callback returns.
			requestSsoTicket(url);
		}
	}
	
	/**
	 * 请求sso ticket
	 * @param url
	 */
	private void requestSsoTicket(String url) {
		// Once a random id has been stored, later calls, including the one from PageClient,
		// neither show the dialog nor send a request.
		if (requestId == 0) {
			if (progressDialog != null) {
				progressDialog.show();
			}
			
			requestId = new Random().nextInt();
			AuthApi.getSsoTicket(requestId, new WebResultCallback(this, url));
		}
	}
	
	/**
	 * http 请求回调
	 * @param result
	 * @param continueUrl
	 */
	final void onSsoTicketReceived(AliworkBaseDomainResult<String> result, String continueUrl) {
		// A null result or null or empty content ends the screen with a toast, and nothing is
		// loaded.
		if (result == null || result.getContent() == null || TextUtils.isEmpty(result.getContent())) {
			finish();
			ToastHelper.showToast(this, "网络较差 请稍后重试");
		} else {
			ssoTicket = result.getContent();
			// Marks the ticket as fresh so that the next page start carrying SSO_TICKET is let
			// through instead of starting another request.
			ssoReady = true;
			loadUrlWithParams(continueUrl);
		}
	}

	@SuppressLint("NewApi")
	private void initViews() {
		titleContainer = (RelativeLayout) findViewById(R.id._title_container);
		refreshButton = (ImageButton) findViewById(R.id.imgbtn_refresh);
		if (fullScreen) {
			titleContainer.setVisibility(View.GONE);
		}

		backButton = (Button) findViewById(R.id.back_main);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText(title);

		viewController = (WVViewController) findViewById(R.id.mid_autumn_festival_webview);

		ParamsParcelable params = new ParamsParcelable();
		params.setJsBridgeEnabled(true);
		if (fullScreen) {
			params.setFullScreen(true);
		} else {
			params.setFullScreen(false);
		}

		params.setShowLoading(true);
		params.setSupportPullRefresh(pullToRefresh);
		// The controller must be initialised with these params before getWebView is called below.
		viewController.init(params);

		webView = viewController.getWebView();

		// 注册插件
		android.taobao.windvane.jsbridge.PluginRegistry.registerPlugin("WVNative", WVNative.class);
		android.taobao.windvane.jsbridge.PluginRegistry.registerPlugin("WVBaiduLocation", WVBaiduLocation.class);
		android.taobao.windvane.jsbridge.PluginRegistry.registerPlugin("WVCamera", WVCamera.class);
		// URL 缓存 (还没有规则或规则过期时下载规则) 和会话
		if (CacheRegistry.getCache() == null) {
			CacheRegistry.setCache(new DefaultUrlCache(getApplicationContext(), getPackageName(), WindVaneSdk.MODE_ONLINE));
		}
		if (CacheRegistry.getCache().getCache() == null || CacheRegistry.getCache().isExpired(false)) {
			CacheRegistry.getCache().loadConfig();
		}
		SessionHolder.setInstance(new WebSessionHolder());

		webView.requestFocus();
		// 内部地址使用按日期计算的UA
		if (url.contains(ServerConfig.weekReportUrl)
				|| url.matches("^https://a\\-work\\.alibaba\\-inc\\.com/(m|app)(/.*|)")) {
			Date date = new Date();
			int w = DateUtils.getDayOfWeek(date);
			int y = DateUtils.getYear(date);
			int m = DateUtils.getMonth(date);
			int u = y - DateUtils.getDayOfMonth(date);
			String userAgent = "~!~!@KROW";
			int sum = m * u * (w + 1);
			userAgent += sum;
			userAgent += "ILA\'>;~!~";
			webView.getSettings().setUserAgentString(userAgent);
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Newer releases can hide the on-screen zoom buttons through settings; older ones use the
		// reflection in disableZoomControls.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		} else {
			disableZoomControls(webView);
		}

		webView.setWebViewClient(new PageClient(this));

		refreshButton.setOnClickListener(new ReloadClickListener(this));
	}

	/**
	 * Puts a controller whose zoom controls are hidden into WebView's private
	 * mZoomButtonsController field. Any reflection failure is only printed, and the default
	 * controls stay.
	 */
	public void disableZoomControls(View webview) {
		Field zoomControllerField;
		try {
			zoomControllerField = WebView.class
					.getDeclaredField("mZoomButtonsController");
			zoomControllerField.setAccessible(true);
			ZoomButtonsController zoomController = new ZoomButtonsController(
					webview);
			zoomController.getZoomControls().setVisibility(View.GONE);

			try {
				zoomControllerField.set(webview, zoomController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}
	}

	class PageClient extends android.taobao.windvane.webview.WVWebViewClient {

		public PageClient(Context context) {
			super(context);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A fresh ticket (ssoReady) is used by one page start only: login-related addresses,
			// addresses without SSO_TICKET and the ready case all reset the flag.
			if (url.contains("SSO_TICKET")) {
				// 登录相关地址，跳过此判断
				if(url.contains("ssoLogin") ||
						url.contains("mLogin") ||
						url.contains("preLogin") ||
						url.contains("BACK_URL")){
					ssoReady = false;
				}
				else if (!ssoReady) { // 没准备好SSO的ticket
					if (url.contains(ServerConfig.baseUrl)) {
						// The cut starts one character before "SSO_TICKET" to drop its separator;
						// for example "base/p?a=1&SSO_TICKET=x" becomes "base/p?a=1".
						int endIndex = url.indexOf("SSO_TICKET"); 
						String continueUrl = url.substring(0, endIndex-1); // 截掉sso ticket的参数
						requestSsoTicket(continueUrl);
						view.stopLoading(); // 停止加载
						return;
					}
				}else{
					ssoReady = false;
				}
			}else{
				ssoReady = false;
			}
			
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent;
			int queryStart = url.indexOf('?');
			// Only the part before '?' is logged, which leaves the query parameters out of the
			// log.
			Log.i(TAG, "url=" + (queryStart != -1 ? url.substring(0, queryStart) : url));
			// There is no early return here, so after finishing, the address still reaches the
			// superclass handler.
			if (url.toLowerCase().indexOf(menuParam) != -1) {
				intent = new Intent(AliworkWebViewActivity.this,
						WorkMainFragmentActivity.class);
				intent.putExtra("tab_num", 1);
				intent.putExtra("tab_auto_refresh", true);
				startActivity(intent);
				finish();
			} else if (url.contains("mobile://vacation")) {
				AliworkWebViewActivity.this.onBackPressed();
				return true;
			}
			else if (url.startsWith("tel:")) {
				intent = new Intent("android.intent.action.DIAL",
						Uri.parse(url));
				startActivity(intent);
				return true;
			} else if (url.startsWith("mailto:")) {
				// A mailto address that MailTo cannot parse falls through to the superclass
				// handler.
				if (MailTo.isMailTo(url)) {
					MailTo mailTo = MailTo.parse(url);
					Intent mailIntent = new Intent(Intent.ACTION_SEND);
					mailIntent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { mailTo.getTo() });
					mailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							mailTo.getBody());
					mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							mailTo.getSubject());
					mailIntent.putExtra(android.content.Intent.EXTRA_CC,
							mailTo.getCc());
					mailIntent.setType("message/rfc822");
					startActivity(mailIntent);
					return true;
				}
			} else if (!url.startsWith("http:")
					&& !url.startsWith("https:")
					&& !url.startsWith("file:")) {
				try {
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
					return true;
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
					return true;
				}
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (goBackOnBack && webView != null && webView.canGoBack()) {
				backButton.setText("后退");
			} else {
				backButton.setText(getString(R.string.back));
			}
			String title = view.getTitle();
			// A null title, or one containing "accessToken", keeps the previous title on screen.
			Boolean judge = title == null || title.contains("accessToken");
			judge = !judge.booleanValue();

			if (judge) {
				AliworkWebViewActivity.this.title = title;
				titleView.setText(AliworkWebViewActivity.this.title);
			}
			if (progressDialog!=null) {
				progressDialog.dismiss();
			}
			super.onPageFinished(view, url);
		};

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

	}

	/**
	 * 加载连接
	 * 
	 * @param url
	 */
	private void loadUrlWithParams(String url) {
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		String anchorPart = "";
		String realUrl = "";
		String urlPart1 = "";
		String key = tokenKey;
		if (TextUtils.isEmpty(key)) {
			key = "accessToken";
		}
		// When the token parameter is already in the address, the address is kept and only a
		// separator and the ticket are appended.
		if (url.indexOf(key) != -1) {
			if (url.indexOf("?") != -1) {
				realUrl = url + "&";
			} else {
				realUrl = url + "?";
			}
			if (!TextUtils.isEmpty(ssoTicket)) {
				realUrl += "&SSO_TICKET=" + ssoTicket;
			}
		} else {
			int paramStart = url.indexOf("?");
			int anchorStart = url.indexOf("#");
			String params = "";
			// Either flag selects the application-held token; otherwise the SDK token is sent
			// together with the security token, local IP and stored device id.
			if (aliworkToken != null && aliworkToken
					|| url.matches("^https://a\\-work\\.alibaba\\-inc\\.com/(m|app)(/.*|)")) {
				String token = XyjApplication.accessToken;
				params = key + "=" + token;
			} else {
				SharedPreferences sp = getSharedPreferences("login",
						Context.MODE_PRIVATE);
				String deviceId = sp.getString(LoginActivity.DEVICE_ID_KEY, "");
				String token = AlilangSDK.getAccessToken();
				params = key + "=" + token;
				params += "&umidToken="
						+ XyjApplication.getSecurityToken2()
						+ "&ip="
						+ AndroidUtils.getLocalIpAddress()
						+ "&deviceId=" + deviceId;
			}

			// paramStart is taken from the whole address, fragment included, so a '?' after '#'
			// also makes the parameters start with '&'.
			if (paramStart != -1) {
				params = "&" + params;
			} else {
				params = "?" + params;
			}
			if (workNo != null) {	
				String workNoParm;
				// With "isFullWorkNo" the work id is padded to six digits before it is added.
				if (fullWorkNo != null && fullWorkNo == true) { // 补齐6位
					workNoParm = workNo + "="
							+ NumericStringUtils.padToSixDigits(XyjApplication.workId);
				}else {
					workNoParm = workNo + "=" + XyjApplication.workId;
				}
				
				
				params = params + "&" + workNoParm;
			}
			if (!TextUtils.isEmpty(ssoTicket)) {
				params += "&SSO_TICKET=" + ssoTicket;
			}

			if (anchorStart != -1) {
				String url1 = url.substring(0, anchorStart);
				String url2 = url.substring(anchorStart);
				int argStart = url2.indexOf("?");
				if (argStart != -1) {
					urlPart1 = url2.substring(0, argStart);
					url2 = url2.substring(argStart);
					realUrl = url1 + url2 + params;
				} else {
					realUrl = url1 + params + url2;
				}
			} else {
				realUrl = url + params;
			}
		}
		// anchorPart is never filled, and urlPart1 is set only when the fragment holds a query.
		realUrl = realUrl + urlPart1 + anchorPart;
		if (gameEngine) {
			super.loadUrl(realUrl);
		} else {
			webView.loadUrl(realUrl);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Activity results go to the web view when there is one, so its plugins receive them;
		// otherwise DroidGap handles them.
		if (webView != null) {
			webView.onActivityResult(requestCode, resultCode, intent);
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onDestroy() {
		// Every destroy clears all cookies stored by the app's web views.
		CookieSyncManager.createInstance(getActivity());
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();

		if (viewController != null) {
			viewController.destroy();
			viewController = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back steps through history only while the current page address does not contain the
		// starting address. True is returned only for that case; otherwise Back goes to
		// onBackPressed and false is returned.
		if (webView != null && webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK && !webView.getUrl().contains(url)) {
			webView.goBack();
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}

		return ret;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_main:
			// Without goBackOnBack, or with no history left, the button closes the screen.
			if (goBackOnBack && webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;

		}
	}
}
