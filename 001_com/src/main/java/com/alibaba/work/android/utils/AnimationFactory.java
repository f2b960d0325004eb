/*
 * Builds a new 300 ms linear alpha animation on each call, either fading in or fading out.
 * setFillAfter keeps the final opacity after the animation ends, so a faded-out view stays
 * invisible until something else changes it.
 */
package com.alibaba.work.android.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class AnimationFactory {    
	public static Animation fadeIn() {
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());

		return animation;
	}

	public static Animation fadeOut() {
		Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());

		return animation;
	}
}
