/*
 * Opens an approval task when its row in the task list is tapped. The row position is shifted to
 * an index into the activity's tasks. The task's mobile URL then decides the target. Without one,
 * the native detail screen opens with the task id, source id and system type as extras. Otherwise
 * the web view opens the URL appended to ServerConfig.baseUrl.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.aliwork.framework.domains.approvetasks.ApproveTask;
import com.alibaba.aliwork.framework.domains.approvetasks.ApproveTaskEntity;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.common.StringUtils2;

class ApproveTaskItemClickListener implements AdapterView.OnItemClickListener{
    
    final ApproveTaskHomeActivity activity;
    
    ApproveTaskItemClickListener(ApproveTaskHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // the list has one header row before the tasks
        position = position - 1;

        ApproveTaskEntity item = activity.tasks.get(position);
        if (null == item || null == item.getTask())
            return;
        
        ApproveTask task = item.getTask();
        String mobileUrl = task.getMobileUrl();
        Intent intent;
        // A blank URL routes to the native screen. A non-blank one is a relative path that is
        // joined to baseUrl; for example, baseUrl followed by /a gives the full address passed as
        // key.
        if (StringUtils2.isBlank(mobileUrl)) {
            intent = new Intent(activity, ApproveTaskDetailActivity.class);
            intent.putExtra("taskId", task.getTaskId());
            intent.putExtra("sourceId", task.getSourceId());
            intent.putExtra("systemType", task.getSystemType());
        } else {
            intent = new Intent(activity, AliworkWebViewActivity.class);
            intent.putExtra("key", ServerConfig.baseUrl + mobileUrl);
        }
        activity.startActivity(intent);
    }
}
