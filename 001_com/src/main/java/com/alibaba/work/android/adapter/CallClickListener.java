/*
 * Shows the free-call dialog for one row's number using the adapter's context; SearchResultAdapter
 * attaches one only when that row has a non-empty number.
 */
package com.alibaba.work.android.adapter;

import android.view.View;

import com.alibaba.phone.util.CallHelper;

class CallClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	private final String number;

	CallClickListener(SearchResultAdapter adapter, String number) {
		this.adapter = adapter;
		this.number = number;
	}

	public void onClick(View v) {
		CallHelper.showFreeCallDialog(adapter.context, number, v);
	}
}
