/*
 * Requests hot posts asynchronously. getHotPosts adds accessToken and a current-millis _atp to the
 * caller's map, which must be non-null and mutable, then posts to the path given to buildUrl. The
 * reply is delivered to the handler.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.aliway.AliwayHostPostsDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;

import java.util.Map;

public class AliwayApi extends ApiSupport {

  private static final String aliwayBaseUrl = ServerConfig.baseUrl + "/aliway/arkapi/api.php";

  public static void getHotPosts(Map<String, String> params,
                                 ResultHandler<AliwayHostPostsDomainResult> resultHandler) {
    params.put("accessToken", XyjApplication.accessToken);
    params.put("_atp", String.valueOf(System.currentTimeMillis()));
    String url = buildUrl("/aliway/getAliwayHotPosts.json");
    ApiFacade.postAsync(url, params, resultHandler);
  }

}
