/*
 * Wraps a business request in a JSON envelope, posts it as a GBK form field, and turns the reply's
 * result codes into success, a single token-refresh retry, or a forced logout. The second method
 * uploads local image files and collects their download URLs. requestAliwayApi writes the
 * operation type and current access token into the caller's map before posting. It returns either
 * the server's JSON or a small object carrying errMsg and errType. uploadImages posts each
 * existing file in turn and skips any that fail, so its list can be shorter than its input.
 */
package com.alibaba.work.android.utils;

import android.text.TextUtils;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.session.SessionUtils;
import com.alibaba.work.android.utils.common.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliwayApiClient {
	/**
	 * The result starts as a default failure with errType 1. It is replaced by a server object
	 * only when ResultCode is 0, and errType becomes 0 only on the logout paths. A blank reply
	 * keeps the default, and any exception, such as a missing ResultCode or Memo key, leaves
	 * whatever result had been built so far.
	 */
	public static JSONObject requestAliwayApi(String operationType,
			Map<String, String> bizBody, String method) {
		// The caller's map is changed in place, so it still holds these two keys after the call
		// returns.
		bizBody.put("OperationType", operationType);
		bizBody.put("AccessToken", AlilangSDK.getAccessToken());

		Map<String, String> requestBody = new HashMap<String, String>();
		requestBody.put("RequestString", new JSONObject(bizBody).toString());

		JSONObject result = new JSONObject();
		try {
			result.put("errMsg", "调用阿里味接口失败");
			result.put("errType", 1);
			String jsonResult = HttpClientUtil.post(
					ServerConfig.arkApiUrl, requestBody, "gbk", method);
			if (StringUtils2.isNotBlank(jsonResult)) {
				JSONObject response = new JSONObject(jsonResult);
				int errorCode = response.getInt("ResultCode");
				if (errorCode != 0) {
					// ResultCode is read again as a string so it can be compared with configured
					// code values. A match with secondaryAppId is treated as an expired token and
					// gets one refresh and retry.
					if (response.getString("ResultCode").equals(ServerConfig.secondaryAppId)) {
						// token 过期
						AlilangSDK.refreshAccessToken();
						// An empty token after the refresh means no new token was obtained, so the
						// session is ended instead of retrying.
						if (!TextUtils.isEmpty(AlilangSDK.getAccessToken())) {
							bizBody.put("OperationType", operationType);
							bizBody.put("AccessToken",
									AlilangSDK.getAccessToken());

							// The envelope is rebuilt because bizBody now holds the new token. The
							// retry happens once only, and a blank retry reply keeps the default
							// error.
							requestBody = new HashMap<String, String>();
							requestBody.put("RequestString", new JSONObject(
									bizBody).toString());
							jsonResult = HttpClientUtil.post(
									ServerConfig.arkApiUrl,
									requestBody, "gbk", method);
							if (StringUtils2.isNotBlank(jsonResult)) {
								JSONObject retryResponse = new JSONObject(jsonResult);
								if (retryResponse.getInt("ResultCode") == 0) {
									result = retryResponse;
								} else {
									result.put("errMsg",
											retryResponse.getString("Memo"));
								}
							}
						} else {
							SessionUtils.forceLogout(null);
							result.put("errType", 0);
						}
					} else if (ServerConfig.defaultAppIds.contains(response.getString("ResultCode"))) {
						SessionUtils.forceLogout("aliway token无效，请重新登录");
						result.put("errType", 0);
					} else {
						result.put("errMsg", response.getString("Memo"));
					}
				} else {
					result = response;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * URLs are appended in upload order. A missing file, a failed request or a reply without a
	 * content object is skipped, so positions in the result need not match positions in images.
	 */
	public static List<String> uploadImages(List<String> images, boolean isReplace) {

		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < images.size(); i++) {
			String filePath = images.get(i);

			// 上传至服务器
			File file = new File(filePath);
			if (file.exists()) {
				Map<String, String> params = new HashMap<String, String>();
				String res = null;
				try {
					res = HttpClientUtil.execute(
							"post",
							ServerConfig.apiUrl
							+ "/v1/attachment/uploadimage.json?accessToken="
							+ XyjApplication.accessToken, params,
							"imageUploadInput", file, "UTF-8", null, null);
				} catch (AppException e1) {
					e1.printStackTrace();
				}
				JSONObject json = null;
				try {
					// res stays null when the request threw, and only non-null text is parsed.
					json = res == null ? null : new JSONObject(res).getJSONObject("content");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (json == null) {
					continue;
				}
				try {
					try {
						String url = json.getString("downloarUrl").toString();
						// Server paths without a scheme are made absolute by prefixing baseUrl.
						if (!url.startsWith("http")) {
							url = ServerConfig.baseUrl + url;
						}
						// With isReplace set, only URLs starting with this host prefix over http
						// or https are rewritten, and only the prefix's first occurrence changes.
						if (isReplace && (url.startsWith("https://a-work") || url.startsWith("http://a-work"))) {
							url = url.replaceFirst("a-work", "work");
						}
						urls.add(url);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return urls;
	}
}
