/*
 * The same pull-down list as PullRefreshAsrListView, without a recognizer. The base constructor
 * gets the ListView from createContentView and the header from createHeaderView, which stacks an
 * icon above an AsrAnimView. Pull progress reaches the AsrAnimView through HeaderLayout. No footer
 * is made and isReadyForPullUp is false, so pulling up is never offered.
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

public class PullRefreshListView extends PullToRefreshAdapterViewBase {

    AsrAnimView asrAnimView;

    @Override
    protected View createContentView(Context context, AttributeSet attrs) {
        return init(context, attrs);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected ListView init(Context context, AttributeSet attrs) {
        // The ListView is built without attrs, so XML attributes given to this view are not passed
        // on to it.
        ListView lv = new ListView(context);
        lv.setBackgroundColor(Color.WHITE);

        lv.setOnScrollListener(PullRefreshListView.this);
        return lv;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return false;
    }

    @Override
    protected View createHeaderView(Context context, AttributeSet attrs) {
        asrAnimView = new AsrAnimView(context);
        asrAnimView.setBackgroundColor(Color.TRANSPARENT);
        int tolen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_start_tolen);
        // The height is 1.5 times the dimension; a value of 40 px gives 60.
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, tolen + tolen / 2);
        asrAnimView.setLayoutParams(lps);
        HeaderLayout frame = new HeaderLayout(context, asrAnimView);
        frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        frame.setOrientation(LinearLayout.VERTICAL);
        ImageView mark = new ImageView(context);
        LayoutParams markLps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        markLps.gravity = Gravity.CENTER_HORIZONTAL;
        mark.setLayoutParams(markLps);
        mark.setImageResource(R.drawable.icon_alispeech);
        frame.addView(mark);
        frame.addView(asrAnimView);
        return frame;
    }

    @Override
    protected View createFooterView(Context context, AttributeSet attrs) {
        // A null footer makes the base skip adding one.
        return null;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return null;
    }

    /**
     * Implements PhaseListener because the base checks headerView for that interface before
     * passing on pull progress.
     */
    public static class HeaderLayout extends LinearLayout implements PhaseListener {
        PhaseListener progressListener;

        public HeaderLayout(Context context, PhaseListener progressListener) {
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
}
