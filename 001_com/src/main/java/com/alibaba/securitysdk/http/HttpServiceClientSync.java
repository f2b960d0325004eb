/*
 * Renews the stored access token with a blocking POST. It reads the current access and refresh
 * tokens from SDKDbHelper and sends them with the app code as a UTF-8 form. On a usable reply it
 * maps the "content" object to AccessToken and saves the new pair through passSecondAuth. It
 * returns the new token, or null when the request or parsing fails.
 */
package com.alibaba.securitysdk.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpServiceClientSync {
	/**
	 * 更新accessToken
	 */
	public static String renewAccessToken(){
		String accessToken = SDKDbHelper.getInstance().getAccessToken();
        String refreshToken = SDKDbHelper.getInstance().getRefreshToken();
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		String m_strAppCode = SDKEnviroment.m_strAppCode;
		nvps.add(new BasicNameValuePair("appCode", m_strAppCode));
		nvps.add(new BasicNameValuePair("refreshToken", refreshToken));
		nvps.add(new BasicNameValuePair("accessToken", accessToken));
		
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpPost httpRequest = HttpSyncUtil.getHttpPost(SDKEnviroment.getInstance().m_strRenewAccessTokenUrl);
		httpRequest.setEntity(entity);
		
		String response = HttpSyncUtil.queryStringForPost(httpRequest);
        String newAccessToken = null;
		// A null or "ERROR" response skips parsing, so the stored tokens stay unchanged and null
		// is returned.
		if(response!=null && !"ERROR".equals(response)){
			try {
				JSONObject json = (JSONObject) JSON.parse(response);
				if(json!=null){
					
					AccessToken obj = JSONObject.toJavaObject((JSONObject)json.getJSONObject("content"), AccessToken.class);
					if(obj!=null){
						newAccessToken = obj.getAccessToken();
						// An empty token in the reply is returned as is but not stored, so the old
						// pair stays in the database.
						if(StringUtils.isNotEmpty(newAccessToken)){
							SDKDbHelper.getInstance().passSecondAuth(newAccessToken, obj.getRefreshToken());
						}
					}
					
				}
			} catch (Exception e) {
				// A parse or cast failure is only printed; the method still returns whatever
				// newAccessToken held, normally null.
				e.printStackTrace();
			}
			
		}
		
		
		return newAccessToken;
	}
	
}
