package com.alibaba.alimeeting.activity;

import com.alibaba.aliwork.framework.domains.alimeeting.RecentContactDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 最近联系人返回.
 */
class RecentContactCallback extends ResultHandler<RecentContactDomainResult> {
  final MeetingSelectPersonFragment fragment;

  RecentContactCallback(MeetingSelectPersonFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(RecentContactDomainResult recentContact, Response response) {
    // After onDestroyView the handler is null and the result is dropped. Otherwise
    // RecentContactRunnable handles it on the handler's thread.
    if (fragment.handler != null) {
      fragment.handler.post(new RecentContactRunnable(this, recentContact));
    }
  }

  @Override
  public void onFailure(Request request, IOException e) {
    // Handled as a null result: RecentContactRunnable resets requestId so the next refresh can
    // send a new request, and showRecentContacts ends the refresh and shows the failure toast.
    if (fragment.handler != null) {
      fragment.handler.post(new RecentContactRunnable(this, null));
    }
  }
}
