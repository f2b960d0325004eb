/*
 * Opens the detail for a tapped row in the my-share list. Rows whose content view is tagged
 * WREPORT open WeeklyDetailsActivity with a report id; all other rows go to openPostDetail.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.aliwork.framework.domains.report.WorkReportDomain;
import com.alibaba.android.weekly.activity.WeeklyDetailsActivity;
import com.alibaba.work.android.R;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final WorkMyShareActivity activity;

	ShareItemClickListener(WorkMyShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		View content = view.findViewById(R.id.txtContent);
		// Rows without a txtContent view are ignored.
		if (content == null) {
			return;
		}
		String type = (String) content.getTag();
		if ("WREPORT".equals(type)) {
			// detailId stays empty when the post's extra is not WREPORT or the post has no report
			// domain, and the activity still starts.
			String detailId = "";

			// position - 1 skips one leading row, so tapped position 3 reads posts index 2.
			PostEntity post = activity.posts.get(position - 1);
			if ("WREPORT".equalsIgnoreCase(post.getExtra())) {
				WorkReportDomain wrd = post.getWorkReportDomain();
				if (wrd != null) {
					detailId = wrd.getId();
				}
			}

			Intent detailIntent = new Intent(activity, WeeklyDetailsActivity.class);
			detailIntent.putExtra("id",
					detailId);
			activity.startActivity(detailIntent);
		} else {
			activity.openPostDetail(position - 1);
		}
	}
}
