/*
 * Receives a page of weekly reports for WeeklyListFragment. It clears the fragment's loading flag
 * on both outcomes, so scrolling can request again. It then posts message 1 with the content in
 * obj, or message 2 on failure, and skips the post if the handler is already null.
 */
package com.alibaba.android.weekly.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.report.WeeklyWorkReportsDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class WeeklyReportsCallback extends ResultHandler<WeeklyWorkReportsDomainResult> {
		final WeeklyListFragment fragment;
		
		WeeklyReportsCallback(WeeklyListFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public void onSuccess(WeeklyWorkReportsDomainResult result, Response response) {
			fragment.loading = false;
			if(fragment.handler != null){
				Message msg = fragment.handler.obtainMessage(1);
				msg.obj = result.getContent();
				fragment.handler.sendMessage(msg);
			}
		}
		
		@Override
		public void onFailure(Request arg0, IOException arg1) {
			fragment.loading = false;
			if(fragment.handler != null){
				fragment.handler.sendEmptyMessage(2);
			}
		}
	}
