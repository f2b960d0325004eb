/*
 * A LinearLayout holding a list of ImageView dots and a selected index. Both constructors only
 * create the empty list; nothing here adds dots or changes the selection, which starts at 0.
 */
package com.alibaba.work.android.widget.aliway;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MyViewFlipperNavigation extends LinearLayout {

	private List<ImageView> dots;
	private int selected = 0;

	public MyViewFlipperNavigation(Context context) {
		super(context);
		this.dots = new ArrayList<ImageView>();
	}

	public MyViewFlipperNavigation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.dots = new ArrayList<ImageView>();
		
	}

}
