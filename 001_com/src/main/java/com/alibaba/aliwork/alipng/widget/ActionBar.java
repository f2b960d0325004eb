/*
 * Builds a horizontal bar in code when inflated. It holds a back button at its own size with a
 * 15-pixel right margin, followed by an empty FrameLayout that takes the remaining width through
 * weight 1, with 7-pixel top and bottom margins.
 */
package com.alibaba.aliwork.alipng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alibaba.work.android.R;

public class ActionBar extends LinearLayout {
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}

	private void setupViews() {
		setOrientation(HORIZONTAL);

		ImageButton backBtn = new ImageButton(getContext());
		backBtn.setBackgroundResource(R.drawable.aliglmap_icon_back);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = 15;
		// Weight 0 keeps the button at its wrapped width, so only the holder grows.
		params.weight = 0;

		this.addView(backBtn, params);

		FrameLayout holder = new FrameLayout(getContext());
		LinearLayout.LayoutParams paramHolder = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramHolder.weight = 1;
		paramHolder.bottomMargin = 7;
		paramHolder.topMargin = 7;
		
		this.addView(holder, paramHolder);
	}
}
