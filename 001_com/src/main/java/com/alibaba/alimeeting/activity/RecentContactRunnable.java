/*
 * Applies a recent-contact reply on the fragment's handler. It clears requestId first so the next
 * refresh can send again, then passes the result, possibly null, to showRecentContacts.
 */
package com.alibaba.alimeeting.activity;

import com.alibaba.aliwork.framework.domains.alimeeting.RecentContactDomainResult;

/**
 * 最近联系人后处理.
 */
class RecentContactRunnable implements Runnable {
  final RecentContactCallback parent;
  private final RecentContactDomainResult result;

  RecentContactRunnable(RecentContactCallback parent, RecentContactDomainResult result) {
    this.parent = parent;
    this.result = result;
  }

  @Override
  public void run() {
    parent.fragment.requestId = 0;
    parent.fragment.showRecentContacts(result);
  }
}
