/*
 * A sweep animation that repeats forever, with a 500 ms looping alpha used for rotation and, on
 * request, a 300 ms fade. It registers itself as its own listener to learn when the first cycle
 * repeats and when the fade ends. Only the start and fade-end events reach the outside listener.
 * computeFrame samples all three animations into a FrameState and asks for more frames until the
 * fade has ended.
 */
package com.alibaba.work.android.widget.asr;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class RingAnimation extends BaseSweepAnimation implements Animation.AnimationListener {
    AlphaAnimation fadeAnimation;
    /**
     * The base listener slot holds this object, so an outside listener is stored here instead.
     */
    private AnimationListener userListener;
    /**
     * False from start until the first repeat; after that, computeFrame no longer computes segment
     * colors.
     */
    private boolean repeating = false;
    private boolean fadeDone = false;
    /**
     * Set when a fade is requested before the first repeat; onAnimationRepeat then starts the
     * fade.
     */
    private boolean fadePending = false;
    private int endIndex;
    private int startIndex;
    private int startPosition;
    private int endPosition;
    AlphaAnimation loopAlphaAnimation;

    public RingAnimation(int startColor, int endColor, int trailColor, int startIndex,int endIndex, int startPosition, int endPosition) {
        super(startColor,endColor,trailColor,2 * frameInterval,5 * frameInterval,7);
        this.endIndex = endIndex;
        this.startIndex = startIndex;
        this.startPosition = startPosition;
        this.endPosition = endPosition;

        loopAlphaAnimation = new AlphaAnimation(0, 1);
        loopAlphaAnimation.setRepeatCount(Animation.INFINITE);
        loopAlphaAnimation.setRepeatMode(Animation.RESTART);
        loopAlphaAnimation.setInterpolator(new LinearInterpolator());

        setPhaseOffset(2);
        // Replaces whatever duration the super constructor set.
        setDuration(9 * frameInterval);
        loopAlphaAnimation.setDuration(500);
        setRepeatCount(Animation.INFINITE);
        setRepeatMode(Animation.RESTART);

        // Calls super directly because the override below only stores an outside listener.
        super.setAnimationListener(this);
    }

    /**
     * 请求渐变：若动画已进入重复阶段则立即开始，否则在下一次重复时开始
     */
    public void requestFade() {
        if (repeating) {
            startFadeAnimation();
        } else {
            fadePending = true;
        }
    }

    private void startFadeAnimation() {
        fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setDuration(300);
        fadeAnimation.setInterpolator(new LinearInterpolator());
        // Animation.start defers the start time to the first getTransformation call, so the 300 ms
        // count from the first sampled frame.
        fadeAnimation.start();
        fadeAnimation.setAnimationListener(this);
    }

    @Override
    public void setAnimationListener(AnimationListener animationListener) {
        this.userListener = animationListener;
    }

    @Override
    public void start() {
        super.start();
        fadeDone = false;
        loopAlphaAnimation.start();
        // Cleared so secondaryAlpha falls back to startPosition until a new fade starts.
        fadeAnimation = null;
    }

    public static class FrameState{
        /**
         * computeFrame sets this and the other int fields to -1 whenever they are not computed for
         * the frame.
         */
        public int primaryAlpha = -1;
        /**
         * Supplied by the caller; it needs at least five entries once the frame index reaches 9.
         */
        public int[] segmentAlphas;
        public boolean segmentsHidden;
        public int secondaryAlpha = -1;
        public int rotation = 0;
    }

    @Override
    public void computeColorsAt(long time, int[] colors, boolean hidden) {
        super.computeColorsAt(time, colors, hidden);
        // From frame 5 on, the segments turn opaque white one per frame: at frame 7, segments 0 to
        // 2 are white.
        int frameIndex = getFrameIndex();
        if( frameIndex >= 5){
            colors[0] = 0xffffffff;
        }
        if( frameIndex >= 6){
            colors[1] = 0xffffffff;
        }
        if( frameIndex >= 7){
            colors[2] = 0xffffffff;
        }
        if( frameIndex >= 8){
            colors[3] = 0xffffffff;
        }
        if( frameIndex >= 9){
            colors[4] = 0xffffffff;
        }
    }

    public boolean computeFrame(long currentTime, FrameState state) {
        boolean requestNextFrame = false;
        // One Transformation is shared by all three animations, so each alpha must be read before
        // the next getTransformation call overwrites it.
        Transformation transformation = new Transformation();
        state.rotation = -1;
        state.secondaryAlpha = -1;
        state.primaryAlpha = -1;

        // With infinite repeats this keeps returning true; only fadeDone ends the frame requests.
        if (super.getTransformation(currentTime, transformation)) {
            requestNextFrame = true;

            if (!fadeDone) {

                if (repeating) {
                    // After the first repeat, every segment is -1 and primaryAlpha is held at
                    // endIndex.
                    for (int i = 0; i < state.segmentAlphas.length; i++) {
                        state.segmentAlphas[i] = -1;
                    }
                    state.primaryAlpha = endIndex;
                } else {
                    computeColors(currentTime, state.segmentAlphas,
                            state.segmentsHidden, transformation);
                    int frameIndex = getFrameIndex();
                    int[] colors = state.segmentAlphas;
                    if( frameIndex >= 5){
                        colors[0] = 0xffffffff;
                    }
                    if( frameIndex >= 6){
                        colors[1] = 0xffffffff;
                    }
                    if( frameIndex >= 7){
                        colors[2] = 0xffffffff;
                    }
                    if( frameIndex >= 8){
                        colors[3] = 0xffffffff;
                    }
                    if( frameIndex >= 9){
                        colors[4] = 0xffffffff;
                    }
                    // Example: startIndex 10, endIndex 60 and alpha 0.4 give 10 + (int)(50 * 0.4)
                    // = 30.
                    state.primaryAlpha = startIndex + (int) ((endIndex - startIndex)
                            * transformation.getAlpha());
                }

                if (fadeAnimation == null) {
                    state.secondaryAlpha = startPosition;
                } else {
                    fadeAnimation.getTransformation(currentTime, transformation);
                    state.secondaryAlpha = startPosition + (int) ((endPosition - startPosition)
                            * transformation.getAlpha());
                }

                // The loop lasts 500 ms, so at 250 ms the alpha is 0.5 and the rotation is 180.
                loopAlphaAnimation.getTransformation(currentTime, transformation);
                state.rotation = (int) (360f * transformation.getAlpha());
            }
        }

        // Once the fade has ended, the fields stay at -1 and false is returned.
        requestNextFrame &= !fadeDone;
        return requestNextFrame;
    }


    @Override
    public void onAnimationStart(Animation animation) {
        // Only this animation's own start resets repeating and reaches userListener.
        if (animation == this) {
            repeating = false;
            if (userListener != null) {
                userListener.onAnimationStart(this);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the fade's end counts; the sweep itself repeats without end.
        if (animation == fadeAnimation) {
            fadeDone = true;
            if (userListener != null) {
                userListener.onAnimationEnd(this);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // The fade has no repeat count set, so in practice these calls come from the sweep.
        repeating = true;
        if (fadePending) {
            fadePending = false;
            startFadeAnimation();
        }
    }




}
