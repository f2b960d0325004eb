/*
 * Sends handwriting records to a log endpoint. uploadRecord turns the parameter into JSON, adds an
 * MD5 of that JSON as "sign", and sends both as form pairs through HttpFetcher to the URL held in
 * SignatureConfig. isReady sends no parameters to a fixed check URL. Both return true only when a
 * response comes back with success set.
 */
package com.alipay.mobile.security.handwriting.biz;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.handwriting.config.SignatureConfig;
import com.alipay.mobile.security.handwriting.http.HttpFetcher;
import com.alipay.mobile.security.handwriting.http.RecordUploadParameter;
import com.alipay.mobile.security.handwriting.utils.SignHelper;
import com.alipay.mobile.security.handwriting.utils.SignatureLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 手写sdk数据同步器
 */
public class SignatureRecordBiz {

	HttpFetcher mHttpFetcher = new HttpFetcher();

	public boolean isReady() {
		HttpFetcher.UploadResponse uploadResponse = mHttpFetcher.uploadData("http://face.dev.example/check.htm", null);
		return uploadResponse != null && uploadResponse.success;
	}

	public boolean uploadRecord(RecordUploadParameter parameter) {
		String url = SignatureConfig.getInstance().getLogURL();
		 SignatureLog.i("url#" + url);

		HttpFetcher.UploadResponse uploadResponse = mHttpFetcher.uploadData(
				url, paramBuilder(parameter));
		return uploadResponse != null && uploadResponse.success;
	}

	private List<NameValuePair> paramBuilder(RecordUploadParameter parameter) {
		// The sign is the MD5 of this exact JSON string, so the data field and its sign must come
		// from the same serialization.
		String paramString = JSON.toJSONString(parameter);

		String signString = SignHelper.MD5(paramString);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", paramString));
		nameValuePairs.add(new BasicNameValuePair("sign", signString));

		return nameValuePairs;
	}
}
