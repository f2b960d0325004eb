/*
 * Opens the detail screen for a tapped company notification, but only after checking that a
 * network is connected. With a network and an item, it starts AliwayDetailActivity with the thread
 * id, the title and a fixed forum name. A null item or no network shows a toast instead.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.aliwork.framework.domains.companyinfo.CompanyNotification;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.aliway.AliwayDetailActivity;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
	final WorkNotificationListActivity activity;

	NotificationItemClickListener(WorkNotificationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a network no intent is built, and only the network_fail toast appears.
		if (ConnectivityUtils.isAnyNetworkConnected(this.activity))//判断是否有网络连接
		{
				Intent detailIntent = new Intent(this.activity,AliwayDetailActivity.class);
				// The adapter's item is cast to CompanyNotification, so the list must hold only
				// that type.
				CompanyNotification item = (CompanyNotification) parent
						.getItemAtPosition(position);

				if (item != null) {
					detailIntent.putExtra("ThreadId", item.getThreadId());
					// The forum name extra is a fixed string, not a value taken from the item.
					detailIntent.putExtra("ForumName", "阿里味儿");
					detailIntent.putExtra("Title", item.getTitle());
					this.activity.startActivity(detailIntent);
				} else
					ToastUtils.showToast(this.activity
							.getString(R.string.work_notification_detail_not_exist));

		}else{
			ToastUtils.showToast(this.activity
					.getString(R.string.network_fail));
		}
	}
}
