/*
 * Provides a blocking GET that returns the body as a string, plus two fire-and-forget helpers that
 * hand a GET or a form POST to a new thread through GetTask or PostTask. ResultCallback is the
 * shared result hook, and the async tasks call it on their worker thread with a byte array or
 * null.
 */
package com.alibaba.aliwork.alipng.callback;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * The Object parameter lets one interface carry any result type; the tasks in this package
	 * pass byte[] or null.
	 */
	public interface ResultCallback {
		public void onResult(Object result);
	}
	
	/**
	 * 以get方式请求Url，返回响应的字符串
	 * @param url
	 * @return 相应的字符串，请求失败时为null
	 */
	public static String fetchString(String url){
		HttpGet httpGet = new HttpGet(url);  
        HttpClient httpClient = new DefaultHttpClient();  
        String strResult = null;  
        try {  
            HttpResponse httpResponse = httpClient.execute(httpGet);  
           
            // UTF-8 is used only when the response does not declare its own charset.
            strResult = EntityUtils.toString(httpResponse.getEntity(),"utf-8");  
        } catch (ClientProtocolException e) {  
            return null;  
        } catch (IOException e) {  
            return null;  
        } finally{
        	httpClient.getConnectionManager()
		    	.closeExpiredConnections();
        	httpClient.getConnectionManager().shutdown();
        }  
		return strResult;
	}
	
	public static void postFormAsync(String url, List<NameValuePair> nameValuePairs, ResultCallback callback) {
		PostTask task = new PostTask(url, nameValuePairs, callback);
		// Each call starts a new, unpooled thread, so the callback never runs on the caller's
		// thread.
		Thread thread = new Thread(task);
		thread.start();
	}
	
	public static void getBytesAsync(String url, ResultCallback callback) {
		GetTask task = new GetTask(url, callback);
		Thread thread = new Thread(task);
		thread.start();
	}
	
}
