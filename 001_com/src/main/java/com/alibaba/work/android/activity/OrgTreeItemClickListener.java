/*
 * Handles taps in the org tree list. A leader row toggles between expanded and collapsed, and any
 * other row opens that person's info screen by employee id. Expanding is asynchronous:
 * loadHotLines fetches the children, which OrgTreeCallback later sends as rows. Collapsing edits
 * the adapter's list in place.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.adapter.OrgPersonAdapter;
import com.alibaba.work.android.tree.item.TreeItemState;

import java.util.ArrayList;
import java.util.List;

class OrgTreeItemClickListener implements AdapterView.OnItemClickListener {
	final WorkNotificationListActivity activity;

	OrgTreeItemClickListener(WorkNotificationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		OrgPersonAdapter adapter = (OrgPersonAdapter) parent.getAdapter();
		List items = adapter.getItems();
		TreeItemState item = (TreeItemState) adapter
				.getItem(position);
		if (item.getDomain().isLeader()) {
			if (item.isSelected()) {
				item.setSelected(false);

				// collapse: drop the deeper rows below this node that carry its label
				List removes = new ArrayList<TreeItemState>();
				// The scan stops at the first row that is not deeper than this one. For example, a
				// level-2 node removes the following level-3 and level-4 rows that carry its label
				// and stops at the next level-2 row.
				for (int i = position + 1; i < items.size(); i++) {
					TreeItemState removeItem = (TreeItemState) items.get(i);
					if (removeItem.getLevel() <= item.getLevel())
						break;

					if (removeItem.getLabel().equalsIgnoreCase(item.getLabel())) {
						removes.add(removeItem);
					}
				}
				items.removeAll(removes);
				adapter.notifyDataSetChanged();
			} else {
				// The node is marked selected before the load starts, so a second tap collapses it
				// even if the load failed.
				item.setSelected(true);
				String emplId = item.getLabel();
				int level = item.getLevel();
				this.activity.loadHotLines(level, emplId, position,
						item.getDomain().getEmplId());
			}

		} else {
			Intent i = new Intent(this.activity, PersonalInfoActivity.class);
			// Reads the row from items, the same list the adapter serves, at the tapped position.
			TreeItemState workerInfo = (TreeItemState) items.get(position);
			i.putExtra("workId", workerInfo.getDomain()
					.getEmplId());
			this.activity.startActivity(i);
		}
	}
}
