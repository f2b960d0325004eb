package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PostDomain;
import com.alibaba.aliwork.framework.domains.post.PostDomainResult;
import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class GroupPostsCallback extends ResultHandler<PostDomainResult> 
{
	final WorkShareGroupDetailActivity	activity;

	GroupPostsCallback(WorkShareGroupDetailActivity groupDetailActivity)
	{
		this.activity = groupDetailActivity;
	}
	
	@Override
	public void onFailure(Request request, IOException exception)
	{
    	if (activity.handler != null) {
    		// 发送请求失败
    		activity.handler.post(new GroupPostsFailureTask(this));
    		activity.handler.sendEmptyMessage(100);
    	}
	}

	@Override
	public void onSuccess(PostDomainResult postDomainResult, Response response)
	{
		// activity.posts, which the list shows, is changed on the main thread, then the notice
		// goes through the handler: 100 after adding posts, 500 when there is no content.
		PostDomain postDomain = postDomainResult.getContent();
		if (postDomain != null) {
			List<PostEntity> posts = postDomain.getValues();
			// A next cursor of 0 keeps the old one. For example, a previous cursor of 40 and a
			// response of 0 leaves it at 40.
			activity.nextCursor = (postDomain.getNextCursor() == 0) ? activity.nextCursor : postDomain.getNextCursor();
			
			// An empty page sends no message, except on a REFRESH, which clears the old list.
			if ((null != posts && posts.size() > 0) || "REFRESH".equals(activity.refreshType))
			{
				final List<PostEntity> page = posts;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
				if("REFRESH".equals(activity.refreshType)) {
					activity.posts.clear();
				}
				if (page != null) {
					activity.posts.addAll(page);
				}
				if (activity.handler != null) {
					activity.handler.sendEmptyMessage(100);
				}
					}
				});
			}
		} else {
			// 后台发生异常
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(500);
			}
		}
	}
}
