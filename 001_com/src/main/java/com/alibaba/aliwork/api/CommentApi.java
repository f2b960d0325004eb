/*
 * Removes a comment through one asynchronous post to the v1 removeComment path under apiBase.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.DeleteCommentDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.Map;

public class CommentApi extends ApiSupport {

  private static final String removeCommentUrl = String.format(apiBase + "%s", "/v1/post/removeComment.json");

  /**
   * Adds accessToken, bucAccessToken and a current-millis _atp to the caller's map, so params must
   * be non-null and mutable. The reply goes to resultHandler.
   */
  public static void removeComment(Map<String, String> params,
                                   ResultHandler<DeleteCommentDomainResult> resultHandler) {

    params.put("accessToken", XyjApplication.accessToken);
    params.put("bucAccessToken", AlilangSDK.getAccessToken());
    params.put("_atp", String.valueOf(System.currentTimeMillis()));

    ApiFacade.postAsync(removeCommentUrl, params, resultHandler);
  }
}
