/*
 * Handles a tap on a source in the group popup. It toggles the popup, shows the source's name and
 * count as the title, stores the source id and system type on the activity, and reloads the task
 * list from page 1.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.aliwork.framework.domains.approvegroup.ApproveGroupEntity;

class ApproveGroupItemClickListener implements AdapterView.OnItemClickListener {

	final ApproveTaskHomeActivity activity;

	ApproveGroupItemClickListener(ApproveTaskHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ApproveGroupEntity item = activity.groups.get(position);
		if (null == item)
			return;
		try {
			activity.toggleSystemPopup();
			StringBuilder sb = new StringBuilder();
			// The title reads name(count); for example, name X with count 3 gives X(3).
			sb.append(item.getSourceName()).append("(").append(item.getCount())
					.append(")");
			activity.selectTitle.setText(sb.toString());
			// Both values are set before loadPage(1), so they are already in place when it runs.
			activity.sourceId = item.getSourceId();
			activity.systemType = item.getSystemType();
			activity.showLoading();
			activity.loadPage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
