/*
 * Scans a QR code with the camera and sends the decoded text, its barcode format and the user name
 * to the server, then opens a screen chosen from the server's reply. The camera opens once both
 * the activity is resumed and the preview surface exists, whichever comes last, through
 * openCamera, which creates a CaptureActivityHandler that drives decoding. handleDecodeResult
 * receives each decoded code and starts queryScanResult, whose callback is given this activity and
 * the scan info. dispatchResult routes on the reply's system name and action to the meeting
 * booking, web view, group detail or plain info screen. onStop closes the camera and drops the
 * decode handler so the next resume can build a fresh one.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.aliwork.api.AppApi;
import com.alibaba.aliwork.framework.domains.qrcapture.QrcaptureDomain;
import com.alibaba.aliwork.framework.domains.qrcapture.QrcaptureDomainResult;
import com.alibaba.work.android.R;
import com.alibaba.work.android.model.DomainInfo;
import com.alibaba.work.android.model.RequestOptions;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.LinkTextHelper;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.zxing.camera.CameraManager;
import com.alibaba.zxing.decoding.CaptureActivityHandler;
import com.alibaba.zxing.decoding.InactivityTimer;
import com.alibaba.zxing.view.ViewfinderView;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public class QRCaptureActivity extends Activity implements SurfaceHolder.Callback {
	private ViewfinderView viewfinder;
	private Context context;
	private CaptureActivityHandler captureHandler;
	/**
	 * Tracks whether the preview surface exists. Set in surfaceCreated and cleared in
	 * surfaceDestroyed, it decides whether onResume opens the camera at once or waits for the
	 * callback.
	 */
	private boolean surfaceReady;
	private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;

	private Resources resources;
	ProgressDialog progressDialog;
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TBS.Page.create("QRCaptureActivity");
		setContentView(R.layout.toolsboxcapture);
		this.context = this;
		this.resources = this.getResources();
		// The camera manager has to be initialised before any CameraManager.get() call in
		// openCamera or onStop.
		CameraManager.init(getApplication());
		this.viewfinder = (ViewfinderView) findViewById(R.id.viewfinder_view);
		this.surfaceReady = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TBS.Page.enter("QRCaptureActivity");
		TBS.Page.ctrlClicked(CT.Button, "scan");
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived a pause, surfaceCreated will not fire again, so the camera is
		// opened here; otherwise this activity registers for the surface callbacks.
		if (this.surfaceReady) {
			openCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Null formats and character set are passed on to the new CaptureActivityHandler in
		// openCamera.
		this.decodeFormats = null;
		this.characterSet = null;
		resetScanState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TBS.Page.leave("QRCaptureActivity");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the decode handler before the camera driver is closed, and clears it so openCamera
		// builds a new one after the next resume.
		if (this.captureHandler != null) {
			this.captureHandler.quitSynchronously();
			this.captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	/**
	 * If the driver fails to open, this returns without creating a decode handler, so no scanning
	 * starts and getCaptureHandler stays null.
	 */
	private void openCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Creates a decode handler only when none exists, which avoids a second one when the
		// surface callback and onResume both reach this method.
		if (this.captureHandler == null) {
			this.captureHandler = new CaptureActivityHandler(this,
					this.decodeFormats, this.characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera only on the first callback after the surface was missing; further calls
		// while it is ready are ignored.
		if (!this.surfaceReady) {
			this.surfaceReady = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.surfaceReady = false;
	}

	public ViewfinderView getViewfinder() {
		return this.viewfinder;
	}

	public Handler getCaptureHandler() {
		return this.captureHandler;
	}

	public void refreshViewfinder() {
		this.viewfinder.drawViewfinder();
	}

	/**
	 * Called with the decoded code and its image; it draws the image over the viewfinder before
	 * any network check.
	 */
	public void handleDecodeResult(com.google.zxing.Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		this.viewfinder.drawResultBitmap(barcode);
		if (ConnectivityUtils.isAnyNetworkConnected(context)) {
			DomainInfo info = new DomainInfo();
			info.info = rawResult.getText();
			info.type = rawResult.getBarcodeFormat().toString();
			info.domainName =  XyjApplication.username;
			queryScanResult(info);
		} else {
			ToastUtils.showToast(resources.getString(R.string.network_error));
			// While offline, no request is sent, and scanning is restarted after 2000 ms through
			// the decode handler.
			captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
		}
	}

	private void resetScanState() {
	}

	private void queryScanResult(DomainInfo info) {

		// A new progress dialog is created for each scan. It can be cancelled, and the request is
		// sent whether or not the user cancels.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(resources.getString(R.string.tip_loading));
		progressDialog.setCancelable(true);
		progressDialog.show();
		// The request sends info.toString(), and this activity and info are handed to the callback
		// together, so the scanned text is still available when the reply is handled.
		AppApi.pushQrInfo(info.toString(),
				new QrCaptureRequestCallback(this, info));
	}

	/**
	 * A null reply, or a reply without content, falls through to the info screen with the no_code
	 * text.
	 */
	public void dispatchResult(QrcaptureDomainResult qrResult, DomainInfo info) {
		if (qrResult != null && qrResult.getContent() != null) {
			RequestOptions result = toQrResult(qrResult.getContent());
			if (result != null) {
				// toQrResult always sets cacheable to true, so the no_code branch here is reached
				// only if that changes.
				if (result.cacheable) {
					// System names are compared ignoring case; a "Meeting" reply opens the booking
					// screen only for the "RobMeeting" action and passes the "id" param as the
					// "ID" extra.
					if (result.name.equalsIgnoreCase("Meeting")) {
						if (result.value.equalsIgnoreCase("RobMeeting")) {
							Intent intent = new Intent(this,RobMeetingActivity.class);
							intent.putExtra("ID", result.params.get("id"));
							startActivity(intent);
						}
					} else if (result.name.equalsIgnoreCase("Other")) {
						// Codes that start with the lottery prefix open the web view and keep the
						// scanner open; any other text is shown as-is on the info screen and the
						// scanner closes.
						if (info.info.startsWith("Aliwork_Lottery_")) {
							// pass on the code without its 16-character lottery prefix
							Intent raffleIntent = new Intent(this,AliworkWebViewActivity.class);
							raffleIntent.putExtra("moon", info.info.substring(16));
							startActivity(raffleIntent);
						}
						else{
							Intent vintent = new Intent(this,QROtherInfoActivity.class);
							vintent.putExtra("code", info.info);
							startActivity(vintent);
							finish();
						}
					} else if (result.name.equalsIgnoreCase("ServerOnly")) {
						Intent sintent = new Intent(this,QROtherInfoActivity.class);						
						Object obj = result.params.get("title");
						// Missing title or content params become empty strings. For example, title
						// "A" with content "B" gives "A:B", and a blank content gives just "A".
						String title = obj == null ? "" : (String) obj;
						obj = result.params.get("content");
						String content = obj == null ? "" : (String) obj;
						sintent.putExtra("code",
								StringUtils2.isNotBlank(content) ? String
										.format("%s:%s", title, content)
										: title);
						startActivity(sintent);
						finish();
					} else if (result.name.equalsIgnoreCase("Url")) {
						// Link handlers get the scanned text first, and when openLink returns true
						// nothing else happens here.
						if(LinkTextHelper.openLink(info.info, context)){
						} else if(ConnectivityUtils.isAllowedUrl(info.info)){
							// Next choice: the scanned text itself, if the URL is allowed; after
							// that the "content" param, if allowed.
							Intent nintent = new Intent(this,AliworkWebViewActivity.class);
							nintent.putExtra("key", info.info);
							startActivity(nintent);
							finish();
						} else if (result.params.containsKey("content")
								&& ConnectivityUtils.isAllowedUrl(result.params.get("content").toString())) {
							Intent nintent = new Intent(this,AliworkWebViewActivity.class);
							nintent.putExtra("key",	result.params.get("content").toString());
							startActivity(nintent);
							finish();
						} else {
							// Last choice: a String "content" param is handed to the system viewer
							// as a URI; if there is none, the scanner stays open with nothing
							// shown.
							Object obj = result.params.get("content");
							if (obj != null && obj instanceof String) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse((String) obj));
								startActivity(intent);
								finish();
							}
						}
					} else if (result.name.equalsIgnoreCase("AliworkGroup")) {
						// A secure flag (from the domain's enable value) opens the group detail
						// screen with the "groupId" param.
						if (result.secure) {
							String groupID = result.params.get("groupId");
							Intent intent = new Intent(this,WorkShareGroupDetailActivity.class);
							intent.putExtra("groupId", groupID);
							startActivity(intent);
							finish();
						} else {
							// When not enabled, the "title" param is shown as a toast, and
							// scanning restarts after 2000 ms if a decode handler exists.
							ToastUtils.showToast(result.params.get("title"));
							if (captureHandler != null) {
								captureHandler.sendEmptyMessageDelayed(
										R.id.restart_preview, 2000);
							}
						}
					}
				} else {
					// Unlike most of the routes above, the three no_code paths do not call finish,
					// so the scanner remains below the info screen.
					Intent intent = new Intent(this,QROtherInfoActivity.class);
					intent.putExtra("code", getString(R.string.no_code));
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(this,QROtherInfoActivity.class);
				intent.putExtra("code", getString(R.string.no_code));
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(this,QROtherInfoActivity.class);
			intent.putExtra("code", getString(R.string.no_code));
			startActivity(intent);
		}
	}

	/**
	 * Maps the reply onto RequestOptions: system becomes name, action becomes value, enable
	 * becomes secure, and the domain's params map is used as the params.
	 */
	private RequestOptions toQrResult(QrcaptureDomain obj) {
		RequestOptions result = new RequestOptions();
		result.params = new HashMap<>();
		result.name = obj.getSystem();
		result.value = obj.getAction();
		result.secure = obj.isEnable();
		result.params = obj.getParams();
		result.cacheable = true;
		return result;
	}
}
