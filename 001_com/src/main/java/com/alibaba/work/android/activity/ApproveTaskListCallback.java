/*
 * Handles one page of the approval task list for ApproveTaskHomeActivity. A non-empty page is
 * appended to tasks, advances pageIndex and records its size in loadedCount. An empty page sets
 * loadedCount to 0. The UI follow-up is posted to the activity's handler as a success, empty or
 * fail runnable, depending on whether content was present and whether the request succeeded.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.approvetasks.ApproveTaskDomain;
import com.alibaba.aliwork.framework.domains.approvetasks.ApproveTaskDomainResult;
import com.alibaba.aliwork.framework.domains.approvetasks.ApproveTaskEntity;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class ApproveTaskListCallback extends
        ResultHandler<ApproveTaskDomainResult> {
    
    final ApproveTaskHomeActivity activity;
    /**
     * The value given by the creator; only 1 makes onSuccess clear tasks before adding the new
     * entities.
     */
    private final int refresh;
    
    ApproveTaskListCallback(ApproveTaskHomeActivity activity, int refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }
    
    @Override
    public void onSuccess(ApproveTaskDomainResult content, Response response) {
        // the first page replaces the current list
        if (refresh == 1) {
            activity.tasks.clear();
        }
        
        ApproveTaskDomain domain = content.getContent();
        if (domain != null) {
            List<ApproveTaskEntity> entities = domain.getEntities();
            if (null != entities && entities.size() > 0) {
                activity.tasks.addAll(entities);
                // For example, pageIndex 1 with 20 entities returned becomes 2, and loadedCount
                // becomes 20.
                activity.pageIndex++;
                activity.loadedCount = entities.size();
            } else {
                activity.loadedCount = 0;
            }
            
            // This post happens even when the page was empty, so the success runnable can switch
            // to the empty prompt.
            activity.handler.post(new ApproveTaskListSuccessRunnable(this));
        } else if (activity.handler != null) {
            activity.handler.post(new ApproveTaskListEmptyRunnable(this));
        }
    }
    
    @Override
    public void onFailure(Request request, IOException exception) {
        if (activity.handler != null) {
            activity.handler.post(new ApproveTaskListFailRunnable(this));
        }
    }
}
