package com.alibaba.phone.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.api.PhoneApi;
import com.alibaba.aliwork.framework.domains.phone.UserInfoByPhone;
import com.alibaba.aliwork.framework.domains.phone.UserInfoByPhoneDomainResult;
import com.alibaba.phone.bean.AudioState;
import com.alibaba.phone.util.AudioHelper;
import com.alibaba.phone.util.CallEvent;
import com.alibaba.phone.util.CallHelper;
import com.alibaba.phone.util.CircleBitmapDisplayer;
import com.alibaba.phone.util.DeviceUtil;
import com.alibaba.phone.util.LocalView;
import com.alibaba.phone.util.PhoneSettings;
import com.alibaba.phone.util.RemoteView;
import com.alibaba.phone.util.VideoChannelManager;
import com.alibaba.phone.widget.DigitsEditText;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.android.weekly.util.ToastHelper;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.widget.BottomMenuPopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallavex.mfw.contentsend.ContentSendJNI;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_Event;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

import java.util.Random;

public class ConnectActivity extends FullScreenRingActivity implements SensorEventListener,View.OnClickListener,XyjApplication.StateListener{
	private static final String TAG = ConnectActivity.class.getSimpleName();
	
	private TextView personName;
	TextView contactStatus;
	private SurfaceView localPreview;
	private SurfaceView remotePreview;
	private boolean speakerOn;

	private Animation pushUpAnim;
	private Animation pushDownAnim;
	
	private DigitsEditText numberInput;
	
	View smallDialerView;
	
	private PLCM_MFW_CoreHandle callCore;
	private NotificationCompat.Builder notificationBuilder;
	private NotificationManager notificationManager;
	private SensorManager sensorManager;

	private AudioState audioState;
	private int ringVolume;
	private int mediaVolume;

	int lastState;

	GestureDetector gestureDetector;
	private LocalView localPreviewCallback;
	private RemoteView remotePreviewCallback;
	private LinearLayout viewGroupContainer;
	private RelativeLayout floatRelLayout;

	VideoChannelManager callRenderer;
	private Vibrator vibrator;
	
	private String callName;
	private Button answerButton;
	private Button declineButton;
	private LinearLayout answerContainer;
	LinearLayout handlerContainer;
	ImageView personIcon;
	ImageButton switchCameraButton;
	RelativeLayout voiceControlLayout;
	
	
	private Button endCallButton;
	Button videoSwitchButton;
	private Button muteButton;
	private Button keyboardButton;
	private Button speakerButton;

	private boolean outcomeCall = false;
	private boolean videoMode = true;
	private int answerMode = 0;
	
	PLCM_MFW_CallHandle callHandle = null;
	int elapsedSeconds = 0;
	private boolean micMuted = false;
	boolean overlayVisible = true;
	private boolean inCall = true;
	private boolean contactResolved = false;
	private boolean redirected = false;
	private boolean alreadyInCall = false;
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new ConnectUiHandler(this);
	private Runnable refreshTask = new CallTimerTask(this);
	/**
	 * Starts true, so the first double tap puts the remote surface on top of the local one.
	 */
	private boolean previewSwapped = true;
	boolean voiceHintShown = false;
	
	/**
	 * Swaps the two surfaces' layout params and which one draws on top. Renderers are stopped
	 * before the swap and restarted after, and previewSwapped flips every time.
	 */
	class DoubleTapListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (ConnectActivity.this.previewSwapped){
				ConnectActivity.this.callRenderer.stopRenderers();
				ViewGroup.LayoutParams ptmp = ConnectActivity.this.localPreview.getLayoutParams();
				ConnectActivity.this.localPreview.setLayoutParams(ConnectActivity.this.remotePreview.getLayoutParams());
				ConnectActivity.this.remotePreview.setLayoutParams(ptmp);
				ConnectActivity.this.localPreview.setZOrderOnTop(false);
				ConnectActivity.this.remotePreview.setZOrderOnTop(true);
				ConnectActivity.this.callRenderer.startRenderers();
				ConnectActivity.this.previewSwapped = !ConnectActivity.this.previewSwapped;
			}else{
				ConnectActivity.this.callRenderer.stopRenderers();
				ViewGroup.LayoutParams ptmp = ConnectActivity.this.localPreview.getLayoutParams();
				ConnectActivity.this.localPreview.setLayoutParams(ConnectActivity.this.remotePreview.getLayoutParams());
				ConnectActivity.this.remotePreview.setLayoutParams(ptmp);
				ConnectActivity.this.localPreview.setZOrderOnTop(true);
				ConnectActivity.this.remotePreview.setZOrderOnTop(false);
				ConnectActivity.this.callRenderer.startRenderers();
				ConnectActivity.this.previewSwapped = !ConnectActivity.this.previewSwapped;
			}
			return true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cleared for this activity's whole lifetime and set back only in onDestroy.
		XyjApplication.ready = false;
		super.onCreate(savedInstanceState);
		
