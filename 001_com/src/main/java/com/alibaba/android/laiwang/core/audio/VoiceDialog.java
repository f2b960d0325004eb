/*
 * Runs one press-to-talk recording session in a dialog. A touch down shows it and starts a
 * VoiceRecorder on a new AMR file; 123 ms later the progress bar gives way to the recording page
 * and a once-a-second tick on mHandler. Each tick redraws the counter and moves lastDuration up
 * (time mode) or down (count-down mode), closing at the limit. Release finishes after a one-second
 * delay, while release after moving over the content area, a call or screen-off cancels at once.
 * The shared flags isCancel and isFinished pick the listener callback and end the tick chain.
 */
package com.alibaba.android.laiwang.core.audio;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.utils.ExternalStorageChecker;

import java.io.File;

/**
 * 语音录音器
 *
 */
public class VoiceDialog extends Dialog {

	/** 无最大录音时长标志（主动录制） */
	public static final int NO_MAX_DURATION = -9999;

	/** 录音模式-时间模式，即向上增长 （主动录制） */
	public static final int RECORD_MODE_TIME = 0;

	/** 录音模式-倒计时模式，即倒数，时间到之后自动关闭 （被动录制） */
	public static final int RECORD_MODE_COUNT_DOWN = 1;

	/** 默认的录音时间 */
	public static final int DEFAULT_VOICE_DURATION = 30;

	/** UI-状态操作给定的延迟时间，单位：毫秒 */
	private static final int DELAY_TIME = 1000;

	/** 消息-每秒计时 */
	private static final int MESSAGE_COUNT_DOWN_TIMER = 0;
	/** 消息-启动录音 */
	private static final int MESSAGE_START_VOICE_RECORD = 1;

	/** 录音器 */
	private VoiceRecorder mRecorder;
	/** 录音文件 */
	private File audioFile;

	/**
	 * Fixed at construction to RECORD_MODE_TIME or RECORD_MODE_COUNT_DOWN, since the constructor
	 * rejects any other value, so every switch on it sees one of those two.
	 */
	private final int mRecordMode;

	/** 录音事件监听 */
	VoiceDialogRecordListener mVoiceRecordListener = null;
	/** 取消录音：true-取消，false-完成 */
	private boolean isCancel = false;
	/** 录音完成标志：true-完成，false-录音中 */
	private boolean isFinished = false;
	/** 当前页面标识 */
	private int mCurrentPageFlag = 0;
	/** 显示进度条的页面标志 */
	private static final int PAGE_PROGRESS = 0;
	/** 显示录音时间的页面标志 */
	private static final int PAGE_RECORD = 1;

	/** 最大录音时长，单位：秒 */
	private int maxDuration = DEFAULT_VOICE_DURATION;
	/** 录音计时，单位：秒（倒计时模式下为剩余时长） */
	private int lastDuration;

	/**
	 * Carries only the delayed close posted by dismiss(); show() clears it with
	 * removeCallbacksAndMessages(null) while that close is still pending.
	 */
	private Handler mDelayHandler = new Handler();
	/**
	 * The two locks let onTouchOperation act once per down and once per up, so a gesture fed
	 * through both the view listener and dispatchTouchEventForOwnerActivity does not show or close
	 * the dialog twice.
	 */
	private boolean mTouchDownlock = false;
	private boolean mTouchUplock = false;

	/** layout */
	private View dialogContentView;
	/** 进度条 */
	private ProgressBar mProgressBar;
	/** 录音布局 */
	private FrameLayout mLayoutRecordArea;
	/** 录音音量状态布局 */
	private View mLayoutRecordVolumnArea;
	/** 取消Button */
	private TextView mCancelTextView;

	/**
	 * Shows the counter text built in updateCountDownTimer, with a left icon that alternates on
	 * each tick.
	 */
	private TextView mCountDownTextView;
	/** 大取消按钮 */
	private ImageView mImageCancelRecord;
	/** 设备音量实时更新 */
	ImageView mImgVolumnLevel;

