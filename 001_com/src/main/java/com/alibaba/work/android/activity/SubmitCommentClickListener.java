/*
 * Publish button for a comment. If the voice layout is GONE, there are no picture paths, the
 * trimmed text is empty and the image uri has no path, it shows an "enter a comment" toast.
 * Otherwise it starts a PublishTask.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.work.android.utils.ToastUtils;

class SubmitCommentClickListener implements android.view.View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    SubmitCommentClickListener(WorkPublishCommentsActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View v) {

    		// Only GONE counts as having no voice clip, so a voice layout that is merely INVISIBLE
    		// still counts as content.
    		if ((activity.voiceFileLayout.getVisibility() == View.GONE) && (activity.picPaths.size() == 0) && 
    				(activity.contentEdit.getText().toString().trim().length() == 0) &&
    				((activity.imageUri == null) || (activity.imageUri.getPath() == null) ||(activity.imageUri.getPath().length() == 0)) && 
    				((activity.contentEdit.getText().toString() == null) || (activity.contentEdit.getText().toString().trim().length() == 0))) {
    			ToastUtils.showToast("亲,请输入评论内容");
    			return;
    		}
    		activity.new PublishTask().execute(new String[0]);
    		// The button is made unclickable right after starting the task, so another tap cannot
    		// start a second publish.
    		activity.publishButton.setClickable(false);
    	
    }

}