		callCore = XyjApplication.getCoreHandle();
		// Any failure reading the extras, including a missing extras bundle, is logged and sends
		// the user to the dialer.
		Bundle bundle = getIntent().getExtras();
		try{
			outcomeCall = bundle.getBoolean("IsOutcomeCall", false);
			callName = bundle.getString("callName");
			callHandle = (PLCM_MFW_CallHandle)bundle.getSerializable("callInstance");
			int callMode = bundle.getInt("callMode");
			// callMode 0 is video and any other value is voice; showNotification writes back 0 or
			// 1.
			videoMode = (callMode == 0);
		}
		catch(Exception e){
			Log.e(ConnectActivity.TAG, e.getMessage(), e);
			Intent startIntent = new Intent(this, PhoneDialerFragment.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(startIntent);
			finish();
			return;
		}
		
		// A handle registered with XyjApplication means a call is already established. Ringing and
		// the incoming/outgoing layout are then skipped, and only the refresh task is restarted.
		if(XyjApplication.getCallHandle()!=null){
			alreadyInCall = true;
		}
		
		// An incoming call is only shown while XyjApplication.callActive is set; otherwise go to
		// the main screen. redirected keeps the ring below from starting.
		if(!outcomeCall && !XyjApplication.callActive && !alreadyInCall){
			redirected = true;
			Intent startIntent = new Intent(this, WorkMainFragmentActivity.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(startIntent);
			finish();
		}

		XyjApplication.addListener(this);
		Log.e(ConnectActivity.TAG, "ConnectActivity onCreate");
		setContentView(R.layout.activity_phone_connect_dialer);
		initViews();
		AudioHelper.requestAudioFocus();

		saveAudioState();

		bindListeners();

		if(!alreadyInCall){
			if (outcomeCall) {
				showOutgoingUi();
			} else {
				showIncomingUi();
			}
			if (!redirected) {
				Log.e(TAG, "oldState =="+audioState.toString());
				Log.e(TAG, "currentState =="+captureAudioState().toString());
				
				startRing();
			}
		}else{
			scheduleRefresh();
		}
		
	}


	private void initViews() {
		this.pushUpAnim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		this.pushUpAnim.setFillAfter(true);
		this.pushDownAnim = AnimationUtils.loadAnimation(this, R.anim.push_buttom_out);
		this.pushDownAnim.setFillAfter(true);
		
		
		personIcon = (ImageView) findViewById(R.id.person_icon);
		this.endCallButton = (Button) findViewById(R.id.conn_mo_endcall_btn);
		this.personName = (TextView) findViewById(R.id.person_name);
		
		answerContainer = (LinearLayout)findViewById(R.id.answer_btn_container);
		this.answerButton = (Button) findViewById(R.id.answer_recevie);
		this.declineButton = (Button) findViewById(R.id.answer_decline);
		this.videoSwitchButton = (Button) findViewById(R.id.conn_video_switch_btn);
		
		// Only the part before the first '@' is shown, so "1234@x" displays "1234". Null or empty
		// names pass through unchanged.
		String tmp = callName;
		if(!TextUtils.isEmpty(callName)&&callName.contains("@")){
			tmp = callName.substring(0, callName.indexOf("@"));
		}
		this.personName.setText(tmp);
		
		this.voiceControlLayout = (RelativeLayout) findViewById(R.id.phone_voice_control);
		this.contactStatus = (TextView) findViewById(R.id.contact_status);
		this.muteButton = (Button) findViewById(R.id.voice_mute_btn);
		this.keyboardButton = (Button) findViewById(R.id.voice_keyBoard_btn);
		this.speakerButton = (Button) findViewById(R.id.voice_lound_speaker_btn);
		this.numberInput = (DigitsEditText) findViewById(R.id.phone_num_detail);
		this.smallDialerView =  findViewById(R.id.phone_num_small_dialer);
		switchCameraButton = (ImageButton)findViewById(R.id.phone_video_switch_camera);
		this.handlerContainer = (LinearLayout) findViewById(R.id.handler_container);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		viewGroupContainer = (LinearLayout)findViewById(R.id.view_group_container);
		floatRelLayout = (RelativeLayout) findViewById(R.id.view_float_rel);
		if (videoMode){
			localPreview = (SurfaceView) findViewById(R.id.connect_preview);
			localPreview.setZOrderMediaOverlay(true);
			localPreviewCallback = new LocalView(localPreview);
			localPreview.getHolder().addCallback(localPreviewCallback);
			
			remotePreview = (SurfaceView) findViewById(R.id.connect_remote_preview);
			remotePreview.setZOrderMediaOverlay(false);
			remotePreviewCallback = new RemoteView();
			remotePreview.getHolder().addCallback(remotePreviewCallback);
			
			callRenderer = new VideoChannelManager(this, localPreviewCallback, remotePreviewCallback, viewGroupContainer);
			// callRenderer and both surfaces exist only in video mode; the null checks in onPause
			// and onResume depend on this.
			callRenderer.attachCallHandle(callHandle);
		}
        // Applies the current mute state, initially off, to the call.
        if (callHandle!=null){
			callHandle.MuteMic(micMuted);
        }
		
        callCore.SetMicphoneVolume(100);
        lookupContact();
        
        DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.work_user_logo_holder_2x)
		.showImageOnFail(R.drawable.work_user_logo_holder_2x)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.ARGB_4444)
		.displayer(new CircleBitmapDisplayer())
		.build();
		
