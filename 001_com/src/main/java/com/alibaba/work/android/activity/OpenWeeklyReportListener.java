/*
 * Click handler that opens WeeklyDetailsActivity for the work report attached to a post, passing
 * the report id as the "id" extra. The report is read from the post when the click happens, not
 * when the listener is built. A post without a report makes the click do nothing.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.aliwork.framework.domains.report.WorkReportDomain;
import com.alibaba.android.weekly.activity.WeeklyDetailsActivity;

class OpenWeeklyReportListener implements android.view.View.OnClickListener {
    final WorkPostDetailsActivity activity;

    private final com.alibaba.aliwork.framework.domains.post.PostEntity postEntity;

    OpenWeeklyReportListener(WorkPostDetailsActivity activity, PostEntity postEntity) {
    	this.activity = activity;
        this.postEntity = postEntity;
    }

    public void onClick(View v) {
        WorkReportDomain report = postEntity.getWorkReportDomain();
        if (report != null) {
            String reportId = report.getId();
            Intent intent = new Intent(activity, WeeklyDetailsActivity.class);
            intent.putExtra("id", reportId);
            activity.startActivity(intent);
        }
    }

}
