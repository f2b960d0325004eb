/*
 * A list that can only be pulled down, with a speech animation in its header, and that owns a
 * speech recognizer. The base constructor builds the ListView and the header through
 * createContentView and createHeaderView. Each constructor here then calls initRecognizer, which
 * needs asrAnimView already set by createHeaderView. Pull progress reaches the AsrAnimView through
 * AsrHeaderLayout, and state changes go to a PullStateListener. Start, stop and cancel pass
 * straight to the recognizer.
 */
package com.alibaba.work.android.widget.asr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.work.android.R;
import com.taobao.speech.asr.MRecognizer;
import com.taobao.speech.asr.RecognizeListener;
import com.taobao.speech.asr.StageListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AsrListView ，带下拉刷新和语音识别功能
 *
 */
public class PullRefreshAsrListView extends PullToRefreshAdapterViewBase {

    View hintView;
    AsrAnimView asrAnimView;

    private MRecognizer recognizer;
    RecognizeListener recognizeListener;
    AtomicBoolean recognizingFlag = new AtomicBoolean(false);
    /**
     * Uses System.currentTimeMillis, so 500 is a gap in milliseconds.
     */
    Throttle throttle = new Throttle(500);

    /**
     * Field initializers run after the base constructor returns but before initRecognizer, so both
     * listeners exist when the recognizer is created.
     */
    private RecognizeListener internalRecognizeListener = new AsrRecognizeListener(this);

    private StageListener stageListener = new AsrStageListener(this);

    @Override
    protected View createContentView(Context context, AttributeSet attrs) {
        return init(context, attrs);
    }


    public PullRefreshAsrListView(Context context) {
        super(context);
        initRecognizer();
    }

    public PullRefreshAsrListView(Context context, int mode) {
        super(context, mode);
        initRecognizer();
    }

    public PullRefreshAsrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecognizer();
    }


    /**
     * The hint starts invisible. Clicks on it go to a ResetClickListener bound to this view.
     */
    public void setHintView(View child) {
        hintView = child;
        if (hintView != null) {
            hintView.setVisibility(INVISIBLE);
            hintView.setOnClickListener(new ResetClickListener(this));
        }
    }

    private void initRecognizer() {
        // Replaces the refresh height that the base took from the whole header frame (icon plus
        // animation) with the animation view's own height, so the release threshold leaves out the
        // icon. asrAnimView already has a measured height because the base measured the frame that
        // contains it.
        setRefreshHeight(asrAnimView.getMeasuredHeight());

        /**
         * 1、RecognizeListener 用来监听 ASR 的各种回调
         * 2、StageListener 用来监听录音过程中的 声音音量大小
         */
        recognizer = MRecognizer.newInstance(getContext(), internalRecognizeListener, stageListener);
        recognizer.setMaxStallTime(4000);
        recognizer.setMinRecordTime(1000);
        /**
         * 设置语音识别服务器地址
         */
        recognizer.setHost("asr.example/websocket");
        recognizer.setConnectorEnabled(true);
        setPullEnabled(true);

        setOnStateChangeListener(new PullStateListener(this));
    }

    /**
     * Reads "key_first" from the private "pullrefresh" preferences, which stays true until that
     * key is stored as false.
     */
    public boolean isFirstUse() {
        return getContext().getSharedPreferences("pullrefresh", Context.MODE_PRIVATE).getBoolean("key_first", true);
    }

    public MRecognizer getRecognizer() {
        return recognizer;
    }

    public void startRecognizing() {
        recognizer.start();
    }

    public void cancelRecognizing() {
        recognizer.cancel();
    }

    public void stopRecognizing() {
        recognizer.stop();
    }


    public void setRecognizeListener(RecognizeListener listener) {
        this.recognizeListener = listener;
    }

    protected ListView init(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setBackgroundColor(Color.WHITE);
        // Scroll events go to the base's relaying onScroll and onScrollStateChanged.
        lv.setOnScrollListener(PullRefreshAsrListView.this);
        return lv;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return false;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // A pull down also requires this view to be enabled.
        return super.isReadyForPullDown() && isEnabled();
    }

    @Override
    protected View createHeaderView(Context context, AttributeSet attrs) {
        asrAnimView = new AsrAnimView(context);
        asrAnimView.setBackgroundColor(Color.TRANSPARENT);
        int tolen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_start_tolen);
        // The height is one and a half times the dimension; for example, 40 px gives 60.
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, tolen + tolen / 2);
        asrAnimView.setLayoutParams(lps);
        // The frame receives phase updates from the base and passes them on to asrAnimView.
        AsrHeaderLayout frame = new AsrHeaderLayout(context, asrAnimView);
        frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        frame.setOrientation(LinearLayout.VERTICAL);
        ImageView mark = new ImageView(context);
        LayoutParams markLps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        markLps.gravity = Gravity.CENTER_HORIZONTAL;
        mark.setLayoutParams(markLps);
        mark.setImageResource(R.drawable.icon_alispeech);
        // The icon is added first, so it sits above the animation.
        frame.addView(mark);
        frame.addView(asrAnimView);
        return frame;
    }


    public AsrAnimView getAsrAnimView() {
        return asrAnimView;
    }

    @Override
    protected View createFooterView(Context context, AttributeSet attrs) {
        // Returning null makes the base add no footer.
        return null;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return null;
    }

    public static class AsrHeaderLayout extends LinearLayout implements PhaseListener {
        PhaseListener progressListener;

        public AsrHeaderLayout(Context context, PhaseListener progressListener) {
            super(context);
            this.progressListener = progressListener;
        }

        @Override
        public void onPhaseChanged(float progress) {
            if (progressListener != null) {
                progressListener.onPhaseChanged(progress);
            }
        }
    }

    /**
     * Drops calls that arrive too soon after the last one that ran.
     */
    class Throttle {
        long lastTime;
        long minInterval;

        public Throttle(long minInterval) {
            this.minInterval = minInterval;
        }

        public boolean isIntervalElapsed(long time) {
            // The test is strict: with an interval of 500, a call 500 ms after the last run is
            // skipped and one at 501 ms runs. Because lastTime starts at 0, the first call always
            // runs.
            return (time - lastTime) > minInterval;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        /**
         * Synchronized so the check and the update of lastTime happen together. The time is
         * recorded before the runnable runs.
         */
        public synchronized void runIfElapsed(Runnable runnable) {
            long now = System.currentTimeMillis();
            if (isIntervalElapsed(now)) {
                setLastTime(now);
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }
}
