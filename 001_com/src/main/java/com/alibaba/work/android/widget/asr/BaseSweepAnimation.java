/*
 * Paints a repeating color sweep across a row of segments. Each frame, the linear progress stored
 * in the transformation's alpha becomes a phase in [0,1], shifted by a segment offset. Each
 * segment reads its color from a ramp that rises from startColor to endColor in the active part of
 * the cycle and falls from endColor toward tailColor in the idle part. Neighbouring segments sit
 * one segmentStep apart in phase. Callers must supply the colors array, which computeColors
 * overwrites in place.
 */
package com.alibaba.work.android.widget.asr;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class BaseSweepAnimation extends Animation {

	private int startColor;
	private int endColor;
	private int tailColor;
	private long activeDuration;
	private long idleDuration;
	private int segmentCount;
	private float segmentStep;

	private int frameIndex = 0;
	private long stepDuration;
	public float phase;
	private long cycleDuration = 0;
	private float activeRatio;
	private float idleRatio;
	public static long frameInterval = 33;
	private float durationScale = 1;

	// shift of the sweep, in segments
	private int phaseOffset = 0;
	private long timeOffset = 0;

	public BaseSweepAnimation(int startColor, int endColor, int tailColor, long activeDuration, long idleDuration, int segmentCount) {
		super();

		this.startColor = startColor;
		this.endColor = endColor;
		this.tailColor = tailColor;
		this.activeDuration = activeDuration;
		this.idleDuration = idleDuration;
		this.segmentCount = segmentCount;
		// Phase gap between neighbouring segments; 12 segments give 1/12.
		this.segmentStep = 1f / (float) this.segmentCount;

		cycleDuration = this.activeDuration + this.idleDuration;

		setDuration(this.activeDuration + this.idleDuration);
		// Integer division: for example, (99 + 297) / 12 = 33 ms per frame index.
		stepDuration = (activeDuration + idleDuration) / segmentCount;
		// The two ratios sum to 1 here, because the duration was just set to active plus idle. For
		// example, 99/396 = 0.25 active.
		activeRatio = (float) this.activeDuration / (float) getDuration();
		idleRatio = (float) this.idleDuration / (float) getDuration();

		setInterpolator(new LinearInterpolator());
	}

	public float getActiveRatio() {
		return this.activeRatio;
	}

	/**
	 * @param color
	 */
	public void setEndColor(int color) {
		endColor = color;
	}

	public int getEndColor() {
		return endColor;
	}

	@Override
	public void setDuration(long durationMillis) {
		super.setDuration(durationMillis);
		// Scales phase speed by the set duration relative to the active+idle cycle. During
		// construction this is 1, because both durations are already assigned; setting a duration
		// twice as long gives 2.
		durationScale = (float) getDuration() / (float) (activeDuration + idleDuration);
	}

	/**
	 * Shifts the sweep by the given number of segments.
	 * 
	 * @param offset
	 */
	public void setPhaseOffset(int offset) {
		// Java's % keeps the sign, so a negative offset stays negative; computeColors adds 1 to a
		// negative phase.
		phaseOffset = offset % segmentCount;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	protected void computeColors(long elapsedRealTime, int[] colors, boolean isStopping, Transformation t) {
		frameIndex = (int) (((elapsedRealTime - getStartTime())) / stepDuration);
		float alpha = t.getAlpha();
		// Phase is progress times scale, plus the segment offset, plus the time offset as a
		// fraction of the cycle. For example, alpha 0.5, scale 1 and offset 1 of 12 give about
		// 0.583. Only one wrap each way is applied.
		phase = alpha * durationScale + (float) phaseOffset * (float) segmentStep + (float) timeOffset / cycleDuration;
		if (phase < 0)
			phase += 1;
		if (phase > 1)
			phase -= 1;
		float cur = phase;
		for (int i = 0; i < colors.length; i++) {
			colors[i] = -1;
			if (cur < 0) {
				cur += 1;
			}
			if (cur > 1) {
				cur -= 1;
			}
			// Active part: for example, cur 0.125 with activeRatio 0.25 lands halfway from
			// startColor to endColor. Otherwise the color falls from endColor toward tailColor
			// across the idle part.
			if (0 <= cur && cur <= activeRatio) {
				colors[i] = startColor + (int) (cur / activeRatio * (endColor - startColor));

			} else {
				colors[i] = endColor - (int) ((cur - activeRatio) / idleRatio * (endColor - tailColor));
			}
			// Running steps segments back in phase and stopping steps them forward, which reverses
			// the sweep's direction.
			if (!isStopping) {
				cur -= segmentStep;
			} else {
				cur += segmentStep;
			}
		}
	}

	/**
	 * Computes the colors for the given time if the animation is still running.
	 * 
	 * @param elapsedRealTime
	 * @param colors
	 * @param isStopping
	 */
	protected void computeColorsAt(long elapsedRealTime, int[] colors, boolean isStopping) {
		Transformation t = new Transformation();
		// getTransformation returns false once the animation has finished, leaving colors
		// untouched.
		boolean animateChange = getTransformation(elapsedRealTime, t);
		if (animateChange) {
			computeColors(elapsedRealTime, colors, isStopping, t);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Stores linear progress in alpha so computeColors can read it back as the phase base.
		t.setAlpha(interpolatedTime);
	}
}
