/*
 * Keeps SplashActivity's page dots and action button in step with the pager. Each selection
 * disables every dot and enables the selected one. The button fades in only on the last page: with
 * pageCount 4, position 3 shows it and position 2 hides it.
 */
package com.alibaba.work.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

class SplashPageChangeListener implements ViewPager.OnPageChangeListener {
	final SplashActivity activity;

	SplashPageChangeListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Assumes dotsLayout has at least pageCount children, each an ImageView.
		for (int i = 0; i < activity.pageCount; i++) {
			ImageView selectedDot = (ImageView) activity.dotsLayout.getChildAt(i);
			selectedDot.setEnabled(false);
		}
		activity.dotsLayout.getChildAt(position).setEnabled(true);
		if (position == activity.pageCount - 1) {
			activity.actionButton.setVisibility(View.VISIBLE);
			activity.actionButton.startAnimation(activity.fadeIn);
		} else {
			activity.actionButton.setVisibility(View.GONE);

		}
	}
}
