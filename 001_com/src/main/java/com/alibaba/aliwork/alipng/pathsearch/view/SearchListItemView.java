/*
 * List row that reports clicks through the Handler given to setHandler. A tap on the go-here
 * button sends message 2 in mode 0, or 3 otherwise, and a tap elsewhere on the row goes through
 * RowClickListener as 0 or 1. Each message carries the view's tag. setMode also swaps the record
 * and search icons, so it must run after inflation, when those child views exist.
 */
package com.alibaba.aliwork.alipng.pathsearch.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.work.android.R;

public class SearchListItemView extends LinearLayout implements View.OnClickListener {
	public SearchListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchListItemView(Context context) {
		super(context);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_gohere:
				if (mode == 0) {
					handler.obtainMessage(2, getTag()).sendToTarget();
				} else {
					handler.obtainMessage(3, getTag()).sendToTarget();

				}
				break;
		}

	}

	Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	int mode;

	public void setMode(int mode) {
		this.mode = mode;
		if (mode == 0) {
			this.findViewById(R.id.img_record).setVisibility(View.VISIBLE);
			this.findViewById(R.id.img_search).setVisibility(View.INVISIBLE);
		} else {
			this.findViewById(R.id.img_record).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.img_search).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Listeners go here rather than in the constructors because the button exists only after
		// inflation; the row gets its own listener so row taps send different codes than button
		// taps.
		findViewById(R.id.btn_gohere).setOnClickListener(this);
		setOnClickListener(new RowClickListener(this));

	}

}
