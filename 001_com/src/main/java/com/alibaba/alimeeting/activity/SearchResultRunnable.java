/*
 * Carries one suggestion response to the main thread, where run passes it to the activity reached
 * through the callback's activity field.
 */
package com.alibaba.alimeeting.activity;

import com.alibaba.aliwork.framework.domains.report.SearchUserDomainResult;

class SearchResultRunnable implements Runnable {

    final SearchCallback callback;
    private final SearchUserDomainResult result;

    SearchResultRunnable(SearchCallback callback, SearchUserDomainResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.activity.handleSearchResult(result);
    }

}
