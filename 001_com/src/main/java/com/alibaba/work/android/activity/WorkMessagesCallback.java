/*
 * Turns the message list reply into handler messages for WorkMessageNotifierActivity. It sends 100
 * for a fresh load, 101 when the task's action is "showMore", 600 when nothing came back, and 500
 * on failure. Nothing is sent when the activity has no handler.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.aliwork.framework.domains.msgnotify.WorkMessagesDomain;
import com.alibaba.aliwork.framework.domains.msgnotify.WorkMessagesDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class WorkMessagesCallback extends ResultHandler<WorkMessagesDomainResult> {
    
    final WorkMessageNotifierActivity.MessageLoadTask task;
    
    WorkMessagesCallback(WorkMessageNotifierActivity.MessageLoadTask task) {
        this.task = task;
    }
    
    @Override
    public void onSuccess(WorkMessagesDomainResult workMsgResult, Response response) {
        WorkMessagesDomain domain = workMsgResult.getContent();
        if (task.activity.handler != null) {
            Message msg = task.activity.handler.obtainMessage();
            if (domain == null || domain.getValues() == null || domain.getValues() != null && domain.getValues().size() == 0) {
                // The empty case carries the task's action in its bundle, unlike 100 and 101.
                msg.what = 600;
                Bundle bundle = new Bundle();
                bundle.putString("action", task.action);
                msg.setData(bundle);
            } else {
                if ("showMore".equals(task.action)) {
                    msg.what = 101;
                } else {
                    msg.what = 100;
                }
            }
            // obj holds the values list, which may be null or empty for 600; for 100 and 101 it is
            // a non-empty list.
            msg.obj = domain == null ? null : domain.getValues();
            task.activity.handler.sendMessage(msg);
        }
    }
    
    @Override
    public void onFailure(Request request, IOException e) {
        if (task.activity.handler != null) {
            task.activity.handler.sendEmptyMessage(500);
        }
    }
}
