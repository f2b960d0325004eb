package com.alibaba.aliwork.alipng.pathsearch.view;

import android.view.View;

/**
 * Sends a whole-row click to the row's handler as message 0 in mode 0, or 1 in any other mode,
 * with the row's tag as the payload.
 */
class RowClickListener implements View.OnClickListener {
	final SearchListItemView view;

	RowClickListener(SearchListItemView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.mode == 0) {
			view.handler.obtainMessage(0,
					view.getTag()).sendToTarget();
		} else {
			view.handler.obtainMessage(1,
					view.getTag()).sendToTarget();
		}

	}
}
