/*
 * Posts route and area requests to endpoints under ServerConfig.leyunUrl, each named after its
 * method. Every call adds accessToken, bucAccessToken and _atp set to the current time in
 * milliseconds, then posts asynchronously, and the reply reaches the given ResultHandler.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.alibus.AreaDomainResult;
import com.alibaba.aliwork.framework.domains.alibus.DevicePositionDomainResult;
import com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomainResult;
import com.alibaba.aliwork.framework.domains.alibus.StartTypeDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public class RouteApi extends ApiSupport {

  /**
   * Writes the credentials into the caller's map, so params must be non-null and mutable.
   */
  public static void getAllRouteDetail(Map<String, String> params,
                                       ResultHandler<RouteInfoDomainResult> resultHandler) {
    String url = ServerConfig.leyunUrl + "getAllRouteDetail.json";
    params.put("accessToken", XyjApplication.accessToken);
    params.put("bucAccessToken", AlilangSDK.getAccessToken());
    params.put("_atp", String.valueOf(System.currentTimeMillis()));
    ApiFacade.postAsync(url, params, resultHandler);
  }

  /**
   * Builds its own map holding routeId plus the credentials, so callers pass only the id.
   */
  public static void getPositionByRouteId(String routeId, ResultHandler<DevicePositionDomainResult> resultHandler) {
    String url = ServerConfig.leyunUrl + "getPositionByRouteId.json";
    Map<String, String> params = new HashMap<String, String>();
    params.put("routeId", routeId);
    params.put("accessToken", XyjApplication.accessToken);
    params.put("bucAccessToken", AlilangSDK.getAccessToken());
    params.put("_atp", String.valueOf(System.currentTimeMillis()));
    ApiFacade.postAsync(url, params, resultHandler);
  }

  /**
   * The only method here that accepts null params, for which it creates a new map; a map that is
   * passed in is changed in place. The tag lets ApiFacade.cancelRequests cancel this request
   * later.
   */
  public static void getAreaList(Object tag, Map<String, String> params,
                                 ResultHandler<AreaDomainResult> resultHandler) {
    String url = ServerConfig.leyunUrl + "getAreaList.json";
    if (params==null) {
      params = new HashMap<>();
    }
    params.put("accessToken", XyjApplication.accessToken);
    params.put("bucAccessToken", AlilangSDK.getAccessToken());
    params.put("_atp", String.valueOf(System.currentTimeMillis()));
    ApiFacade.postAsyncWithTag(tag, url, params, resultHandler);
  }

  /**
   * Same shape as getPositionByRouteId, posting routeId to the work-shift-state endpoint.
   */
  public static void getWorkShiftStateByRouteId(String routeId, ResultHandler<StartTypeDomainResult> resultHandler) {
    String url = ServerConfig.leyunUrl + "getWorkShiftStateByRouteId.json";
    Map<String, String> params = new HashMap<String, String>();
    params.put("routeId", routeId);
    params.put("accessToken", XyjApplication.accessToken);
    params.put("bucAccessToken", AlilangSDK.getAccessToken());
    params.put("_atp", String.valueOf(System.currentTimeMillis()));
    ApiFacade.postAsync(url, params, resultHandler);
  }
}
