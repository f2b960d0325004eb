/*
 * A pull-to-refresh header with a label, an arrow and a progress bar, moved between pulling,
 * ready-to-release and refreshing states by calls from outside. The arrow flips up 180° for
 * release and back down for pull, each over 150 ms with fillAfter, so the rotated pose stays after
 * the animation. showRefreshing swaps the arrow for the spinner, and showPullLabel brings the
 * arrow back. The caller supplies the three labels, a mode that picks the arrow image, and a style
 * array that may give the text color.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.work.android.R;

/**
 * 下拉刷新头部
 */
public class PullToRefreshHeader extends FrameLayout {

    private final TextView titleView;
    private final ImageView arrowView;
    private final ProgressBar progressBar;
    private final Animation flipUpAnimation;
    private final Animation flipDownAnimation;

    private String releaseLabel;
    private String refreshingLabel;
    private String pullLabel;

    public PullToRefreshHeader(Context context, int mode, String releaseLabel, String pullLabel, 
    		String refreshingLabel, TypedArray style) {
        super(context);

        ViewGroup frame = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_list_header, this);

        titleView = (TextView) frame.findViewById(R.id.pull_to_refresh_text);
        arrowView = (ImageView) frame.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) frame.findViewById(R.id.pull_to_refresh_progress);

        final Interpolator interpolator = new LinearInterpolator();

        // Both rotations pivot on the arrow's center (0.5 of its own size on each axis) and run
        // linearly, so the down flip exactly reverses the up flip.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(interpolator);
        flipUpAnimation.setDuration(150);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(interpolator);
        flipDownAnimation.setDuration(150);
        flipDownAnimation.setFillAfter(true);

        this.refreshingLabel = refreshingLabel;
        this.pullLabel = pullLabel;
        this.releaseLabel = releaseLabel;

        // Only the pull-up mode gets the up arrow; any other mode value gets the down arrow.
        switch(mode) {
            case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH:
                arrowView.setImageResource(R.drawable.pulltorefresh_up_arrow);
                break;
            default:
                arrowView.setImageResource(R.drawable.pulltorefresh_down_arrow);
                break;
        }

        // 样式中定义的文字颜色
        if (style.hasValue(2)) {
            // Index 2 of the style array is read only when it holds a value, so without it the
            // layout's text color stays. Color.BLACK is only the fallback the call requires.
            setTitleColor(style.getColor(2, Color.BLACK));
        }
    }

    /**
     * Used after showRefreshing, which cleared the animation, so the arrow comes back unrotated
     * and the spinner is hidden.
     */
    public void showPullLabel() {
        titleView.setText(pullLabel);
        arrowView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void showReleaseLabel() {
        titleView.setText(releaseLabel);
        // Clearing first restarts the flip from 0° even if an earlier flip is still running.
        arrowView.clearAnimation();
        arrowView.startAnimation(flipUpAnimation);
    }

    public void showRefreshing() {
    	titleView.setText(refreshingLabel);
        arrowView.clearAnimation();
        arrowView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Rotates the arrow back and shows the pull label.
     */
    public void flipBackToPull() {
        titleView.setText(pullLabel);
        arrowView.clearAnimation();
        // Meant to follow showReleaseLabel: the down flip starts from -180°, the pose the up flip
        // left behind.
        arrowView.startAnimation(flipDownAnimation);
    }

    
    /**
     * Set the text color to use.
     * 
     * @param color - the color.
     */
    public void setTitleColor(int color) {
    	titleView.setTextColor(color);
    }
    
}
