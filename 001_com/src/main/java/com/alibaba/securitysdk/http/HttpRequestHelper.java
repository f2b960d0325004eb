/*
 * Turns a parameter map into an HTTP request: createHttpGet and createHttpGetQuery append it to
 * the URL as a query string, and buildParameterForPost puts it into a form-encoded body. All three
 * share the same value rules: null values are skipped, strings, primitives and wrappers are sent
 * via toString, each element of a collection or object array becomes its own key=value pair under
 * the same key, and any other object is sent as fastjson JSON. Values are URL-encoded as UTF-8,
 * while keys are appended as given.
 */
package com.alibaba.securitysdk.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.util.ClassUtil;
import com.alibaba.securitysdk.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import lombok.SneakyThrows;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequestHelper {
	/**
	 * Character set
	 */
	private static final String charset = "UTF-8";

	/**
	 * Construction GET request method
	 */
	@SneakyThrows
	public static HttpGet createHttpGet(String url, Map<String, Object> maps) {
		// maps must not be null, since size() is read first; @SneakyThrows lets the encoding
		// exception escape unchecked.
		StringBuilder urlBuilder = new StringBuilder();
		int size = maps.size();
		boolean hasParas = false; // flag whether the url already has a query
		if (url.indexOf("?") != -1) {
			hasParas = true;
		}
		urlBuilder.append(url);

		// i counts the entries already written, so the first written entry gets no leading '&';
		// entries with null values do not advance it.
		int i = 0;
		if (size > 0) {
			if (!hasParas) {
				urlBuilder.append("?");
			} else {
				if (!url.endsWith("?")) {
					urlBuilder.append("&");
				}
			}
		}
		for (Entry<String, Object> entry : maps.entrySet()) {
			if (entry.getValue() != null) {
				if (entry.getValue() instanceof String
						|| ClassUtil.isPrimitiveOrWrapper(entry.getValue().getClass())) {

					// URLEncoder form-encodes the value, so {q="a b"} becomes q=a+b.
					urlBuilder.append(i > 0 && i < size ? "&" : "").append(entry.getKey()).append("=")
							.append(URLEncoder.encode(entry.getValue().toString(), charset));

				} else if (Collection.class.isAssignableFrom(entry.getValue().getClass())) {
					// j adds '&' between elements of the same key, so {ids=[1,2]} as the first
					// entry becomes ids=1&ids=2, and a null element is sent as the text null.
					int j = 0;
					for (Object obj : ((Collection<Object>) entry.getValue())) {
						urlBuilder.append((i > 0 && i < size) || j++ > 0 ? "&" : "").append(entry.getKey()).append("=")
								.append(URLEncoder.encode(String.valueOf(obj), charset));
					}

				} else if (entry.getValue().getClass().isArray()) {
					int j = 0;
					for (Object obj : ((Object[]) entry.getValue())) {
						urlBuilder.append((i > 0 && i < size) || j++ > 0 ? "&" : "").append(entry.getKey()).append("=")
								.append(URLEncoder.encode(String.valueOf(obj), charset));
					}

				} else {
					// A nested object such as a map {k=1} is written as the JSON {"k":1} and then
					// encoded, giving %7B%22k%22%3A1%7D.
					urlBuilder
							.append(i > 0 && i < size ? "&" : "")
							.append(entry.getKey())
							.append("=")
							.append(URLEncoder.encode(String.valueOf(JSON.toJSONString(entry.getValue())), charset));
				}

				i++;
			}
		}
		// The full URL, parameter values included, goes to the log.
		LogUtil.i(SDKGlobal.TAG, "request get url = " + urlBuilder.toString());

		return new HttpGet(urlBuilder.toString());
	}

	/**
	 * Construction GET query parameters
	 */
	public static String createHttpGetQuery(String url, Map<String, Object> maps) throws UnsupportedEncodingException {
		// Builds the same string as createHttpGet and returns it without wrapping it in a request,
		// declaring the encoding exception instead of hiding it.
		StringBuilder urlBuilder = new StringBuilder();
		int size = maps.size();
		boolean hasParas = false; // flag whether the url already has a query
		if (url.indexOf("?") != -1) {
			hasParas = true;
		}
		urlBuilder.append(url);

		int i = 0;
		if (size > 0) {
			if (!hasParas) {
				urlBuilder.append("?");
			} else {
				if (!url.endsWith("?")) {
					urlBuilder.append("&");
				}
			}
		}
		for (Entry<String, Object> entry : maps.entrySet()) {
			if (entry.getValue() != null) {
				if (entry.getValue() instanceof String
						|| ClassUtil.isPrimitiveOrWrapper(entry.getValue().getClass())) {

					urlBuilder.append(i > 0 && i < size ? "&" : "").append(entry.getKey()).append("=")
							.append(URLEncoder.encode(entry.getValue().toString(), charset));

				} else if (Collection.class.isAssignableFrom(entry.getValue().getClass())) {
					int j = 0;
					for (Object obj : ((Collection<Object>) entry.getValue())) {
						urlBuilder.append((i > 0 && i < size) || j++ > 0 ? "&" : "").append(entry.getKey()).append("=")
								.append(URLEncoder.encode(String.valueOf(obj), charset));
					}
				} else if (entry.getValue().getClass().isArray()) {
					int j = 0;
					for (Object obj : ((Object[]) entry.getValue())) {
						urlBuilder.append((i > 0 && i < size) || j++ > 0 ? "&" : "").append(entry.getKey()).append("=")
								.append(URLEncoder.encode(String.valueOf(obj), charset));
					}

				} else {
					urlBuilder
							.append(i > 0 && i < size ? "&" : "")
							.append(entry.getKey())
							.append("=")
							.append(URLEncoder.encode(String.valueOf(JSON.toJSONString(entry.getValue())), charset));
				}

				i++;
			}
		}
		LogUtil.i(SDKGlobal.TAG, "request get url = " + urlBuilder.toString());

		return urlBuilder.toString();
	}

	/**
	 * Structure POST parameter method
	 */
	@SneakyThrows
	public static void buildParameterForPost(HttpPost post, Map<String, Object> maps) {
		// A null map leaves the POST without a body.
		if (maps != null) {
			StringBuilder urlBuilder = new StringBuilder();
			String url = post.getURI().toString();
			urlBuilder.append(url);
			int size = maps.size();
			boolean hasParas = false; // flag whether the url already has a query
			if (url.indexOf("?") != -1) {
				hasParas = true;
			}

			if (size > 0) {
				if (!hasParas) {
					urlBuilder.append("?");
				} else {
					if (!url.endsWith("?")) {
						urlBuilder.append("&");
					}
				}
			}

			// The pairs hold raw values, because UrlEncodedFormEntity does the encoding.
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>(maps.size());

			int i = 0;
			for (Entry<String, Object> entry : maps.entrySet()) {
				if (entry.getValue() != null) {
					if (entry.getValue() instanceof String
							|| ClassUtil.isPrimitiveOrWrapper(entry.getValue().getClass())) {

						list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));

						urlBuilder.append(i > 0 && i < size ? "&" : "").append(entry.getKey()).append("=")
								.append(URLEncoder.encode(entry.getValue().toString(), charset));

					} else if (Collection.class.isAssignableFrom(entry.getValue().getClass())) {
						int j = 0;
						for (Object obj : ((Collection<Object>) entry.getValue())) {
							list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(obj)));

							urlBuilder.append((i > 0 && i < size) || j++ > 0 ? "&" : "").append(entry.getKey()).append("=")
									.append(URLEncoder.encode(String.valueOf(obj), charset));
						}

					} else if (entry.getValue().getClass().isArray()) {
						int j = 0;
						for (Object obj : ((Object[]) entry.getValue())) {
							list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(obj)));

							urlBuilder.append((i > 0 && i < size) || j++ > 0 ? "&" : "").append(entry.getKey()).append("=")
									.append(URLEncoder.encode(String.valueOf(obj), charset));
						}

					} else {
						list.add(new BasicNameValuePair(entry.getKey(), JSON.toJSONString(entry.getValue())));

						urlBuilder
								.append(i > 0 && i < size ? "&" : "")
								.append(entry.getKey())
								.append("=")
								.append(URLEncoder.encode(String.valueOf(JSON.toJSONString(entry.getValue())), charset));
					}

					i++;
				}
			}

			// Replaces any entity already set on the request, encoding the pairs as UTF-8.
			post.setEntity(new UrlEncodedFormEntity(list, charset));
			// The rebuilt query string is used only for this log line; the request URI itself is
			// not changed.
			LogUtil.i(SDKGlobal.TAG, "request post url = " + urlBuilder.toString());
		}
	}
}
