/*
 * Item click handler for SouRenSearchResultActivity's result list. With a network connected, it
 * opens WorkPostDetailsActivity for the tapped MessageItem; offline, it only shows the network
 * failure toast.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.entity.PostData.PostList.MessageItem;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final SouRenSearchResultActivity activity;

    SearchResultItemClickListener(SouRenSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Connectivity is checked first, so an offline tap never reads the item.
        if (ConnectivityUtils.isAnyNetworkConnected(activity.context)) {
            // The adapter must hold MessageItem objects. A null item is ignored.
            MessageItem item = (MessageItem) parent.getItemAtPosition(position);
            if (item != null) {
                Intent intent = new Intent(activity, WorkPostDetailsActivity.class);
                // The numeric id is passed as a string extra, so 42 becomes "42".
                intent.putExtra("postId", Integer.toString(item.id));
                activity.startActivity(intent);
            }
        } else {
            ToastUtils.showToast(activity.resources.getString(R.string.network_fail));
        }
    }
}