		String url = ServerConfig.photoUrl+"/"+".160x160.jpg";
		ImageLoader.getInstance().displayImage(url, personIcon, options);
	}
	
	
	
	
	private void lookupContact() {
		String tmp = callName;
		if(!TextUtils.isEmpty(callName)&&callName.contains("@")){
			tmp = callName.substring(0, callName.indexOf("@"));
		}
		// The lookup uses the same number part; its result comes back through UserInfoCallback.
		PhoneApi.getUserByPhone(tmp, new UserInfoCallback(this));
	}
	

	/**
	 * A null result or content leaves the raw number shown and contactResolved false.
	 */
	void showContactInfo(UserInfoByPhoneDomainResult userInfo) {
		if (userInfo!=null&&userInfo.getContent()!=null) {
			UserInfoByPhone detail = userInfo.getContent();
			// With a nickname the name reads "Last(Nick)", for example "A(B)"; without one it is
			// just the last name.
			String name = (TextUtils.isEmpty(detail.getChineseNickname())? (detail.getLastName()):String.format("%s(%s)", detail.getLastName(), detail.getChineseNickname()));
			personName.setText(name);
			// Stops showOutgoingUi from putting the raw number back over the resolved name.
			contactResolved = true;
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.work_user_logo_holder_2x)
			.showImageOnFail(R.drawable.work_user_logo_holder_2x)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.displayer(new CircleBitmapDisplayer())
			.build();
			
			String url = ServerConfig.photoUrl+"/"+detail.getEmplId()+".160x160.jpg";
			ImageLoader.getInstance().displayImage(url, personIcon, options);
		}
	}


	/**
	 * Must run before startRing and before any setSpeakerphone call, because it snapshots the mode
	 * and speaker state that those change; restoreAudioState returns to this snapshot. It then
	 * drops the music stream to the ring level, which is 0 unless the ringer mode is normal, so
	 * silent or vibrate mode gives no audible ring.
	 */
	private void saveAudioState() {
		mediaVolume = PhoneSettings.getCommunicationVolume();
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioState =  new AudioState();
		audioState.mode = am.getMode();
		audioState.ringMode = am.getRingerMode();
		audioState.vibrateSetting = am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		audioState.vibrateSettingNotification = am.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION);
		audioState.isSpeakerOn = am.isSpeakerphoneOn();
		audioState.musicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioState.systemVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
		audioState.voiceVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			ringVolume = PhoneSettings.getRingVolume();
		}else{
			ringVolume = 0;
		}
		AudioHelper.setStreamVolumePercentSilently(this, AudioManager.STREAM_MUSIC, ringVolume);
	}
	
	/**
	 * Used only for logging; it leaves out the ringer and vibrate fields.
	 */
	private AudioState captureAudioState() {
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		AudioState tmp =  new AudioState();
		tmp.mode = am.getMode();
		tmp.isSpeakerOn = am.isSpeakerphoneOn();
		tmp.musicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		tmp.systemVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
		tmp.voiceVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		return tmp;
	}
	
	/**
	 * Does nothing if saveAudioState never ran. Volumes are set with FLAG_REMOVE_SOUND_AND_VIBRATE
	 * so that restoring makes no feedback sound.
	 */
	private void restoreAudioState() {
		if (audioState!=null){
			AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
			am.setSpeakerphoneOn(audioState.isSpeakerOn);
			am.setMode(audioState.mode);
			am.setRingerMode(audioState.ringMode);
			am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, audioState.vibrateSetting);
			am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, audioState.vibrateSettingNotification);
			am.setStreamVolume(AudioManager.STREAM_MUSIC, audioState.musicVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			am.setStreamVolume(AudioManager.STREAM_SYSTEM, audioState.systemVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioState.voiceVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
	}
	
	/**
	 * In video mode the avatar, name and digit field are hidden, and message 3 is queued 4000 ms
	 * later.
	 */
	final void showCallingUi() {
		this.endCallButton.setText("挂断");
		showOutgoingUi();
		if (videoMode){
			this.localPreview.setVisibility(View.VISIBLE);
			this.remotePreview.setVisibility(View.VISIBLE);
			this.floatRelLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
			this.videoSwitchButton.setVisibility(View.VISIBLE);
			this.switchCameraButton.setVisibility(View.VISIBLE);
			this.numberInput.setVisibility(View.GONE);
			this.personIcon.setVisibility(View.GONE);
			this.personName.setVisibility(View.GONE);
			this.uiHandler.sendEmptyMessageDelayed(3, 4000);
		} else{
			this.voiceControlLayout.setVisibility(View.VISIBLE);
			this.switchCameraButton.setVisibility(View.GONE);
		}

	}

	

	@Override
	protected void onNewIntent(Intent intent) {
		Log.e(TAG, "ConnectActivity onNewIntent");
		super.onNewIntent(intent);
	}

	private void bindListeners() {
		this.endCallButton.setOnClickListener(this);
		this.answerButton.setOnClickListener(this);
		this.declineButton.setOnClickListener(this);
		this.muteButton.setOnClickListener(this);
		this.keyboardButton.setOnClickListener(this);
		this.speakerButton.setOnClickListener(this);
		this.videoSwitchButton.setOnClickListener(this);
		this.switchCameraButton.setOnClickListener(this);
		// Switching cameras is disabled with fewer than two devices.
		if (XyjApplication.getDeviceCount()<2){
			this.switchCameraButton.setEnabled(false);
		}
		if (videoMode){
            this.gestureDetector = new GestureDetector(this, new DoubleTapListener());
			this.remotePreview.setOnClickListener(this);
			this.remotePreview.setOnTouchListener(new ViewGestureTouchListener(this));
			this.localPreview.setOnClickListener(this);
			this.localPreview.setOnTouchListener(new SurfaceTouchListener(this));
		}

		bindDialpadKey(R.id.phone_num_1);
		bindDialpadKey(R.id.phone_num_2);
		bindDialpadKey(R.id.phone_num_3);
		bindDialpadKey(R.id.phone_num_4);
		bindDialpadKey(R.id.phone_num_5);
		bindDialpadKey(R.id.phone_num_6);
		bindDialpadKey(R.id.phone_num_7);
		bindDialpadKey(R.id.phone_num_8);
		bindDialpadKey(R.id.phone_num_9);
		bindDialpadKey(R.id.phone_num_0);
		
		bindDialpadKey(R.id.phone_num_spe);
		bindDialpadKey(R.id.phone_num_spe2);
		bindDialpadKey(R.id.phone_num_0);

	}

	private void bindDialpadKey(int id) {
		TextView button = (TextView) findViewById(id);
		if (button != null) {
			button.setOnClickListener(new TextViewClickListener(this, button));
		}
	}

	public void showOutgoingUi() {
		endCallButton.setVisibility(View.VISIBLE);
		this.answerContainer.setVisibility(View.GONE);
		if (!contactResolved){
			String tmp = callName;
			if(!TextUtils.isEmpty(callName)&&callName.contains("@")){
				tmp = callName.substring(0, callName.indexOf("@"));
			}
			personName.setText(tmp);
		}
		if (videoMode){
			setSpeakerphone(true);
		}else{
			setSpeakerphone(false);
		}
	}

	public void showIncomingUi() {
		// The pattern waits 2000 ms, vibrates 1000 ms, and repeats from index 0 until cancelled
		// when the call connects or the activity is destroyed.
		setSpeakerphone(true);
		if(vibrator!=null)
			vibrator.vibrate(new long[]{
				    2000, 1000
				}, 0);
		
		this.endCallButton.setVisibility(View.GONE);
		this.answerContainer.setVisibility(View.VISIBLE);
		if (videoMode){
			contactStatus.setText("邀请你进行视频通话...");
			this.videoSwitchButton.setVisibility(View.VISIBLE);
		}else{
			contactStatus.setText("正在发起语音通话...");
		}
	}

	
	/**
	 * Notification id 1 is shared with showNotification and updateNotification.
	 */
	protected void endCall() {
		startRingback();
		uiHandler.removeCallbacks(refreshTask);
		elapsedSeconds = 0;
		inCall = false;
		if (callHandle!=null)
			callHandle.TerminateCall();
		this.notificationManager.cancel(1);
		Log.d("mfwsample", "[ConnectActivity] leave endCall\n");
	}

	/**
	 * Events 8, 12 and 13 are acted on only for this activity's call handle. The stream and
	 * display events (24, 25, 29, 30) are taken for any handle and handed to the UI thread.
	 */
	@Override
	public void onStateChanged(CallEvent e) {
		PLCM_MFW_Event event = e.getEvent();
		switch(event.GetEventType()){
		case 8:
			// call terminated
			if (callHandle.equals(event.GetCallHandle())){
				inCall = false;
				NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(1);
				e.markHandled();
				startRingback();
				ContentSendJNI.stopContentSend();
				AudioHelper.abandonAudioFocus();
				if(!PhoneSettings.isAddGroupContact()){
					CallHelper.startContextTask(this);
				}
				this.finish();
			}
			break;
		case 12:
		case 13:
			// call established
			if (callHandle.equals(event.GetCallHandle())){
				if (!videoMode)
					runOnUiThread(new DelayedHideRunnable(this));
				if(vibrator!=null)
					vibrator.cancel();
				// Registering the handle app-wide marks the call as established; dispatchKeyEvent,
				// onClick and onDestroy branch on it.
				XyjApplication.setCallHandle(callHandle);
				// Moves the music stream from the ring level to the saved call level.
				AudioHelper.setStreamVolumePercentSilently(this, AudioManager.STREAM_MUSIC, mediaVolume);
				this.stopRing();
				this.scheduleRefresh();
				e.markHandled();
			}
			break;
		case 24:
			PLCM_MFW_WndSize originSize = event.GetStreamWndSize();
			runOnUiThread(new WndSizeChangeRunnable(this, originSize));
			e.markHandled();
			break;
		case 25:
			int streamId = event.GetStreamId();
			PLCM_MFW_WndSize wndSize = event.GetStreamWndSize();
			runOnUiThread(new WndSizeStateRunnable(this, streamId, wndSize));
			e.markHandled();
			break;
		case 29:
			int streamNum = event.GetRemoteVideoStreamNum();
			int activeSpeaker = event.GetActiveSpeakerStreamId();
			runOnUiThread(new ConnectStateRunnable(this, streamNum, activeSpeaker));
			e.markHandled();
			break;
		case 30:
			int streamId1 = event.GetStreamId();
			String displayName = event.GetRemoteDisplayName();
			runOnUiThread(new ConnectMessageRunnable(this, streamId1, displayName));
			e.markHandled();
			break;
		case 32:
			// remote side changed the call mode
			int remoteMode = event.GetCallMode();
			// Mode 1 is voice, matching answerMode and callMode. Only a video call reacts to it.
			if(remoteMode==1&&videoMode){
				ToastHelper.showToast(this, " 对方已切换到语音通话，请使用话筒接听");
				runOnUiThread(new AutoConnectRunnable(this));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * elapsedSeconds is reset each time the refresh task is posted.
	 */
	private void scheduleRefresh() {
		elapsedSeconds = 0;
        uiHandler.post(refreshTask);
	}
	
	@Override
	protected void onPause() {
		// While in a call, leaving the screen posts an ongoing notification that reopens it.
		showNotification();
		if(callRenderer!=null){
			callRenderer.stopRenderers();
		}
		if (sensorManager!=null)
			sensorManager.unregisterListener(this);
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		if(callRenderer!=null){
			callRenderer.startRenderers();
		}
		// If no proximity listener can be registered, the listener is removed again.
		if (sensorManager!=null&&!sensorManager.registerListener(this, sensorManager
                .getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_UI))
			sensorManager.unregisterListener(this);
		super.onResume();
	}
	
	

	@Override
	protected void onDestroy() {
		// sensorManager is nulled so later sensor paths skip themselves.
		XyjApplication.ready = true;
		sensorManager = null;
		if(uiHandler!=null){
			uiHandler.removeCallbacks(refreshTask);
			uiHandler.removeCallbacksAndMessages(null);
		}
		elapsedSeconds = 0;
		if(vibrator!=null){
			vibrator.cancel();
			vibrator = null;
		}
		// Audio is only put back when no call is registered app-wide; a call that outlives this
		// activity keeps the current routing.
		if(XyjApplication.getCallHandle() == null)
			restoreAudioState();
		this.stopRing();
		Log.e(ConnectActivity.TAG, "ConnectActivity onDestroy");
		XyjApplication.removeListener(this);
		super.onDestroy();
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.phone_video_switch_camera:
			this.localPreviewCallback.stopView();
			// Both branches step to the next camera cyclically; with 2 devices, index 1 becomes 0.
			// The local preview is stopped around the device change.
			if (XyjApplication.getVideoDeviceIndex() == 1){
				if (XyjApplication.deviceCount>1){
					int index = (XyjApplication.getVideoDeviceIndex()+1)%XyjApplication.deviceCount;
					callCore.SetVideoDevice(XyjApplication.devices[index].getDeviceHandle());
					XyjApplication.setVideoDeviceIndex(index);
				}
			}else{
				if (XyjApplication.deviceCount>1){
					int index = (XyjApplication.getVideoDeviceIndex()+1)%XyjApplication.deviceCount;
					callCore.SetVideoDevice(XyjApplication.devices[index].getDeviceHandle());
					XyjApplication.setVideoDeviceIndex(index);
				}
			}
			this.localPreviewCallback.startView();
			break;
		case R.id.connect_preview:
		case R.id.connect_remote_preview:
		// The overlay only toggles in video mode once the call is registered app-wide. Showing it
		// re-arms message 3 for another 4000 ms.
		if (videoMode&&XyjApplication.getCallHandle()!=null){
			if(!overlayVisible){
				handlerContainer.setVisibility(View.VISIBLE);
				handlerContainer.startAnimation(pushUpAnim);
				overlayVisible = true;
				if(elapsedSeconds>0){
					switchCameraButton.setVisibility(View.VISIBLE);
					contactStatus.setVisibility(View.VISIBLE);
				}
				uiHandler.removeMessages(3);
				uiHandler.sendEmptyMessageDelayed(3, 4000);
				
			}else{
				handlerContainer.clearAnimation();
				handlerContainer.setVisibility(View.GONE);
				overlayVisible = false;
				switchCameraButton.setVisibility(View.GONE);
				contactStatus.setVisibility(View.GONE);
			}
		}
		

		break;
			
		// Before answering (no app-wide handle) the call is answered in voice mode. Once
		// connected, the live call is changed to mode 1 with the renderers stopped first. Then the
		// video layout is torn down, and showOutgoingUi routes audio to the earpiece.
		case R.id.conn_video_switch_btn:
			if (callHandle!=null){
				if (XyjApplication.getCallHandle()==null)
					callHandle.AnswerCall(1, createAnswerParam(false));
				else{
					if(callRenderer!=null){
						callRenderer.stopRenderers();
					}
					callHandle.ChangeCallMode(1);
				}
				videoMode = false;
				floatRelLayout.setBackgroundResource(R.drawable.phone_connect_bg);
				localPreview.setVisibility(View.GONE);
				remotePreview.setVisibility(View.GONE);
				videoSwitchButton.setVisibility(View.GONE);
				personIcon.setVisibility(View.VISIBLE);
				numberInput.setVisibility(View.VISIBLE);
				voiceControlLayout.setVisibility(View.VISIBLE);
				switchCameraButton.setVisibility(View.GONE);
				personName.setVisibility(View.VISIBLE);
				uiHandler.removeMessages(3);
				handlerContainer.clearAnimation();
				handlerContainer.setVisibility(View.VISIBLE);
				showOutgoingUi();
				
				// Nothing in this class sets voiceHintShown, so the hint shows on every switch.
				if(!voiceHintShown){
					ToastHelper.showToast(this, "请使用听筒接听");
				}
				
			}
			
			break;

		// callActive is cleared before the call ends.
		case R.id.conn_mo_endcall_btn:
		case R.id.answer_decline:
			XyjApplication.callActive = false;
			endCall();
			this.finish();
		    break;
		// Answer mode 0 is video and 1 is voice, the same convention as callMode.
		case R.id.answer_recevie:
			XyjApplication.callActive = false;
			if (videoMode){
				answerMode = 0;
			}else{
				answerMode = 1;
			}
			callHandle.AnswerCall(answerMode,createAnswerParam(false));
			contactStatus.setText("正在建立通话中...");
			break;
		case R.id.voice_mute_btn:
			micMuted = !micMuted;
			if (callHandle!=null)
				callHandle.MuteMic(micMuted);
			if (micMuted){
				muteButton.setBackgroundColor(getResources().getColor(R.color.phone_dialer_choosen_bg));
			}else{
				muteButton.setBackgroundResource(R.drawable.phone_small_dialer_num_bg);
			}
			
			break;
		case R.id.voice_keyBoard_btn:
			this.handlerContainer.clearAnimation();
			if(smallDialerView.getVisibility()==View.GONE){
				keyboardButton.setBackgroundColor(getResources().getColor(R.color.phone_dialer_choosen_bg));
				showDialer();
			}else{
				keyboardButton.setBackgroundResource(R.drawable.phone_small_dialer_num_bg);
				hideDialer();
			}
			
			break;
		case R.id.voice_lound_speaker_btn:
			speakerOn = !speakerOn;
			setSpeakerphone(speakerOn);
			break;
		}
	}

	/**
	 * After the slide-down animation starts, message 2 is posted 300 ms later.
	 */
	private void hideDialer() {
		this.voiceControlLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		smallDialerView.startAnimation(pushDownAnim);
		uiHandler.sendEmptyMessageDelayed(2, 300);
	}

	/**
	 * Message 1 is posted 300 ms later, while the dialer slides up straight away.
	 */
	private void showDialer() {
		personIcon.setVisibility(View.GONE);
		uiHandler.sendEmptyMessageDelayed(1, 300);
		smallDialerView.setVisibility(View.VISIBLE);
		smallDialerView.startAnimation(pushUpAnim);
	}

	/**
	 * Speaker output uses MODE_NORMAL, while earpiece output needs an in-call mode. On API 11 and
	 * below MODE_IN_CALL is always used; above that, DeviceUtil decides per device.
	 */
	@SuppressLint("InlinedApi")
	final void setSpeakerphone(boolean speakerOn) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		this.speakerOn = speakerOn;
		if (speakerOn) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(speakerOn);
			speakerButton.setBackgroundColor(getResources().getColor(R.color.phone_dialer_choosen_bg));
		} else {
			if (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB){
				if(DeviceUtil.useInCallMode()){
					audioManager.setMode(AudioManager.MODE_IN_CALL);
				}else{
					audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				}
			}else{
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			}
			audioManager.setSpeakerphoneOn(speakerOn);
			speakerButton.setBackgroundResource(R.drawable.phone_small_dialer_num_bg);
		}


	}

	/**
	 * Text matching no key leaves keycode at 0, so nothing is typed or sent. A match types the key
	 * into numberInput as a down/up pair before sending the DTMF code.
	 */
	public void sendDtmf(TextView button) {
		int keycode = 0;
		int dtmfKey = 0;
		String val = button.getText().toString();
		// DTMF codes are the digit plus one; '*' and '#' follow after '9'
		if (val.contentEquals("0")){
			keycode = KeyEvent.KEYCODE_0;
			dtmfKey = 1;
		}
		if (val.contentEquals("1")){
			keycode = KeyEvent.KEYCODE_1;
			dtmfKey = 2;
		}
		if (val.contentEquals("2")){
			keycode = KeyEvent.KEYCODE_2;
			dtmfKey = 3;
		}
		if (val.contentEquals("3")){
			keycode = KeyEvent.KEYCODE_3;
			dtmfKey = 4;
		}
		if (val.contentEquals("4")){
			keycode = KeyEvent.KEYCODE_4;
			dtmfKey = 5;
		}
		if (val.contentEquals("5")){
			keycode = KeyEvent.KEYCODE_5;
			dtmfKey = 6;
		}	
		if (val.contentEquals("6")){
			keycode = KeyEvent.KEYCODE_6;
			dtmfKey = 7;
		}	
		if (val.contentEquals("7")){
			keycode = KeyEvent.KEYCODE_7;
			dtmfKey = 8;
		}	
		if (val.contentEquals("8")){
			keycode = KeyEvent.KEYCODE_8;
			dtmfKey = 9;
		}	
		if (val.contentEquals("9")){
			keycode = KeyEvent.KEYCODE_9;
			dtmfKey = 10;
		}
		
		if (val.contentEquals("*")){
			keycode = KeyEvent.KEYCODE_STAR;
			dtmfKey = 11;
		}
		if (val.contentEquals("#")){
			keycode = KeyEvent.KEYCODE_POUND;
			dtmfKey = 12;
		}	
		if (keycode!=0){
	        numberInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
	        numberInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
			if (callHandle!=null)
				callHandle.SendDTMFKey(dtmfKey);	
		}
	}
	
	/**
	 * Only updates after showNotification has built the builder and while still in a call.
	 */
	final void updateNotification() {
        if (notificationBuilder != null && inCall) {
            notificationBuilder.setContentTitle("正在通话中 \n " + personName.getText());
            notificationBuilder.setContentText(contactStatus.getText());
			notificationManager.notify(1, notificationBuilder.build());
        }
    }
	
	private void showNotification() {
		if(inCall){
		
		Intent intent = new Intent(this, ConnectActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		Bundle bundle1 = new Bundle();
		bundle1.putBoolean("IsOutcomeCall", true);
		bundle1.putString("callName", callName);
		bundle1.putInt("callMode", videoMode?0:1);
		bundle1.putSerializable("callInstance", callHandle);
		intent.putExtras(bundle1);
		
		// A random request code keeps each PendingIntent distinct. IsOutcomeCall is forced true so
		// that reopening from the notification passes the redirect check in onCreate.
		Random r = new Random();
		PendingIntent contentIntent = PendingIntent.getActivity(this, r.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notificationBuilder = new NotificationCompat.Builder(context).setContentTitle(
                "正在通话中 \n " + personName.getText())
                .setContentText(contactStatus.getText()).setSmallIcon(
                        R.drawable.work_icon).setPriority(android.app.Notification.PRIORITY_HIGH)
                .setAutoCancel(false).setTicker("正在通话中")
                .setContentIntent(contentIntent).setOngoing(true).setDeleteIntent(contentIntent);
        notificationManager.notify(1, notificationBuilder.build());
		}
    }
	
	
	/**
	 * Volume keys never reach the system here: both down and up are consumed, and only the down
	 * press changes anything. Each press moves by 10 percent, clamped to 0..100 (95 + 10 gives
	 * 100). While a call is registered with XyjApplication it adjusts and saves the call volume;
	 * otherwise it adjusts the ring volume. Both play on the music stream.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		boolean isCalling = XyjApplication.getCallHandle()!=null;
		boolean result = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_DOWN) {
				if (isCalling){
					mediaVolume += 10;
					if (mediaVolume >= 100)
						mediaVolume = 100;
					AudioHelper.setStreamVolumePercent(this, AudioManager.STREAM_MUSIC, mediaVolume);
					PhoneSettings.setCommunicationVolume(mediaVolume, true);
				}else{
					ringVolume += 10;
					if (ringVolume >= 100)
						ringVolume = 100;
					AudioHelper.setStreamVolumePercent(this, AudioManager.STREAM_MUSIC, ringVolume);
					PhoneSettings.setRingVolume(ringVolume, true);
				}
			}
			return result;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_DOWN) {
				if (isCalling){
					mediaVolume -= 10;
					if (mediaVolume <= 0)
						mediaVolume = 0;
					AudioHelper.setStreamVolumePercent(this, AudioManager.STREAM_MUSIC, mediaVolume);
					PhoneSettings.setCommunicationVolume(mediaVolume, true);
				}else{
					ringVolume -= 10;
					if (ringVolume <= 0)
						ringVolume = 0;
					AudioHelper.setStreamVolumePercent(this, AudioManager.STREAM_MUSIC, ringVolume);
					PhoneSettings.setRingVolume(ringVolume, true);
				}
			}
			return result;
		default:
			return super.dispatchKeyEvent(event);
		}
	}
	

	/**
	 * Back never leaves the call screen directly; it offers a popup whose hang-up entry uses
	 * HangUpClickListener.
	 */
	@Override
	public void onBackPressed() {
		new BottomMenuPopup.Builder(context)
			.addButton(2, "取消", -1)
			.addButton(1, "取消通话", -1, new HangUpClickListener(this))
			.build()
			.show(floatRelLayout);
	}


	

	/**
	 * Only voice calls react. An exact distance of 0 counts as near and hides the content; any
	 * other value shows it.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float distance;
		if (videoMode)
			return;
        if (event.values == null) {
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return;
        }
        distance = event.values[0];
        if(distance == 0){  
            setFullscreen(true);
        } else {
        	setFullscreen(false);
        }
	}


	
	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}
	
	/**
	 * INVISIBLE keeps the layout in place while the content is hidden.
	 */
	private void setFullscreen(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        ViewGroup parent = (ViewGroup) win.getDecorView().findViewById(android.R.id.content);
        View contentView = parent.getChildAt(0);
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            contentView.setVisibility(View.INVISIBLE);
        } else {
            winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentView.setVisibility(View.VISIBLE);
        }
        win.setAttributes(winParams);
    }

	/**
	 * Returns 0 for null, empty or unparsable text, including values beyond int range.
	 */
	int parseIntSafe(String value) {
		int intValue =0;
		if(!TextUtils.isEmpty(value)){
			try{
				intValue = Integer.valueOf(value);
			} catch (NumberFormatException e) {
				Log.e(ConnectActivity.TAG, e.getMessage(), e);
			}
		}
		return intValue;
	}

}