	/**
	 * 语音录音器
	 * 
	 * @param context
	 *            the context
	 * @param recordMode
	 *            本次录音模式，主动录制模式传入VoiceDialog.RECORD_MODE_TIME参数
	 *            ，被动录制模式传入VoiceDialog.RECORD_MODE_COUNT_DOWN参数 ；默认最大录制时间为30秒
	 */
	public VoiceDialog(Context context, int recordMode) {
		super(context, R.style.voiceRecordDialog);
		// Only the two mode constants are accepted; anything else throws before the window is
		// touched.
		if (recordMode != RECORD_MODE_TIME && recordMode != RECORD_MODE_COUNT_DOWN) {
			throw new IllegalArgumentException("recordMode must be VoiceDialog.RECORD_MODE_TIME or VoiceDialog.RECORD_MODE_COUNT_DOWN");
		}
		mRecordMode = recordMode;

		//init dialog
		Window dialogWindow = getWindow();
		// Centres the dialog both through the window's layout params and through setGravity.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);

		//init device
		initDevice();
	}

	private void initDevice() {
		mRecorder = new VoiceRecorder();
		// mVolumnChangedListener is already set here, because field initializers run right after
		// super() and before the rest of the constructor body.
		mRecorder.setmVolumnChangedListener(mVolumnChangedListener);
	}

	/**
	 * 设置最大录音时长，单位：秒 ,以录制模式为主
	 * 
	 * @param maxDuration
	 *            最大时长，即录制开始默认值
	 */
	public void setMaxDuration(int maxDuration) {
		// Not validated. resetLastDuration reads it on the next show(), so a change mid-session
		// alters the counter text and the limit checks at once but not the start value.
		// NO_MAX_DURATION removes the time-mode limit; in count-down mode it falls back to
		// DEFAULT_VOICE_DURATION. A value of 0 makes the first tick close the dialog in either
		// mode.
		this.maxDuration = maxDuration;
	}

	/**
	 * 重置已录音时长
	 */
	private void resetLastDuration() {
		// Time mode counts up from 0. Count-down starts from maxDuration, e.g. 20 after
		// setMaxDuration(20), or 30 when it is NO_MAX_DURATION.
		switch (mRecordMode) {
		case RECORD_MODE_TIME:
			lastDuration = 0;
			break;

		case RECORD_MODE_COUNT_DOWN:
			if (maxDuration != NO_MAX_DURATION) {
				lastDuration = maxDuration;
			} else {
				lastDuration = DEFAULT_VOICE_DURATION;
			}
			break;
		}
	}

	/**
	 * 录音布局显示
	 */
	public void show() {
		// A release less than DELAY_TIME ago still has its close queued. It is done here, before
		// the flags are reset, so that it neither stops the new recording nor loses its callbacks.
		if (isFinished && isShowing()) {
			mDelayHandler.removeCallbacksAndMessages(null);
			finishVoiceRecord();
			if (mVoiceRecordListener != null) {
				mVoiceRecordListener.onVoiceDialogClose();
			}
		}
		super.show();
		registerInCallEvent();
		/** 初始化 */
		isCancel = false;
		isFinished = false;
		// Each session starts on the progress page with a fresh counter.
		mCurrentPageFlag = PAGE_PROGRESS;
		resetLastDuration();
		// Drops any tick still queued from the previous session; otherwise two chains would each
		// advance lastDuration once a second.
		mHandler.removeMessages(MESSAGE_COUNT_DOWN_TIMER);
		/** 回调 子类开始录音 */
		if (mVoiceRecordListener != null) {
			mVoiceRecordListener.onVoiceDialogOpen();
		}
		// The layout is set again on every show(), so the view fields are re-bound here and must
		// be bound before dispatchCurrentPage uses them.
		initView();
		dispatchCurrentPage();

		// Recording starts last, after the callbacks and the views are ready.
		prepareVoiceRecord();
	}

	/**
	 * 取消录音
	 */
	public void cancel() {
		// A finished session ignores cancel(), so a call or a release during dismiss's one-second
		// delay cannot turn a finish into a cancel.
		if (isFinished) {
			//已关闭，不重复执行
		} else {
			cancelRecord(true);
			isFinished = false;
			finishVoiceRecord();
			/** 回调 录音框关闭 */
			if (mVoiceRecordListener != null) {
				mVoiceRecordListener.onVoiceDialogClose();
			}

			// Dialog.cancel() calls dismiss(). With isCancel now true, the override takes its
			// immediate branch, which unregisters the receiver and closes without delay.
			super.cancel();
		}
	}

