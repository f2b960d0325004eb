/*
 * Fixes the sweep to 12 segments with 3 frame intervals active and 9 idle, shifted by one segment.
 * updateColors advances the animation and fills a FrameState.
 */
package com.alibaba.work.android.widget.asr;

import android.view.animation.Transformation;

public class ColorSweepAnimation extends BaseSweepAnimation {

	public static class FrameState {

		public int currentColor = -1;
		public int[] colors;
		public boolean changed;
	}

	private int startIndex;
	private int endIndex;

	public ColorSweepAnimation(int startColor, int endColor, int idleColor, int startIndex, int endIndex) {
		super(startColor, endColor, idleColor, (long) (frameInterval * 3), (long) (frameInterval * 9), 12);
		setPhaseOffset(1);
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	public boolean updateColors(long elapsedRealTime, FrameState frameState) {
		Transformation t = new Transformation();
		boolean change = super.getTransformation(elapsedRealTime, t);
		if (change) {
			// frameState.changed is passed as isStopping, so it chooses the sweep direction.
			computeColors(elapsedRealTime, frameState.colors, frameState.changed, t);
			int phase = getFrameIndex();
			int[] colors = frameState.colors;
			int disturbCount = 2;
			int count = colors.length;
			// blank out the trailing entries during the first frames
			if (phase == 0) {
				// Frame indices 0, 1 and 2 blank the last 3, 2 and 1 entries, so the sweep grows
				// in from the end. colors needs at least three entries.
				for (int i = 0; i < disturbCount + 1; i++) {
					colors[count - i - 1] = -1;
				}
			}
			if (phase == 1) {
				for (int i = 0; i < disturbCount; i++) {
					colors[count - i - 1] = -1;
				}
			}
			if (phase == 2) {
				for (int i = 0; i < disturbCount - 1; i++) {
					colors[count - i - 1] = -1;
				}
			}

			float percent = t.getAlpha();
			// Interpolates an index by progress; for example, startIndex 0 and endIndex 10 at 0.5
			// give 5.
			frameState.currentColor = startIndex + (int) ((endIndex - startIndex) * percent);
		}
		return change;
	}

	@Override
	public void start() {
		super.start();
	}
}
