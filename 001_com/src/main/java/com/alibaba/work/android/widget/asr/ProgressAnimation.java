/*
 * Turns a progress percentage into segment colors. setProgress moves toward the requested value by
 * at most maxStep per call and stores the result in pendingProgress. Each updateSegments call
 * reads that value once. Above 30 it keeps a BaseSweepAnimation heading for a proportional target;
 * at 30 or less it switches to finishing and lets the follower fill the segments. Both paths
 * sample the chosen animation at the current wall-clock time.
 */
package com.alibaba.work.android.widget.asr;

import android.view.animation.Animation;

public class ProgressAnimation extends BaseSweepAnimation {
    private boolean finishing = false;
    private int maxStep = 20;
    private int currentProgress = 0;
    private BaseSweepAnimation activeAnimation;
    private int startAngle;
    private int endAngle;
    private BaseSweepAnimation follower;
    private int baseAlpha;
    /**
     * Only a value from 1 to 100 is read, and updateSegments then sets it to -1, so each
     * setProgress value takes effect at most once.
     */
    private int pendingProgress;

    public ProgressAnimation(int segmentSweepStartColor, int segmentSweepEndColor,
                             int segmentSweepTrailColor) {
        super(segmentSweepStartColor, segmentSweepEndColor, segmentSweepTrailColor,
                3 * frameInterval,9 * frameInterval, 12);
        // The three constructor arguments become the start, end and trail values of each animation
        // that createActiveAnimation builds.
        startAngle = segmentSweepStartColor;
        endAngle = segmentSweepEndColor;
        baseAlpha = segmentSweepTrailColor;
        setFillAfter(true);
    }

    public void setFollower(BaseSweepAnimation follower) {
        this.follower = follower;
    }

    @Override
    public void start() {
    }

    @Override
    public void setEndColor(int endColor) {
    }


    public void updateSegments(int[] segments, boolean segmentsHidden) {
        if (pendingProgress > 0 && pendingProgress <= 100) {
            int progress = pendingProgress;
            pendingProgress = -1;

            float realProgress = progress / 100f;
            if (progress > 30) {
                finishing = false;

                // Example: startAngle 10, endAngle 110 and progress 40 give 10 + (int)(0.4 * 100)
                // = 50.
                int target = startAngle + (int) (realProgress * (endAngle - startAngle));

                BaseSweepAnimation ra = getActiveAnimation();
                // If there is no animation yet, or the last one has ended, a new one starts toward
                // target.
                if (ra == null || ra.hasEnded()) {
                    ra = createActiveAnimation(startAngle, target, baseAlpha);
                } else {
                    long currentTime = System.currentTimeMillis();
                    ra.computeColorsAt(currentTime, segments, false);
                    // While the phase is below getActiveRatio, the running animation's end can
                    // only move forward; a lower target keeps the old end.
                    if (ra.phase < getActiveRatio()) {
                        if (target < ra.getEndColor()) {
                            applyStep(segments, true);
                            return;
                        } else {
                            ra.setEndColor(target);
                        }
                    } else {
                        // segments[0], just filled by computeColorsAt, is compared with target;
                        // only a higher target restarts the animation.
                        if (target < segments[0]) {
                            applyStep(segments, false);
                            return;
                        } else {
                            ra = createActiveAnimation(startAngle, target, baseAlpha);
                        }
                    }
                }
            } else {
                finishing = true;
            }
        }

        // This also runs when nothing was pending, so the segments are refreshed on every call.
        if (finishing) {
            // Delegate the segment colors to the follower animation
            if (follower != null) {
                long currentTime = System.currentTimeMillis();
                follower.computeColorsAt(currentTime, segments, segmentsHidden);
            }
        } else {
            BaseSweepAnimation ra = getActiveAnimation();
            if (ra != null) {
                long currentTime = System.currentTimeMillis();
                ra.computeColorsAt(currentTime, segments, false);
                if (ra.phase < getActiveRatio()) {
                    applyStep(segments, true);
                } else {
                    applyStep(segments, false);
                }
            }
        }
    }

    private void applyStep(int[] segments, boolean b) {
    }

    /**
     * Replaces activeAnimation, which getActiveAnimation returns, so later calls sample only the
     * newest instance.
     */
    private BaseSweepAnimation createActiveAnimation(int sa, int ea, int trailAlpha) {
        activeAnimation = new BaseSweepAnimation(sa,ea,trailAlpha,3 * frameInterval,9 * frameInterval,12);
        activeAnimation.setFillAfter(true);
        activeAnimation.start();
        return activeAnimation;
    }

    private BaseSweepAnimation getActiveAnimation() {
        return activeAnimation;
    }

    @Override
    public void setAnimationListener(Animation.AnimationListener animationListener) {
    }

    @Override
    protected void computeColorsAt(long currentTime, int[] segmentColors, boolean hidden) {
        super.computeColorsAt(currentTime, segmentColors, hidden);
    }
    /**
     * Example with maxStep 20: from 0, setProgress(75) stores 20, the next call stores 40, then
     * 60, then 75. Reaching a distant value therefore takes repeated calls.
     */
    public void setProgress(int progress) {
        if (Math.abs(currentProgress - progress) > maxStep) {
            pendingProgress = progress > currentProgress ?
                    currentProgress + maxStep : currentProgress - maxStep;
        } else {
            pendingProgress = progress;
        }
        currentProgress = pendingProgress;
    }
}
