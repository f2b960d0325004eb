/*
 * Updates the task-list screen after a page has been merged into tasks. If there are tasks, it
 * shows refreshList and hides emptyPrompt; if there are none, it does the reverse and picks the
 * prompt text from listType. It then rebuilds the adapter and calls onLoadFinished.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.work.android.R;

class ApproveTaskListSuccessRunnable implements Runnable {
	
	final ApproveTaskListCallback callback;
	
	ApproveTaskListSuccessRunnable(ApproveTaskListCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		if (callback.activity.tasks.size() > 0) {
            callback.activity.refreshList.setVisibility(View.VISIBLE);
            callback.activity.emptyPrompt.setVisibility(View.GONE);
		} else {
            callback.activity.refreshList.setVisibility(View.GONE);
            callback.activity.emptyPrompt.setVisibility(View.VISIBLE);
            
            if (callback.activity.listType.equals("todo")) {
                callback.activity.emptyPrompt.setText(R.string.approve_task_list_empty_prompt_todo);
			} else if (callback.activity.listType.equals("done")) {
                callback.activity.emptyPrompt.setText(R.string.approve_task_list_empty_prompt_done);
			} else if (callback.activity.listType.equals("create")) {
                callback.activity.emptyPrompt.setText(R.string.approve_task_list_empty_prompt_create);
			}
		}
		
		// Runs on both branches, after the visibility has been settled.
		callback.activity.initTaskAdapter();
		callback.activity.onLoadFinished();
	}
}