	/**
	 * 完成录音
	 */
	public void dismiss() {
		if (!isCancel) {
			// isFinished is set before the delay so the tick chain stops and cancel() does nothing
			// while the close is pending; the page stays visible for DELAY_TIME.
			isFinished = true;
			cancelRecord(false);
			/** 先设置状态，延时关闭，以便界面操作与状态同步 */
			mDelayHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finishVoiceRecord();
					/** 回调 录音框关闭 */
					if (mVoiceRecordListener != null) {
						mVoiceRecordListener.onVoiceDialogClose();
					}
					// unregisterReceiver throws IllegalArgumentException when the receiver is not
					// registered, so that failure is swallowed here and in the branch below.
					try {
						getContext().unregisterReceiver(mInCallBroadcastReceiver);
					} catch (Exception e) {
						// ignore
					}
					try {
						// VoiceDialog.super calls Dialog's own dismiss, so the close does not post
						// itself again through this override.
						VoiceDialog.super.dismiss();
					} catch (Exception e) {
						// ignore
					}
				}
			}, DELAY_TIME);
		} else {
			try {
				getContext().unregisterReceiver(mInCallBroadcastReceiver);
			} catch (Exception e) {
				// ignore
			}
			super.dismiss();
		}
	}

	/**
	 * 设置录音状态，true：取消，false：结束
	 * 
	 * @param enable
	 *            true：取消，false：结束
	 */
	private void cancelRecord(boolean enable) {
		isCancel = enable;
	}

	/**
	 * 设置被触摸的控件作为touch事件操作，按下时启动录音，放开时录音结束
	 * 
	 * @param operationView
	 *            被触摸的操作控件
	 */
	public void setTouchEventForOperationView(View operationView) {
		// Both this listener and dispatchTouchEventForOwnerActivity feed onTouchOperation, but
		// only the owner-activity path also checks the cancel area.
		operationView.setOnTouchListener(mOnTouchListener);
	}

	/**
	 * 由所有者Activity负责将触摸事件分派过来，根据是否滑动到指定区域判断当前录音是否取消
	 * 
	 * @param event
	 *            the event
	 */
	public void dispatchTouchEventForOwnerActivity(MotionEvent event) {
		// While recording, moving inside dialogContentView marks the recording as cancelled,
		// and moving back out restores it.
		if ((mRecorder.state() == VoiceRecorder.STATE_RECORDING) && (event.getAction() == MotionEvent.ACTION_MOVE)) {
			if (isInTargetViewArea(dialogContentView, event)) {
				cancelRecord(true);
				showCancelVoiceRecordPage();
			} else {
				cancelRecord(false);
				// dispatchCurrentPage restores the recording page, or the progress page if the 123
				// ms start message has not fired yet.
				dispatchCurrentPage();
			}
		}
		// Down and up are handled whether or not the recorder is recording, so a release ends the
		// session even when no move was seen.
		onTouchOperation(event);
	}

	/**
	 * 设置录音事件监听
	 * 
	 * @param listener
	 */
	public void setVoiceRecordListener(VoiceDialogRecordListener listener) {
		mVoiceRecordListener = listener;
	}

	/**
	 * Inits the View
	 */
	private void initView() {
		setContentView(R.layout.voice_record_dialog);

		mProgressBar = (ProgressBar) this.findViewById(R.id.record_progressBar);
		mLayoutRecordArea = (FrameLayout) this.findViewById(R.id.record_area);
		mLayoutRecordVolumnArea = this.findViewById(R.id.record_volumn_area);
		mImgVolumnLevel = (ImageView) this.findViewById(R.id.record_volumn_level);
		mCancelTextView = (TextView) this.findViewById(R.id.cancel_text);
		mCountDownTextView = (TextView) this.findViewById(R.id.record_state);
		mImageCancelRecord = (ImageView) this.findViewById(R.id.image_cancel_record);
		dialogContentView = this.findViewById(R.id.record_main_area);
	}

	/**
	 * 显示录音框的进度条
	 */
	private void showProgress() {
		mLayoutRecordArea.setVisibility(View.GONE);

		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setIndeterminate(false);
	}

	/**
	 * 取消录音框的进度条显示
	 */
	private void cancelProgress() {
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * 启动录音循环
	 */
	final void startVoiceRecord() {
		cancelProgress();

		mCurrentPageFlag = PAGE_RECORD;
		showVoiceRecordPage();

		// The first tick shows the start value at once: 0 in time mode, or the full length in
		// count-down mode.
		updateCountDownTimer(lastDuration);
	}

	/**
	 * 显示录音记时界面
	 */
	public void showVoiceRecordPage() {
		mLayoutRecordArea.setVisibility(View.VISIBLE);
		mLayoutRecordVolumnArea.setVisibility(View.VISIBLE);
		mImageCancelRecord.setVisibility(View.GONE);
		mCancelTextView.setVisibility(View.VISIBLE);
		mCancelTextView.setText(R.string.psms_cancel_send_prom);
	}

	/**
	 * 显示取消录音界面
	 */
	public void showCancelVoiceRecordPage() {
		mLayoutRecordArea.setVisibility(View.VISIBLE);
		mLayoutRecordVolumnArea.setVisibility(View.GONE);
		mImageCancelRecord.setVisibility(View.VISIBLE);
		mCancelTextView.setVisibility(View.VISIBLE);
		mCancelTextView.setText(R.string.psms_cancel_send);
	}

	/**
	 * Dispatch current page.
	 */
	public void dispatchCurrentPage() {
		switch (mCurrentPageFlag) {
		case PAGE_PROGRESS:
			showProgress();
			break;
		case PAGE_RECORD:
			showVoiceRecordPage();
			break;

		default:
			break;
		}
	}

	/**
	 * 结束录音，该方法用于处理后续关闭界面，回调等操作
	 */
	final void finishVoiceRecord() {
		// Stops the recorder before any listener callback runs.
		mRecorder.stopRecording();

		/** 回调监听方法，传出本次录音时长和录音文件 */
		if (mVoiceRecordListener != null) {
			// Time mode reports lastDuration as it is; count-down reports the elapsed part, e.g.
			// max 30 with 12 left gives 18.
			int duration = lastDuration;
			if (RECORD_MODE_COUNT_DOWN == mRecordMode) {
				//倒计时模式
				if (maxDuration != NO_MAX_DURATION) {
					duration = maxDuration - lastDuration;
				} else {
					duration = DEFAULT_VOICE_DURATION - lastDuration;
				}
			} else {
				//正计时模式
			}
			// cancel() leaves only isCancel set and dismiss() leaves only isFinished set, so
			// exactly one of the two callbacks fires; with neither set, only the recorder stops.
			if (isCancel) {
				mVoiceRecordListener.onVoiceRecordCancel(duration, audioFile);
			}
			if (isFinished) {
				mVoiceRecordListener.onVoiceRecordFinish(duration, audioFile);
			}
		}
	}

	/**
	 * 启动录音，启动前可作一些准备工作
	 */
	private void prepareVoiceRecord() {
		// Each show uses a new file name under ExternalStorageChecker.getRecordDir, built from the
		// current time in milliseconds.
		audioFile = new File(ExternalStorageChecker.getRecordDir(getContext()), "record" + System.currentTimeMillis() + ".amr");
		mRecorder.startRecording(MediaRecorder.OutputFormat.AMR_NB, audioFile, getContext());
		Message curMsg = mHandler.obtainMessage(MESSAGE_START_VOICE_RECORD);
		// The 123 ms delay keeps the progress page up before startVoiceRecord switches to the
		// recording page and starts the ticks.
		mHandler.sendMessageDelayed(curMsg, 123);
	}

	/**
	 * 每秒计时
	 * 
	 * @param num
	 *            the num
	 */
	final void updateCountDownTimer(int num) {
		// A finished session stops the chain here, which also drops a tick that is still queued
		// when dismiss() runs.
		if (isFinished) {
			return;
		}
		if (isCancel) {
			// 取消区域内不更新界面，计时继续
			if (mRecorder.state() == VoiceRecorder.STATE_RECORDING) {
				// Inside the cancel area the count stops at its bound instead of closing the
				// dialog: time mode stops at maxDuration and count-down at 0. The chain continues
				// only while the recorder reports recording.
				if (mRecordMode == RECORD_MODE_TIME) {
					if ((maxDuration == NO_MAX_DURATION) || (lastDuration < maxDuration)) {
						lastDuration++;
					}
				} else if (lastDuration > 0) {
					lastDuration--;
				}
				Message curMsg = mHandler.obtainMessage(MESSAGE_COUNT_DOWN_TIMER);
				curMsg.arg1 = lastDuration;
				mHandler.sendMessageDelayed(curMsg, DELAY_TIME);
			}
			return;
		}

		// Shows the value, two apostrophes, the limit and a double quote, e.g. num 5 with limit 30
		// renders as  5''30" with a leading space; with NO_MAX_DURATION the limit shown is
		// DEFAULT_VOICE_DURATION.
		mCountDownTextView.setText(new StringBuilder(String.format(" %s''", num)).append(maxDuration != NO_MAX_DURATION ? maxDuration : DEFAULT_VOICE_DURATION).append("\"").toString());

		//计数器更新
		Resources res = getContext().getResources();
		Drawable leftIcon;
		// Even and odd values pick the two state icons in turn, so the icon flips once a second.
		if (num % 2 == 0) {
			leftIcon = res.getDrawable(R.drawable.voice_record_state_1);
		} else {
			leftIcon = res.getDrawable(R.drawable.voice_record_state_2);
		}
		mCountDownTextView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);

		//時間走動
		switch (mRecordMode) {
		case RECORD_MODE_TIME:
			//正计时模式，即向上走动
			if ((maxDuration != NO_MAX_DURATION) && (lastDuration >= maxDuration)) {
				// With limit 60, the tick that shows 60 finds lastDuration at 60 and closes as
				// finished; with NO_MAX_DURATION this never closes.
				dismiss();
				return;
			}
			lastDuration++;
			break;

		case RECORD_MODE_COUNT_DOWN:
			//倒计时模式，即从最大时长往下走动，时间到则自动完成
			if (lastDuration <= 0) {
				// Counting down from 30 shows 30 down to 0, and the tick that shows 0 closes as
				// finished.
				dismiss();
				return;
			}
			lastDuration--;
			break;

		default:
			break;
		}

		// The next tick is queued only while the session is live and recording, so a stopped
		// recorder ends the counter without closing the dialog.
		if (isFinished || isCancel || (mRecorder.state() != VoiceRecorder.STATE_RECORDING)) {
			return;
		} else {
			Message curMsg = mHandler.obtainMessage(MESSAGE_COUNT_DOWN_TIMER);
			curMsg.arg1 = lastDuration;
			mHandler.sendMessageDelayed(curMsg, DELAY_TIME);
		}
	}

	private boolean isInTargetViewArea(View targetView, MotionEvent event) {
		if (targetView != null) {
			float x = event.getX();
			float y = event.getY();
			int[] outLoc = new int[2];
			targetView.getLocationOnScreen(outLoc);
			// Only ACTION_MOVE can hit, and the bounds are strict, so a point exactly on an edge
			// is outside; a null view is never hit.
			if ((event.getAction() == MotionEvent.ACTION_MOVE) && (x > outLoc[0]) && (x < (outLoc[0] + targetView.getMeasuredWidth())) && (y > outLoc[1])
					&& (y < (outLoc[1] + targetView.getMeasuredHeight()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 对触摸事件作处理
	 * 
	 * @param event
	 *            the event
	 */
	final void onTouchOperation(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each accepted down calls AndroidUtils.vibrate with 60L and starts a new session via
			// show().
			if (!mTouchDownlock) {
				AndroidUtils.vibrate(getContext(), 60L);
				VoiceDialog.this.show();
				mTouchDownlock = true;
				mTouchUplock = false;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (!mTouchUplock) {
				// Release finishes only outside the cancel area while the recorder reports
				// recording; otherwise, e.g. after moving over the content area, it cancels.
				if (!isCancel && (mRecorder.state() == VoiceRecorder.STATE_RECORDING)) {
					VoiceDialog.this.dismiss();
				} else {
					VoiceDialog.this.cancel();
				}
				mTouchDownlock = false;
				mTouchUplock = true;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 注册通话及锁屏事件，收到时取消录音
	 */
	private void registerInCallEvent() {
		IntentFilter intent = new IntentFilter();
		intent.addAction("android.intent.action.PHONE_STATE");
		intent.addAction("android.intent.action.ANSWER");
		intent.addAction("android.intent.action.SCREEN_OFF");
		getContext().registerReceiver(mInCallBroadcastReceiver, intent);
	}

	/** 操作控件的触摸监听 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			onTouchOperation(event);
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so the
	 * start message and the ticks run there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MESSAGE_START_VOICE_RECORD:
				startVoiceRecord();
				break;

			case MESSAGE_COUNT_DOWN_TIMER:
				// arg1 is lastDuration as it was when the tick was queued.
				final int counts = msg.arg1;
				updateCountDownTimer(counts);
				break;

			default:
				break;
			}
		}
	};

	/** 音量大小变化监听 */
	private VoiceRecorder.VolumnChangedListener mVolumnChangedListener = new VoiceRecorder.VolumnChangedListener() {
		public void onVolumnChanged(int offset) {
			Resources res = getContext().getResources();
			// Offsets 0 to 8 pick voice_amp1 to voice_amp9; any other value, negative or above 8,
			// shows voice_amp10.
			switch (offset) {
			case 0:
				mImgVolumnLevel.setImageDrawable(res.getDrawable(R.drawable.voice_amp1));
				break;

			case 1:
				mImgVolumnLevel.setImageDrawable(res.getDrawable(R.drawable.voice_amp2));
				break;

			case 2:
				mImgVolumnLevel.setImageDrawable(res.getDrawable(R.drawable.voice_amp3));
				break;

			case 3:
				mImgVolumnLevel.setImageDrawable(res.getDrawable(R.drawable.voice_amp4));
				break;

			case 4:
				mImgVolumnLevel.setImageDrawable(res.getDrawable(R.drawable.voice_amp5));
				break;

			case 5:
				mImgVolumnLevel.setImageDrawable(res.getDrawable(R.drawable.voice_amp6));
				break;

			case 6:
				mImgVolumnLevel.setImageDrawable(res.getDrawable(R.drawable.voice_amp7));
				break;

			case 7:
				mImgVolumnLevel.setImageDrawable(res.getDrawable(R.drawable.voice_amp8));
				break;

			case 8:
				mImgVolumnLevel.setImageDrawable(res.getDrawable(R.drawable.voice_amp9));
				break;

			default:
				mImgVolumnLevel.setImageDrawable(res.getDrawable(R.drawable.voice_amp10));
				break;
			}
		}
	};

	/**
	 * 语音录音监听事件接口 <br>
	 * 回调顺序：onVoiceDialogOpen > onVoiceRecordCancel | onVoiceRecordFinish > onVoiceDialogClose
	 * 
	 */
	public interface VoiceDialogRecordListener {

		/**
		 * 开始录音, 一般不需要处理
		 */
		void onVoiceDialogOpen();

		/**
		 * 本次录音结束，一般不需要处理
		 */
		void onVoiceDialogClose();

		/**
		 * 录音取消
		 * 
		 * @param duration
		 *            本次录制时长
		 * 
		 * @param file
		 *            本次录音文件
		 */
		void onVoiceRecordCancel(int duration, File file);

		/**
		 * 录音完成
		 * 
		 * @param duration
		 *            本次录制时长
		 * 
		 * @param file
		 *            本次录音文件
		 */
		void onVoiceRecordFinish(int duration, File file);
	}

	/** 电话在弹出监听 */
	BroadcastReceiver mInCallBroadcastReceiver = new BroadcastReceiver() {
		// Any of the three registered actions cancels a showing dialog, but once dismiss() has set
		// isFinished, cancel() ignores it.
		public void onReceive(Context context, android.content.Intent intent) {
			if (VoiceDialog.this != null && VoiceDialog.this.isShowing()) {
				VoiceDialog.this.cancel();
			}
		};
	};
}
