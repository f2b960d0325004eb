/*
 * Searches for the tapped list entry's text when a network is connected; otherwise it shows the
 * network-failure toast without searching.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	
	final WorkSearchAcitivity activity;
	
	SearchItemClickListener(WorkSearchAcitivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (ConnectivityUtils.isAnyNetworkConnected(activity)) {
			// The key is the item's toString(), so whatever type the adapter holds, its string
			// form becomes the query.
			String key = ((Adapter) parent.getAdapter()).getItem(position).toString();
			activity.search(key);
		} else {
			ToastUtils.showToast(activity.res.getString(R.string.network_fail));
		}
	}
}
