/*
 * Wraps the approval endpoints and keeps a local copy of the approval mapping. The task calls add
 * credentials to the caller's map and post asynchronously under a tag that cancelRequests can
 * later cancel. The mapping syncs by key: each request sends the key saved in approve_map
 * preferences. saveApprovalMapping stores the reply's new key and turns its add, update and remove
 * sets into one content-provider batch. loadApprovalMapping does this synchronously, while
 * refreshApprovalMapping does it through ApprovalMappingCallback.
 */
package com.alibaba.aliwork.api;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.approvalmapping.ApprovalMap;
import com.alibaba.aliwork.framework.domains.approvalmapping.ApprovalMappingData;
import com.alibaba.aliwork.framework.domains.approvalmapping.ApprovalMappingDomain;
import com.alibaba.aliwork.framework.domains.approvalmapping.ApprovalMappingDomainResult;
import com.alibaba.aliwork.framework.domains.approvegroup.ApproveGroupDomainResult;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.GetApproveTaskDetailDomainResult;
import com.alibaba.aliwork.framework.domains.approvetasks.ApproveTaskDomainResult;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.LOG;

public class ApprovalApi extends ApiSupport {

  /**
   * The v1 task URLs are apiBase with the path appended, while the mapping URLs below go through
   * buildUrl.
   */
  private static final String approveGroupUrl = String.format(apiBase + "%s", "/v1/approvetask/getApproveTasksGroup.json");
  private static final String approveTaskDetailUrl = String.format(apiBase + "%s",
      "/v1/approvetask/getApproveTaskDomain.json");

  private static final String approveTasksUrl = String.format(apiBase + "%s", "/v1/approvetask/getApproveTasks.json");

  private static final String mappingUrl = buildUrl("/approvetask/getMobileApprovalMapping.json");
  private static final String approveTaskUrl = buildUrl("/approvetask/getApproveTaskURL.json");

  /**
   * Adds accessToken and bucAccessToken to the caller's map, so params must be non-null and
   * mutable, and the call changes it.
   */
  public static void getApproveGroups(Object tag, Map<String, String> params,
                                      ResultHandler<ApproveGroupDomainResult> resultHandler) {
    params.put("accessToken", XyjApplication.accessToken);
    params.put("bucAccessToken", AlilangSDK.getAccessToken());
    ApiFacade.postAsyncWithTag(tag, approveGroupUrl, params, resultHandler);
  }

  public static void getApproveTaskDetail(Object tag, HashMap<String, String> params,
                                          ResultHandler<GetApproveTaskDetailDomainResult> resultHandler) {
    params.put("accessToken", XyjApplication.accessToken);
    params.put("bucAccessToken", AlilangSDK.getAccessToken());
    ApiFacade.postAsyncWithTag(tag, approveTaskDetailUrl, params, resultHandler);
  }

  public static void getApproveTasks(Object tag, Map<String, String> params,
                                     ResultHandler<ApproveTaskDomainResult> resultHandler) {
    params.put("accessToken", XyjApplication.accessToken);
    params.put("bucAccessToken", AlilangSDK.getAccessToken());
    ApiFacade.postAsyncWithTag(tag, approveTasksUrl, params, resultHandler);
  }

  /**
   * Sends the key saved by the last saveApprovalMapping, or the default when none is saved. This
   * request carries no bucAccessToken.
   */
  public static void getApprovalMapping(Context context, ResultHandler<ApprovalMappingDomainResult> resultHandler) {

    HashMap<String, String> params = new HashMap<String, String>();
    SharedPreferences sp = context.getSharedPreferences("approve_map", Context.MODE_PRIVATE);
    params.put("key", sp.getString("keys", ""));
    params.put("accessToken", XyjApplication.accessToken);

    ApiFacade.postAsync(mappingUrl, params, resultHandler);
  }

