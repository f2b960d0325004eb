/*
 * Caps the measured height of a LinearLayout when maxHeight is nonzero.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxHeightLinearLayout extends LinearLayout {

	public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxHeightLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST replaces the parent's height spec outright; with 200, the layout may be up to
		// 200 px whatever the parent offered.
		if (maxHeight != 0)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private int maxHeight;
}
