/*
 * Applies a recent-call result to the fragment on its handler's thread. It always ends the refresh
 * indicator, then refills the records list in place and notifies the adapter.
 */
package com.alibaba.phone.b;

import com.alibaba.aliwork.framework.domains.phone.RecentCallDomain;
import com.alibaba.aliwork.framework.domains.phone.RecentCallDomainResult;

class RecentCallRunnable implements Runnable {
    private final RecentCallDomainResult result;
    final RecentCallCallback callback;

    RecentCallRunnable(RecentCallCallback callback, RecentCallDomainResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.fragment.listView.onRefreshComplete();
        // A null result or null content keeps the old records on screen. Content with null data
        // empties the list.
        if (result != null && result.getContent() != null) {
            RecentCallDomain content = result.getContent();
            // records is cleared and refilled rather than replaced because it is the list handed
            // to CallRecordAdapter.
            callback.fragment.records.clear();
            if (content.getData() != null) {
                callback.fragment.records.addAll(content.getData());
            }
            callback.fragment.adapter.notifyDataSetChanged();
        }
    }
}
