/*
 * Wraps the weekly work-report endpoints: listing, saving and removing reports, loading receivers
 * and their detail, and fetching a report's post wall by report or post id. Every call adds only
 * XyjApplication.accessToken, without the Alilang token, and posts untagged and asynchronously
 * through ApiFacade to a buildUrl path. getWorkReports and saveWorkReport change the caller's map;
 * the other methods build their own map from typed arguments.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.framework.domains.report.DeletePublishDomainResult;
import com.alibaba.aliwork.framework.domains.report.WeeklyDetailsDomainResult;
import com.alibaba.aliwork.framework.domains.report.WeeklyMainPostDetailsDomainResult;
import com.alibaba.aliwork.framework.domains.report.WeeklyReceiversDomainResult;
import com.alibaba.aliwork.framework.domains.report.WeeklyWorkReportsDomainResult;
import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.HashMap;
import java.util.Map;

public class WeeklyReportApi extends ApiSupport {


    public static void getWorkReports(Map<String, String> params, ResultHandler<WeeklyWorkReportsDomainResult> callback) {
        // The caller's map must be non-null and mutable; any existing accessToken key is
        // overwritten.
        params.put("accessToken", XyjApplication.accessToken);
        ApiFacade.postAsync(buildUrl("/report/getWorkReports.json"), params, callback);
    }

    public static void saveWorkReport(Map<String, String> params, ResultHandler<WeeklyDetailsDomainResult> callback) {
        params.put("accessToken", XyjApplication.accessToken);
        ApiFacade.postAsync(buildUrl("/report/saveWorkReport.json"), params, callback);
    }

    public static void removeWorkReport(String reportIds,ResultHandler<DeletePublishDomainResult> callback) {
        Map<String,String> params = new HashMap<String, String>();
        // Fixed values type=fromMe and status=draft are sent with every removal, and reportIds
        // goes through as one string with no splitting here.
        params.put("type","fromMe");
        params.put("status","draft");
        params.put("reportIds",reportIds);
        params.put("accessToken", XyjApplication.accessToken);
        ApiFacade.postAsync(buildUrl("/report/removeWorkReport.json"), params, callback);
    }
    
    public static void getReportReceivers(ResultHandler<WeeklyReceiversDomainResult> callback){
        Map<String,String> params = new HashMap<String, String>();
        params.put("accessToken", XyjApplication.accessToken);
        // Needs no input beyond the token; its path sits under /config rather than /report.
        ApiFacade.postAsync(buildUrl("/config/getReportReceivers.json"), params, callback);
    }

    public static void getReportReceiversDetail(String receiver, String receiverMailGroup,ResultHandler<WeeklyReceiversDomainResult> callback){
        Map<String,String> params = new HashMap<String, String>();
        // Every space is stripped, e.g. "a, b" becomes "a,b". Both arguments must be non-null or
        // replace throws NullPointerException.
        params.put("receiver",receiver.replace(" ", ""));
        params.put("receiverMailGroup",receiverMailGroup.replace(" ", ""));
        params.put("accessToken", XyjApplication.accessToken);
        ApiFacade.postAsync(buildUrl("/report/getReportReceiversDetail.json"), params, callback);

    }

    public static void getWorkReportWrapPostWall(String reportId,ResultHandler<WeeklyMainPostDetailsDomainResult> callback){
        Map<String,String> params = new HashMap<String, String>();
        // The two post-wall calls share WeeklyMainPostDetailsDomainResult and differ only in
        // whether the lookup key is reportId or postId.
        params.put("reportId",reportId);
        params.put("accessToken", XyjApplication.accessToken);
        ApiFacade.postAsync(buildUrl("/report/getWorkReportWrapPostWall.json"), params, callback);
    }

    public static void getWorkReportWrapPostWallByPostId(String postId,ResultHandler<WeeklyMainPostDetailsDomainResult> callback){
        Map<String,String> params = new HashMap<String, String>();
        // postId is sent as given, and the reply is parsed into the same detail type as the lookup
        // by reportId.
        params.put("postId",postId);
        params.put("accessToken", XyjApplication.accessToken);
        ApiFacade.postAsync(buildUrl("/report/getWorkReportWrapPostWallByPostId.json"), params, callback);

    }


}
