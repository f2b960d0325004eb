/*
 * Builds tree rows for one expanded node of the org tree from the server's child elements. The
 * rows go to the notification list activity's handler as what 5, with the loader's groupId in
 * arg2; failure sends what 6.
 */
package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.companyinfo.TreeElementDomain;
import com.alibaba.aliwork.framework.domains.companyinfo.TreeElementDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.work.android.tree.item.TreeItemState;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class OrgTreeCallback extends
		ResultHandler<TreeElementDomainResult> {
	final WorkNotificationListActivity.HotLineLoadTask loader;

	OrgTreeCallback(final WorkNotificationListActivity.HotLineLoadTask loader) {
		this.loader = loader;
	}

	@Override
	public void onSuccess(TreeElementDomainResult content,
			Response response) {
		// The content is cast to a list without a check; a null list gives an empty row list.
		List<TreeElementDomain>  result = (List<TreeElementDomain>) content.getContent();
		List<TreeItemState> items = new ArrayList<TreeItemState>();

		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				TreeItemState item = new TreeItemState(
						result.get(i));
				// Rows start unselected, so the first tap on a leader row expands it.
				item.setSelected(false);
				// Each child gets the loader's emplId as its label and a level one deeper than
				// type, so type 2 gives level 3. OrgTreeItemClickListener uses both values to
				// decide which rows to remove on collapse.
				item.setLabel(loader.emplId);
				item.setLevel(loader.type + 1);
				items.add(item);
			}
		}

		if (loader.activity.handler == null)
			return;
		Message m1 = loader.activity.handler.obtainMessage(5);
		m1.obj = items;
		m1.arg2 = loader.groupId;
		loader.activity.handler.sendMessage(m1);
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		if (loader.activity.handler == null)
			return;
		loader.activity.handler.sendEmptyMessage(6);
	}
}
