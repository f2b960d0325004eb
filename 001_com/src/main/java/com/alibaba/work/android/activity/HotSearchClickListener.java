/*
 * When a hot-search item is tapped while a network is connected, reads that item and runs a search
 * for its word; offline, it only shows the network-failure toast.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.aliwork.framework.domains.search.HotSearchDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

class HotSearchClickListener implements AdapterView.OnItemClickListener {

	final WorkSearchAcitivity activity;

	HotSearchClickListener(WorkSearchAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (ConnectivityUtils.isAnyNetworkConnected(activity)) {
			// The adapter's items must be HotSearchDomain objects, because any other type would
			// throw ClassCastException at this cast.
			HotSearchDomain item = (HotSearchDomain) parent.getAdapter().getItem(position);
			activity.search(item.getWord());
		} else {
			ToastUtils.showToast(activity.res.getString(R.string.network_fail));
		}
	}
}