  public static void loadApprovalMapping(Context context) {

    HashMap<String, String> params = new HashMap<String, String>();
    SharedPreferences sp = context.getSharedPreferences("approve_map", Context.MODE_PRIVATE);
    params.put("key", sp.getString("keys", ""));
    params.put("accessToken", XyjApplication.accessToken);

    // postObject returns the parsed reply directly, so this call waits for the response. On
    // IOException, result stays null and the save below changes nothing.
    ApprovalMappingDomainResult result = null;
    try {
      result = ApiFacade.postObject(mappingUrl, params, ApprovalMappingDomainResult.class);

    } catch (IOException e) {
      LOG.e("getApprovalMapping", e.getMessage(), e);
    }

    saveApprovalMapping(context, result);
  }

  /**
   * Async counterpart of loadApprovalMapping: ApprovalMappingCallback saves the reply when it
   * arrives.
   */
  public static void refreshApprovalMapping(Context context) {
    getApprovalMapping(context, new ApprovalMappingCallback(context));
  }

  public static void saveApprovalMapping(Context context, ApprovalMappingDomainResult result) {
    // A null result or null content leaves both the stored key and the provider rows unchanged.
    if (result != null && result.getContent() != null) {
      ApprovalMappingDomain mappingDomain = result.getContent();
      String sKey = mappingDomain.getsKey();
      SharedPreferences sp = context.getSharedPreferences("approve_map", Context.MODE_PRIVATE);
      // The new key is saved even when datas is null, so the next request sends it.
      sp.edit().putString("keys", sKey).apply();
      ApprovalMappingData datas = mappingDomain.getDatas();
      if (datas != null) {
        // Operations from all three maps are collected here and applied in one applyBatch call at
        // the end.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        Map<String, ApprovalMap> add = datas.getA();
        if (add != null && add.size() > 0) {
          for (String key : add.keySet()) {
            ApprovalMap map = add.get(key);
            // Each map key becomes the entry's message type before its operations are built. Added
            // and updated entries take the same saveOrUpdateOps path.
            map.setMessageType(key);
            map.saveOrUpdateOps(ops, XyjApplication.application);
          }
        }

        Map<String, ApprovalMap> update = datas.getU();
        if (update != null && update.size() > 0) {
          for (String key : update.keySet()) {
            ApprovalMap map = update.get(key);
            map.setMessageType(key);
            map.saveOrUpdateOps(ops, XyjApplication.application);
          }
        }

        Map<String, ApprovalMap> remove = datas.getR();
        if (remove != null && remove.size() > 0) {
          for (String key : remove.keySet()) {
            ApprovalMap map = remove.get(key);
            map.setMessageType(key);
            // Entries in the remove map go through removeOps instead.
            map.removeOps(ops, XyjApplication.application);
          }
        }

        try {
          // Either batch failure is logged and swallowed, and the key saved above stays in place.
          context.getContentResolver().applyBatch("com.alibaba.work.android.provider", ops);
        } catch (RemoteException e) {
          LOG.e("getApprovalMapping", e.getMessage(), e);

        } catch (OperationApplicationException e) {
          LOG.e("getApprovalMapping", e.getMessage(), e);
        }
      }
    }
  }

  /**
   * Synchronously fetches a task URL. Adds credentials to the caller's map and returns the reply
   * content, or an empty string when the request fails or carries no content.
   */
  public static String getApproveUrl(Map<String, String> params) {
    params.put("accessToken", XyjApplication.accessToken);
    params.put("bucAccessToken", AlilangSDK.getAccessToken());
    AliworkBaseDomainResult<String> domainResult = null;
    try {
      domainResult = ApiFacade.postObject(approveTaskUrl, params, AliworkBaseDomainResult.class);

    } catch (IOException e) {
      Log.e("getApproveUrl", e.getMessage(), e);
    }
    if (domainResult != null) {
      String content = domainResult.getContent();
      if (content != null) {
        return content;
      }
    }
    return "";
  }

  /**
   * 取消网络请求
   * 
   * @param tag 请求的 tag
   */
  public static void cancelRequests(Object tag) {
    ApiFacade.cancelRequests(tag);
  }

  /**
   * 取消该 tag 的请求.
   * 
   * @param tag 请求的 tag
   */
  public static void cancelAllRequests(Object tag) {
    // Makes the same ApiFacade call as cancelRequests.
    ApiFacade.cancelRequests(tag);
  }
}
