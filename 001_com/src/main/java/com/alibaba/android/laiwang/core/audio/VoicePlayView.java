/*
 * A horizontal voice-message widget that shows a direction-specific icon, an optional duration
 * label and a download spinner, and toggles playback when clicked. Playing and downloading flags
 * are kept per message id in maps, so one view rebound to several messages reports playing only
 * for the id it currently holds. Each doPlay stores in a static slot a detached copy of the view
 * that shares its maps, image view and listener; the static helpers and clicks on other messages
 * stop or replay through that copy. setDirection must run before doPlay, and while attached a
 * broadcast receiver adjusts the speakerphone on headset and phone-state changes.
 */
package com.alibaba.android.laiwang.core.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.AndroidUtils;

import java.util.HashMap;

/**
 * 语音播放控件，功能有：播放时改变图标，点击暂停播放
 */

public class VoicePlayView extends LinearLayout {
	/**
	 * Only these two values are accepted by setDirection; any other value throws
	 * IllegalArgumentException.
	 */
	public static final int DIRECTION_RIGHT = 0x01;
	public static final int DIRECTION_LEFT = 0x02;

	/**
	 * Default cap for the widening in adjustViewSpaceWidth; durations above it give the same
	 * width.
	 */
	private static final int MAX_DURATION_LENGHT = 55;

	/**
	 * Detached copy made by doPlay; it shares the maps with the playing view, and stopInner clears
	 * it through setCurrentVoicePlayer(null).
	 */
	static VoicePlayView sCurrentVoicePlayer = null;

	// 当前正在播放的视图
	private static VoicePlayView sCurrentPlayingView = null;

	/**
	 * Created on first play and then reused by every instance.
	 */
	private static VoiceRecorder sVoiceRecorder;

	private String mVoiceUrl = null;

	private ProgressBar mDownloadProgress = null;
	private ImageView mVoicePlayImage = null;

	/**
	 * -1 means unset; doPlay throws while direction is still -1.
	 */
	private int direction = -1;
	private int duration = -1;

	private AnimationDrawable mAnimationDrawable = null;
	private int mVoicePlayImageSrc = R.drawable.voice_right_default;
	private int mVoicePlayImageAnim = R.anim.voice_direction_right;

	private static final String TAG = VoicePlayView.class.getSimpleName();
	/**
	 * Keyed by message id; setPlaying stores only true values, so a missing key means not playing.
	 */
	private HashMap<String, Boolean> isPlayingMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> isDownloadingFileMap = new HashMap<String, Boolean>();

	private VoiceRecorder mRecordPlayer;// 播放录音管理器

	private boolean isAutoExpand = false;
	private boolean isShowDurationText = false;

	private TextView left_text;
	private TextView right_text;

	private VoicePlayModeChanger mVoicePlayModeChanger;

	private VoicePlayViewListener mVoicePlayViewListener;

	private SeekBar seekBar;
	private Object data;

	String messageId;
	AudioManager audioManager;
	/**
	 * Speakerphone state captured at init and restored by the receiver on headset unplug and
	 * phone-state changes.
	 */
	boolean isOriginalSpeakerOn = false;

	/** 最大可扩展的长度 */
	private int maxDurationMarginLength = MAX_DURATION_LENGHT;

	/**
	 * Non-null while the receiver is registered.
	 */
	private IntentFilter mPhoneStateChangeFilter;

	public VoicePlayView(Context context) {
		super(context);
		initView();
	}

	public VoicePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Used only for copies: skips inflating the layout and fetches just the audio manager, since
	 * the copy borrows the original's child views.
	 */
	private VoicePlayView(Context context, boolean isInitView) {
		super(context);
		if (isInitView) {
			initView();
		} else {
			initDevice();
		}
	}

