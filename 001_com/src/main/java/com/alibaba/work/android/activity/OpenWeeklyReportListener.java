package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.aliwork.framework.domains.report.WorkReportDomain;
import com.alibaba.android.weekly.activity.WeeklyDetailsActivity;

class OpenWeeklyReportListener implements android.view.View.OnClickListener {
    final WorkPostDetailsActivity activity;

    private final com.alibaba.aliwork.framework.domains.post.PostEntity postEntity;

    OpenWeeklyReportListener(WorkPostDetailsActivity paramWorkPostDetailsActivity, PostEntity paramPostEntity) {
    	activity = paramWorkPostDetailsActivity;
        postEntity = paramPostEntity;
    }

    /**
     * Opens the weekly report linked to this post, passing its id under the "id" extra key that
     * WeeklyDetailsActivity reads.
     */
    public void onClick(View paramView) {
        WorkReportDomain localWorkReportDomain = postEntity.getWorkReportDomain();
        // A post without a linked report ignores the click; no screen opens.
        if (localWorkReportDomain != null) {
            String str = localWorkReportDomain.getId();
            Intent localIntent = new Intent(activity, WeeklyDetailsActivity.class);
            localIntent.putExtra("id", str);
            activity.startActivity(localIntent);
        }
    }

}
