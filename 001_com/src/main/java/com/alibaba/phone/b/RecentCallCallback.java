/*
 * Receives a recent-call request result for a RecordListFragment. Both paths first reset
 * pendingRequest to 0 so that the next loadRecords may send a new request. They then post
 * RecentCallRunnable or RecentCallFailRunnable to the fragment's handler, so the list is touched
 * only on that handler's thread.
 */
package com.alibaba.phone.b;

import com.alibaba.aliwork.framework.domains.phone.RecentCallDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 最近通话.
 */
class RecentCallCallback extends ResultHandler<RecentCallDomainResult> {
    final RecordListFragment fragment;
    RecentCallCallback(RecordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final RecentCallDomainResult result, Response response) {
        fragment.pendingRequest = 0;
        // With no handler, the result is dropped after the pending flag is cleared.
        if (fragment.handler != null) {
            fragment.handler.post(new RecentCallRunnable(this, result));
        }

    }

    @Override
    public void onFailure(Request request, IOException e) {
        fragment.pendingRequest = 0;
        if (fragment.handler != null) {
            fragment.handler.post(new RecentCallFailRunnable(this));
        }
    }
}
