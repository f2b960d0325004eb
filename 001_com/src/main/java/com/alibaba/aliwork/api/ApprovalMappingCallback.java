/*
 * Finishes refreshApprovalMapping by handing the async mapping reply to saveApprovalMapping, using
 * the Context kept from construction.
 */
package com.alibaba.aliwork.api;

import android.content.Context;

import com.alibaba.aliwork.framework.domains.approvalmapping.ApprovalMappingDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 更新审批映射
 */
class ApprovalMappingCallback extends ResultHandler<ApprovalMappingDomainResult> {
  private final Context context;

  ApprovalMappingCallback(Context context) {
    this.context = context;
  }

  @Override
  public void onSuccess(ApprovalMappingDomainResult mappingDomain, Response response) {
    // A null reply, or one without content, makes the save change nothing.
    ApprovalApi.saveApprovalMapping(context, mappingDomain);
  }

  /**
   * A failure leaves the stored key and the provider rows as they were.
   */
  @Override
  public void onFailure(Request request, IOException exception) {
    // do nothing.
  }
}
