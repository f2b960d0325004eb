/*
 * A BaseSweepAnimation with two equal timings of 8 * frameInterval and a phase offset of 3.
 */
package com.alibaba.work.android.widget.asr;

public class PulseAnimation extends BaseSweepAnimation {

    public PulseAnimation(int segmentSweepStartColor, int segmentSweepEndColor, int segmentSweepTrailColor) {
        super(segmentSweepStartColor, segmentSweepEndColor, segmentSweepTrailColor,8 * frameInterval,8 * frameInterval,16);
        setPhaseOffset(3);
    }

}
