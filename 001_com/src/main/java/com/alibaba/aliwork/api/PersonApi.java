/*
 * Wraps person and relation endpoints. Each method puts both session tokens into a parameter map
 * and passes it with one of the static URLs to ApiFacade. getUserInfo and getGroupMembers attach a
 * tag that cancelRequest can use later. Most of the others first check isNetworkAvailable and
 * return without sending anything or calling the handler when it is false. The picture upload is
 * the one call aimed at ServerConfig.serverUrl instead of the API base.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.domains.person.MailDomainResult;
import com.alibaba.aliwork.framework.domains.person.PersonDomainResult;
import com.alibaba.aliwork.framework.domains.person.PersonTagDomainResult;
import com.alibaba.aliwork.framework.domains.person.PersonTeamDomainResult;
import com.alibaba.aliwork.framework.domains.person.PhoneServiceDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PersonApi extends ApiSupport {
	/**
	 * The "/v1" URLs are formatted straight from apiBase, while the later ones go through
	 * buildUrl, and all are fixed at class load.
	 */
	private static final String userInfoUrl = String.format(apiBase + "%s",
			"/v1/user/getUserInfo.json");
	private static final String groupMembersUrl = String.format(apiBase + "%s",
			"/v1/mail/getGroupMembers.json");
	private static final String followPersonUrl = String.format(apiBase + "%s",
			"/v1/relation/followPerson.json");
	private static final String unfollowPersonUrl = String.format(apiBase
			+ "%s", "/v1/relation/unFollowPerson.json");
	private static final String addContactUrl = String.format(apiBase + "%s",
			"/v1/relation/addUserContact.json");
	/**
	 * Ends in "accessToken=" so uploadPic can append the token value directly; token T gives
	 * serverUrl + "/up_pic.php?accessToken=T".
	 */
	private static final String uploadPicUrl = ServerConfig.serverUrl
			+ "/up_pic.php?accessToken=";
	private static final String tagUrl = buildUrl("/usertag/getTag.json");
	private static final String addTagUrl = buildUrl("/usertag/addTag.json");
	private static final String teamMemberUrl = buildUrl("/relation/getTeamMember.json");
	private static final String serviceResultUrl = buildUrl("/common/getServiceResult.json");

	public static void getUserInfo(Object tag, Map<String, String> params,
			ResultHandler<PersonDomainResult> handler) {
		// There is no network check here, so the request goes to ApiFacade whatever
		// isNetworkAvailable would report.
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		ApiFacade.postAsyncWithTag(tag, userInfoUrl, params, handler);
	}

	public static void getGroupMembers(Object tag, Map<String, String> params,
			ResultHandler<MailDomainResult> handler) {
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		ApiFacade.postAsyncWithTag(tag, groupMembersUrl, params, handler);
	}

	public static void followPerson(Map<String, String> params,
			ResultHandler<AliworkBaseDomainResult<String>> handler) {
		// When the check fails the caller's map is left untouched and this method does not call
		// the handler, so callers waiting on a callback get none.
		if (isNetworkAvailable()) {
			params.put("accessToken", XyjApplication.accessToken);
			params.put("bucAccessToken", AlilangSDK.getAccessToken());
			ApiFacade.postAsync(followPersonUrl, params, handler);
		}
	}

	public static void unfollowPerson(Map<String, String> params,
			ResultHandler<AliworkBaseDomainResult<String>> handler) {
		if (isNetworkAvailable()) {
			params.put("accessToken", XyjApplication.accessToken);
			params.put("bucAccessToken", AlilangSDK.getAccessToken());
			ApiFacade.postAsync(unfollowPersonUrl, params, handler);
		}
	}

	/**
	 * Same guard as followPerson; the result type uses Object, so callers read the content without
	 * a specific type.
	 */
	public static void addContact(Map<String, String> params,
			ResultHandler<AliworkBaseDomainResult<Object>> handler) {
		if (isNetworkAvailable()) {
			params.put("accessToken", XyjApplication.accessToken);
			params.put("bucAccessToken", AlilangSDK.getAccessToken());
			ApiFacade.postAsync(addContactUrl, params, handler);
		}
	}

	/**
	 * There is no network check here. The access token goes both into the URL query and into the
	 * form parameters, and the file is sent in the part named "file".
	 */
	public static void uploadPic(Map<String, String> params, File file,
			ResultHandler<AliworkBaseDomainResult<Boolean>> handler) {
		params.put("accessToken", XyjApplication.accessToken);
		params.put("bucAccessToken", AlilangSDK.getAccessToken());
		// "%s%s" only joins the base and the token, so a null token is appended as the text
		// "null".
		ApiFacade.uploadAsync(String.format("%s%s", uploadPicUrl,
				XyjApplication.accessToken), "file", params, file, handler);
	}

	public static void getTags(Map<String, String> params,
			ResultHandler<PersonTagDomainResult> handler) {
		if (isNetworkAvailable()) {
			params.put("accessToken", XyjApplication.accessToken);
			params.put("bucAccessToken", AlilangSDK.getAccessToken());
			ApiFacade.postAsync(tagUrl, params, handler);
		}
	}

	public static void addTag(Map<String, String> params,
			ResultHandler<AliworkBaseDomainResult<Boolean>> handler) {
		if (isNetworkAvailable()) {
			params.put("accessToken", XyjApplication.accessToken);
			params.put("bucAccessToken", AlilangSDK.getAccessToken());
			ApiFacade.postAsync(addTagUrl, params, handler);
		}
	}

	/**
	 * Guarded like the other relation calls; returns with no callback when the check fails.
	 */
	public static void getTeamMembers(Map<String, String> params,
			ResultHandler<PersonTeamDomainResult> handler) {
		if (isNetworkAvailable()) {
			params.put("accessToken", XyjApplication.accessToken);
			params.put("bucAccessToken", AlilangSDK.getAccessToken());
			ApiFacade.postAsync(teamMemberUrl, params, handler);
		}
	}

	/**
	 * Builds its own map, so the caller passes only the employee id, sent as workNo; a null empid
	 * is stored as a null value in the HashMap.
	 */
	public static void getEmpMobile(String empid, ResultHandler<PhoneServiceDomainResult> handler) {
		if (isNetworkAvailable()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("workNo", empid);
			params.put("serviceName", "masterdata.getEmpMobile");
			params.put("accessToken", XyjApplication.accessToken);
			params.put("bucAccessToken", AlilangSDK.getAccessToken());
			ApiFacade.postAsync(serviceResultUrl, params, handler);
		}
	}

	/**
	 * In this class only getUserInfo and getGroupMembers register a tag, so those are the requests
	 * this can match; the other methods pass none.
	 */
	public static void cancelRequest(Object tag) {
		ApiFacade.cancelRequests(tag);
	}
}