	/**
	 * Needs mVoiceUrl and messageId non-null, since new String(null) throws. Views, maps and
	 * listeners are shared by reference, while the copied id stays fixed even if the original is
	 * later bound to another message via setDirection.
	 */
	private static VoicePlayView copyVoicePlayView(VoicePlayView originalView) {
		VoicePlayView voicePlayView = new VoicePlayView(originalView.getContext(), false);
		voicePlayView.mVoiceUrl = new String(originalView.mVoiceUrl);
		voicePlayView.left_text = originalView.left_text;
		voicePlayView.right_text = originalView.right_text;
		voicePlayView.mVoicePlayImage = originalView.mVoicePlayImage;
		voicePlayView.direction = originalView.direction;
		voicePlayView.duration = originalView.duration;
		voicePlayView.mRecordPlayer = originalView.mRecordPlayer;
		voicePlayView.mAnimationDrawable = originalView.mAnimationDrawable;
		voicePlayView.mVoicePlayImageSrc = originalView.mVoicePlayImageSrc;
		voicePlayView.mVoicePlayImageAnim = originalView.mVoicePlayImageAnim;
		voicePlayView.isPlayingMap = originalView.isPlayingMap;
		voicePlayView.isDownloadingFileMap = originalView.isDownloadingFileMap;
		voicePlayView.mDownloadProgress = originalView.mDownloadProgress;
		voicePlayView.messageId = new String(originalView.messageId);
		voicePlayView.audioManager = originalView.audioManager;
		voicePlayView.isAutoExpand = originalView.isAutoExpand;
		voicePlayView.mVoicePlayViewListener = originalView.mVoicePlayViewListener;
		voicePlayView.mVoicePlayModeChanger = originalView.mVoicePlayModeChanger;
		voicePlayView.seekBar = originalView.seekBar;
		voicePlayView.isOriginalSpeakerOn = originalView.isOriginalSpeakerOn;
		voicePlayView.data = originalView.data;
		return voicePlayView;
	}

	/**
	 * Stops both the on-screen view and the copy; doStop acts on each only if it is playing its
	 * own messageId.
	 */
	public static void stopCurrentVoice() {
		if (sCurrentPlayingView != null) {
			sCurrentPlayingView.doStop();
		}

		if (sCurrentVoicePlayer != null) {
			sCurrentVoicePlayer.doStop();
		}
	}

	/**
	 * Unlike doStop, skips resetProgress, so an attached seek bar keeps its position.
	 */
	public static void stopAndHoldCurrentVoice() {
		if (sCurrentVoicePlayer != null) {
			sCurrentVoicePlayer.stopInner();
		}
	}

	public static void replayCurrentVoice() {
		if (sCurrentVoicePlayer != null) {
			// Kept in a local because stopInner sets sCurrentVoicePlayer to null; doPlay on the
			// copy then installs a fresh copy of it.
			VoicePlayView player = sCurrentVoicePlayer;
			player.stopInner();
			player.doPlay();
		}
	}

	public static VoicePlayView getCurrentVoicePlayView() {
		return sCurrentVoicePlayer;
	}

	public String getVoicePlayId() {
		return messageId;
	}

	private VoiceRecorder getVoiceRecorderInstance() {
		if (sVoiceRecorder == null) {
			sVoiceRecorder = new VoiceRecorder();
		}

		return sVoiceRecorder;
	}

