/*
 * Receives the remote suggestion response and hands it to the activity on the main thread by
 * posting a SearchResultRunnable to the activity's handler. When the handler is null after
 * onDestroy the response is dropped, and failures are ignored.
 */
package com.alibaba.alimeeting.activity;

import com.alibaba.aliwork.framework.domains.report.SearchUserDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class SearchCallback extends ResultHandler<SearchUserDomainResult> {

    final MeetingSearchPersonActivity activity;

    SearchCallback(MeetingSearchPersonActivity act) {
        activity = act;
    }

    @Override
    public void onSuccess(SearchUserDomainResult result, Response response) {
        if (activity.handler != null) {
            activity.handler.post(new SearchResultRunnable(this, result));
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
		
	}

}