	/**
	 * The layout must contain the four ids looked up here; the view registers itself as the click
	 * target.
	 */
	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		setHorizontalGravity(Gravity.CENTER);
		LayoutInflater.from(getContext()).inflate(R.layout.voice_play_view, this);
		left_text = (TextView) findViewById(R.id.vpv_left_text);
		right_text = (TextView) findViewById(R.id.vpv_right_text);
		mVoicePlayImage = (ImageView) findViewById(R.id.vpv_image_voice_play);
		mDownloadProgress = (ProgressBar) findViewById(R.id.vpv_download_state);
		switchProgressAndImage(false);
		setVoicePlayerOnClickListener(this);
		initDevice();
	}

	private void initDevice() {
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		isOriginalSpeakerOn = audioManager.isSpeakerphoneOn();
	}

	private void switchProgressAndImage(boolean showProgress) {
		if (showProgress) {
			mDownloadProgress.setVisibility(View.VISIBLE);
			mVoicePlayImage.setVisibility(View.GONE);
		} else {
			mDownloadProgress.setVisibility(View.GONE);
			mVoicePlayImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setOnCreateContextMenuListener(OnCreateContextMenuListener l) {
		super.setOnCreateContextMenuListener(l);
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		super.setOnLongClickListener(l);
	}

	/**
	 * Applied to both labels because either may carry the duration depending on direction.
	 */
	public void setDurationTextAttribute(int color, float textSize) {
		left_text.setTextSize(textSize);
		right_text.setTextSize(textSize);
		left_text.setTextColor(color);
		right_text.setTextColor(color);
	}

	/**
	 * Lets another view, such as a surrounding bubble, trigger the same toggle as this view.
	 */
	public void setVoicePlayerOnClickListener(View voicePlayer) {
		voicePlayer.setOnClickListener(mOnClickListener);
	}

	public void setVoicePlayViewListener(VoicePlayViewListener listener) {
		mVoicePlayViewListener = listener;
	}

	public void setVoicePlayModeChanger(VoicePlayModeChanger modeChanger) {
		mVoicePlayModeChanger = modeChanger;
	}

	/**
	 * Unlike a click, does not first stop a different message's copy.
	 */
	public void toggleVoicePlay() {
		if (isPlaying()) {
			doStop();
		} else {
			doPlay();
		}
	}

	private void startDownloadingAnimation() {
		switchProgressAndImage(true);
	}

	/**
	 * Replaces the static icon with the animation background and starts it when it is an
	 * AnimationDrawable.
	 */
	private void startVoiceAnimation() {
		switchProgressAndImage(false);
		mVoicePlayImage.setImageDrawable(null);
		mVoicePlayImage.setBackgroundResource(mVoicePlayImageAnim);
		if (mVoicePlayImage.getBackground() instanceof AnimationDrawable) {
			mAnimationDrawable = (AnimationDrawable) mVoicePlayImage.getBackground();
			mAnimationDrawable.start();
		}

		// Points the current copy at this view's animation and image so a later stop through the
		// copy ends the animation that is actually on screen.
		if (sCurrentVoicePlayer != null) {
			sCurrentVoicePlayer.mAnimationDrawable = mAnimationDrawable;
			sCurrentVoicePlayer.mVoicePlayImage = mVoicePlayImage;
			sCurrentVoicePlayer.mVoicePlayImageAnim = mVoicePlayImageAnim;
			sCurrentVoicePlayer.mVoicePlayImageSrc = mVoicePlayImageSrc;
		}
	}

	/**
	 * The null check covers a stop when only the download spinner was shown and no animation
	 * started.
	 */
	private void stopVoiceAnimation() {
		switchProgressAndImage(false);
		if (mAnimationDrawable != null) {
			mAnimationDrawable.stop();
		}

		mVoicePlayImage.setImageResource(mVoicePlayImageSrc);
		mVoicePlayImage.setBackgroundDrawable(null);
	}

	/**
	 * Sets the id and icons, drops any animation background, and, if this id is the one the copy
	 * is playing, restores its spinner or animation, which keeps recycled rows in step.
	 */
	public void setDirection(String id, int direction) {
		this.messageId = id;
		this.direction = direction;
		switch (this.direction) {
		case DIRECTION_RIGHT:
			mVoicePlayImageSrc = R.drawable.voice_right_default;
			mVoicePlayImageAnim = R.anim.voice_direction_right;
			break;

		case DIRECTION_LEFT:
			mVoicePlayImageSrc = R.drawable.voice_left_default;
			mVoicePlayImageAnim = R.anim.voice_direction_left;
			break;

		default:
			throw new IllegalArgumentException(
					"VoicePlayView direction should be DIRECTION_RIGHT" + " or DIRECTION_LEFT");
		}

		mVoicePlayImage.setImageResource(mVoicePlayImageSrc);
		mVoicePlayImage.setBackgroundDrawable(null);

		// Uses the duration stored by setVoiceInfo. When setVoiceInfo ran first with direction
		// still -1, it took the default branch and set no margin, so this call applies it.
		if (isAutoExpand) {
			adjustViewSpaceWidth(this.direction, duration);
		}

		recoverCurrentVoicePlayerAnimation(this.messageId);
	}

	/**
	 * Both directions take the caller's drawables; unlike the other overload this one never
	 * adjusts the width.
	 */
	public void setDirection(String id, int defaultImage, int animImage, int direction) {
		this.direction = direction;
		this.messageId = id;
		switch (this.direction) {
		case DIRECTION_RIGHT:
			mVoicePlayImageSrc = defaultImage;
			mVoicePlayImageAnim = animImage;
			break;

		case DIRECTION_LEFT:
			mVoicePlayImageSrc = defaultImage;
			mVoicePlayImageAnim = animImage;
			break;

		default:
			throw new IllegalArgumentException(
					"VoicePlayView direction should be DIRECTION_RIGHT"
							+ " or DIRECTION_LEFT");
		}

		mVoicePlayImage.setImageResource(mVoicePlayImageSrc);
		mVoicePlayImage.setBackgroundDrawable(null);

		recoverCurrentVoicePlayerAnimation(this.messageId);
	}

	/**
	 * 根据持续时间自动调整显示宽度
	 */
	private void adjustViewSpaceWidth(int direction, int duration) {
		// Width is min(duration, cap) * 5 + 4 dp and reads the field, not the parameter: duration
		// 10 gives 54 dp, duration 80 with the default cap 55 gives 279 dp.
		int maxViewSpace = (((this.duration > maxDurationMarginLength) ? maxDurationMarginLength
				: this.duration) * 5) + 4;
		maxViewSpace = AndroidUtils.dpToPx(getContext(), maxViewSpace);
		TextView visibleTextView = right_text;
		// Right puts the space as the right label's left margin, left as the left label's right
		// margin; an unknown direction sets no margin and uses the right label.
		switch (direction) {

		case DIRECTION_RIGHT:
			// Overwritten below by the isShowDurationText branch.
			right_text.setText(duration + "''");
			visibleTextView = right_text;
			left_text.setText(" ");
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) right_text.getLayoutParams();
			lp.leftMargin = maxViewSpace;
			break;

		case DIRECTION_LEFT:
			visibleTextView = left_text;
			right_text.setText(" ");
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) left_text.getLayoutParams();
			lp2.rightMargin = maxViewSpace;
			break;

		default:
			break;
		}

		// The label on the icon's side shows the duration only when requested, otherwise a single
		// space.
		if (isShowDurationText) {
			visibleTextView.setText(duration + "''");
		} else {
			visibleTextView.setText(" ");
		}
	}

	/**
	 * id must be non-null. Copies the copy's id and downloading and playing flags into this view
	 * so its own checks match the running playback.
	 */
	public void recoverCurrentVoicePlayerAnimation(String id) {
		if (sCurrentVoicePlayer != null && sCurrentVoicePlayer.isPlaying() && id.equals(sCurrentVoicePlayer.messageId)) {
			if (sCurrentVoicePlayer.isDownloading()) {
				startDownloadingAnimation();
			} else {
				startVoiceAnimation();
			}
			this.messageId = sCurrentVoicePlayer.messageId;
			setDownloadingFile(sCurrentVoicePlayer.isDownloading());
			setPlaying(sCurrentVoicePlayer.isPlaying());
		}
	}

	public boolean isPlaying() {
		if (isPlayingMap.size() == 0) {
			return false;
		}

		if (isPlayingMap.get(messageId) == null) {
			return false;
		}

		return isPlayingMap.get(messageId);

	}

	/**
	 * Remove-then-put keeps only true entries in the map.
	 */
	public void setPlaying(boolean isPlaying) {
		isPlayingMap.remove(messageId);
		if (isPlaying) {
			isPlayingMap.put(messageId, isPlaying);
		}
	}

	private void setDownloadingFile(boolean isDownloading) {
		isDownloadingFileMap.remove(messageId);
		if (isDownloading) {
			isDownloadingFileMap.put(messageId, isDownloading);
		}
	}

	private boolean isDownloading() {
		if (isDownloadingFileMap.size() == 0) {
			return false;
		}

		if (isDownloadingFileMap.get(messageId) == null) {
			return false;
		}

		return isDownloadingFileMap.get(messageId);
	}

	/**
	 * Widening uses the direction already set; see setDirection for the order.
	 */
	public void setVoiceInfo(String url, int duration, boolean isAutoExpand, boolean isShowDurationText) {
		mVoiceUrl = url;
		this.duration = duration;
		this.isAutoExpand = isAutoExpand;
		this.isShowDurationText = isShowDurationText;
		if (this.isAutoExpand) {
			adjustViewSpaceWidth(direction, this.duration);
		}
	}

	public void setVoiceInfo(String url, int duration, boolean isAutoExpand) {
		setVoiceInfo(url, duration, isAutoExpand, false);
	}

	/**
	 * Takes effect at the next adjustViewSpaceWidth call.
	 */
	public void setMaxAutoExpandDuration(int maxLength) {
		this.maxDurationMarginLength = maxLength;
	}

	public void setData(Object obj) {
		data = obj;
	}

	public Object getData() {
		return data;
	}

	/**
	 * 调用前需先调用setDirection
	 */
	public void doPlay() {
		// 开始播放前的监听
		if (mVoicePlayViewListener != null) {
			// Listener errors are swallowed so playback still starts.
			try {
				mVoicePlayViewListener.onVoicePreDoPlay(getData());
			} catch (Throwable e) {
			}
		}

		// 正在播放音乐时，通知音乐播放器停止
		if (audioManager.isMusicActive()) {
			// Asks a running music player to stop via broadcast before voice playback.
			stopMusic(getContext().getApplicationContext());
		}

		// Checked only after the listener and music stop have already run.
		if (direction == -1) {
			throw new IllegalStateException("VoicePlayView should invoke setDirection" + " before doPlay");
		}

		// Stops a different message's copy; the copy's messageId must be non-null.
		if (sCurrentVoicePlayer != null && !sCurrentVoicePlayer.messageId.equals(messageId)) {
			sCurrentVoicePlayer.stopInner();
		}

		// 播放接口
		mRecordPlayer = getVoiceRecorderInstance();
		
		// Marked playing before the UI changes so the copy made below already sees the flag in the
		// shared map.
		setPlaying(true);

		try {
			// 等待下载和准备的操作
			if (seekBar == null) {
				// Without a seek bar the view shows the download spinner and marks downloading;
				// with one it goes straight to the playing animation.
				setDownloadingFile(true);
				startDownloadingAnimation();
			} else {
				setDownloadingFile(false);
				startVoiceAnimation();
			}

			// Replacing the slot stops the previous copy's animation first.
			setCurrentVoicePlayer(copyVoicePlayView(this));

			sCurrentPlayingView = this;
		} catch (Throwable e) {
			// Any failure rolls back flags, icon and slot through stopInner.
			stopInner();
			Log.d(TAG, "doPlay Error: ---------->>>" + e);
		}
	}

	public int getPlayStreamType() {
		return AudioManager.STREAM_MUSIC;
	}

	/**
	 * Requires a non-null seekBar; resetProgress checks it.
	 */
	private void showSeekBar(int max, int current) {
		seekBar.setMax(max);
		seekBar.setProgress(current);
	}

	/**
	 * With a seek bar, stops progress tracking and sets max and progress to 0.
	 */
	private void resetProgress() {
		if (seekBar != null) {
			if (mRecordPlayer != null) {
				mRecordPlayer.stopProgress();
			}
			showSeekBar(0, 0);
		}
	}

	/**
	 * No effect unless this view's current id is marked playing.
	 */
	public void doStop() {
		if (isPlaying()) {
			resetProgress();
			stopInner();
		}
	}

	/**
	 * Order: stop the player with errors logged, clear both flags, restore the icon, notify the
	 * listener, then clear the static slot, which also stops that copy's animation.
	 */
	final void stopInner() {
		if (mRecordPlayer != null) {
			try {
				mRecordPlayer.stopPlay();
			} catch (Throwable e) {
				Log.d(TAG, "mRecordPlayer stop play error--->>>", e);
			}
		}

		setDownloadingFile(false);
		setPlaying(false);
		stopVoiceAnimation();
		if (mVoicePlayViewListener != null) {
			mVoicePlayViewListener.onVoicePlayStop(getData());
		}
		setCurrentVoicePlayer(null);
	}

	/**
	 * The outgoing copy's animation is stopped before it is replaced or cleared.
	 */
	private static void setCurrentVoicePlayer(VoicePlayView voicePlayView) {
		if (sCurrentVoicePlayer != null) {
			sCurrentVoicePlayer.stopVoiceAnimation();
		}

		sCurrentVoicePlayer = voicePlayView;
	}

	/**
	 * 强制停止当前语音播放
	 */
	public static void forceClose() {
		// Same as stopCurrentVoice.
		stopCurrentVoice();
	}

	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	public SeekBar getSeekBar() {
		return this.seekBar;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is paired with removal in onDetachedFromWindow.
		registerPhoneStateChangeEvent();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only cleared if this view is the one recorded as playing.
		if (sCurrentPlayingView == this) {
			sCurrentPlayingView = null;
		}
		// Unregister errors, for instance after a failed registration, are ignored.
		try {
			unregisterPhoneStateChangeEvent();
		} catch (Exception e) {
		}
	}

	private void registerPhoneStateChangeEvent() {
		// The filter doubles as a flag so the receiver is registered only once while attached.
		if (mPhoneStateChangeFilter == null) {
			mPhoneStateChangeFilter = new IntentFilter();
			mPhoneStateChangeFilter.addAction(Intent.ACTION_HEADSET_PLUG);
			// Same action string as the platform phone-state broadcast.
			mPhoneStateChangeFilter.addAction("android.intent.action.PHONE_STATE");
			mPhoneStateChangeFilter.addAction(Intent.ACTION_ANSWER);
			try {
				getContext().registerReceiver(mPhoneStateChangeObserver, mPhoneStateChangeFilter);
			} catch (Exception e) {
			}
		}
	}

	private void unregisterPhoneStateChangeEvent() {
		try {
			getContext().unregisterReceiver(mPhoneStateChangeObserver);
		} catch (Exception e) {
		}
		// Reset so the next attach registers the receiver again.
		mPhoneStateChangeFilter = null;
	}

	private BroadcastReceiver mPhoneStateChangeObserver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				// 耳机状态发生变化
				int state = intent.getExtras().getInt("state");
				// State 0 means unplugged, so the original speakerphone setting returns; when
				// plugged in the speaker is forced off so audio goes to the headset.
				if (state == 0) {
					audioManager.setSpeakerphoneOn(isOriginalSpeakerOn);
				} else {
					audioManager.setSpeakerphoneOn(false);
				}
			} else if ("android.intent.action.PHONE_STATE".equals(action)) {
				// 来电或去电状态发生变化
				audioManager.setSpeakerphoneOn(isOriginalSpeakerOn);

				// Stops playback only when this view's current id is marked playing.
				if (isPlaying()) {
					stopInner();
				}
			}
		}
	};

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View clickView) {
			boolean isCurrentPlaying = isPlaying();

			// Another message's copy is playing: stop it and treat this click as a play request.
			if (sCurrentVoicePlayer != null && !sCurrentVoicePlayer.messageId.equals(messageId)) {
				isCurrentPlaying = false;
				VoicePlayView.stopCurrentVoice();
			}

			if (isCurrentPlaying) {
				doStop();
			} else {
				doPlay();
			}
		}
	};

	/**
	 * Sends the stock music service stop command as a broadcast to whichever receiver handles it.
	 */
	public static void stopMusic(Context context) {
		Intent i = new Intent();
		i.setAction("com.android.music.musicservicecommand");
		i.putExtra("command", "stop");
		context.sendBroadcast(i);
	}

	/**
	 * Within this class only onVoicePreDoPlay and onVoicePlayStop are called; onVoicePlayBegin is
	 * the one method subclasses must implement.
	 */
	public static abstract class VoicePlayViewListener {

		/**
		 * 开始播放之前
		 */
		public void onVoicePreDoPlay(Object data) {

		}

		/**
		 * 开始播放时
		 */
		public abstract void onVoicePlayBegin(Object data);

		public void onVoicePlayStop(Object data) {
		}

		public void onVoicePlayFinish(Object data) {
		}
	}

	/**
	 * Holds an int mode, 0 initially, replaced by changePlayMode.
	 */
	public static class VoicePlayModeChanger {
		int mode;

		public VoicePlayModeChanger() {
			mode = 0;
		}

		public void changePlayMode(int mode) {
			this.mode = mode;
		}

	}
}
