/*
 * Wraps one shared Apache HttpClient, built once in a static block, for form POSTs, multipart
 * uploads, GETs and PUTs. execute builds a request through buildRequest, sends it, reads the whole
 * body as text in the caller's charset, then maps the status code to exceptions through
 * checkStatusCode. Gzip replies are unpacked by the response interceptor registered on the client.
 * Failures surface as AppException or ServerException, rethrown through sneakyThrow.
 */
package com.alibaba.work.android.utils;

import android.os.Build;

import android.taobao.windvane.util.LogUtil2;

import com.alibaba.work.android.utils.common.StringUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class HttpClientUtil {

	/**
	 * Shared by every call; its thread-safe connection manager lets concurrent threads use the one
	 * client.
	 */
	private static DefaultHttpClient httpClient = null;
	private static HttpContext httpContext = null;

	private static HttpResponseInterceptor responseInterceptor;

	static {
		// The interceptor must exist before initHttpClient runs, because initHttpClient registers
		// it on the new client.
		responseInterceptor = new GzipResponseInterceptor();
		initHttpClient();
	}

	private static void initHttpClient() {
		// define the http agent name
		StringBuilder ua = new StringBuilder();
		// User agent: a fixed label and version, then device model, OS release and default locale
		// in parentheses.
		ua.append("android Laiwang ");
		ua.append("1.0.1");
		ua.append(" (");
		ua.append(Build.MODEL);
		ua.append(";");
		ua.append(Build.VERSION.RELEASE);
		ua.append(";");
		ua.append(Locale.getDefault().toString());
		ua.append(")");

		// support http and https
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		final Scheme httpScheme = new Scheme("http", PlainSocketFactory.getSocketFactory(),
				80);
		schemeRegistry.register(httpScheme);
		// HTTPS is registered only when the platform supplies a default SSL socket factory.
		SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
		if (null != factory) {
			final Scheme httpsScheme = new Scheme("https", factory, 443);
			schemeRegistry.register(httpsScheme);
		}

		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");

		LogUtil2.info("NetworkTool", ua.toString());
		HttpProtocolParams.setUserAgent(params, ua.toString());

		// disable "Expect: 100-Continue"
		params.setBooleanParameter("http.protocol.expect-continue", false);

		ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		httpClient = new DefaultHttpClient(mgr, params);

		final HttpParams tolerate_params = httpClient.getParams();
		// 20-second limits both for opening a connection and for waiting on socket data.
		HttpConnectionParams.setConnectionTimeout(tolerate_params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(tolerate_params, 20 * 1000);

		httpClient.addResponseInterceptor(responseInterceptor);
	}

	private static String readStream(InputStream in, String charset) throws IOException {
		// Each line gets "\n" appended, so CRLF endings become LF and a non-empty body always ends
		// with a newline; an empty body gives "".
		BufferedReader br = new BufferedReader(new InputStreamReader(in, charset), 8192);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = br.readLine()) != null) {
			sb.append(line + "\n");
		}
		br.close();
		return sb.toString();
	}

	/**
	 * Appends to the caller's list; toNameValuePairs does the same into a fresh list. Both throw
	 * on null params.
	 */
	private static void fillPairs(Map<String, String> params, List<BasicNameValuePair> nameValuePairs) {
		for (Map.Entry<String, String> entry : params.entrySet()) {
			nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
	}

	private static List<BasicNameValuePair> toNameValuePairs(Map<String, String> params) {
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return nameValuePairs;
	}

	private static HttpRequestBase buildRequest(String method, String url,
			Map<String, String> params, String file_name, File file,
			String fileCharset,
            String contentEncoding) throws UnsupportedEncodingException {
		HttpRequestBase req = null;
		// Method names match only in lower case. A POST with a file becomes multipart, using
		// fileCharset for the file part when not blank; without a file, params are URL-encoded as
		// UTF-8 for a null, "utf-8" or "utf8" contentEncoding, as GBK for "gbk", and any other
		// value leaves the body unset. delete and trace give no request; unknown names give a POST
		// without a body.
		if (method.equals("get")) {
			req = new HttpGet(url);
		} else if (method.equals("post")) {
			req = new HttpPost(url);
			HttpEntity entity = null;
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			if (file != null) {
				List<BasicNameValuePair> pairs = toNameValuePairs(params);
				if (StringUtils2.isNotBlank(fileCharset)) {
					entity = buildMultipartWithCharset(file_name, file, pairs,
							fileCharset);
				} else {
					entity = buildMultipart(file_name, file, pairs);
				}
			} else {
				if (params != null) {
					fillPairs(params, nameValuePairs);
					if (contentEncoding == null
							|| "utf-8".equalsIgnoreCase(contentEncoding)
							|| "utf8".equalsIgnoreCase(contentEncoding)) {
						entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
					} else if ("gbk".equalsIgnoreCase(contentEncoding)) {
						entity = new UrlEncodedFormEntity(nameValuePairs, "GBK");
					}
				}
			}
			((HttpEntityEnclosingRequestBase) req).setEntity(entity);
		} else if (method.equals("put")) {
			req = new HttpPut(url);
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			fillPairs(params, nameValuePairs);
			((HttpEntityEnclosingRequestBase) req).setEntity(new UrlEncodedFormEntity(
					nameValuePairs, HTTP.UTF_8));
		} else if (method.equals("delete")) {
			req = null;
		} else if (method.equals("trace")) {
			req = null;
		} else {
			req = new HttpPost(url);
		}
		return req;
	}

	public static String execute(String method, String url, Map<String, String> params,
			String file_name, File file, String encoding,
            String fileCharset,
            String contentEncoding) throws AppException {
		// The outer catch passes every Throwable, including the AppExceptions raised inside, to
		// sneakyThrow, which rethrows the same object.
		try {
			LogUtil2.info("NetworkTool", "url:" + url);
			String result = "";
			try {
				HttpRequestBase req = buildRequest(method, url, params, file_name, file, fileCharset, contentEncoding);
				HttpResponse response = httpClient.execute(req, httpContext);
				StatusLine status = response.getStatusLine();
				int statusCode = status.getStatusCode();
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					try {
						result = readStream(entity.getContent(), encoding);
					} finally {
						// In finally so the connection returns to the manager even if reading
						// fails.
						entity.consumeContent();
					}
				}
				// The status is checked only after the body is read, so a non-200 reply throws and
				// its body is discarded.
				checkStatusCode(statusCode);
			} catch (ClientProtocolException e) {
				throw new AppException(e.getMessage(), e);
			} catch (IOException e) {
				throw new AppException(e.getMessage(), e);
			}
			return result;
		} catch (Throwable t) {
			// rethrow checked exceptions without declaring them
			throw sneakyThrow(t);
		}
	}

	public static String post(String url, Map<String, String> params, String encoding,
						   String contentEncoding) throws AppException {
		// An empty field name and null file select the URL-encoded path, with fileCharset null.
		return execute("post", url, params, "",  null,
				encoding,  null, contentEncoding);
	}

	private static MultipartEntity buildMultipart(String file_name, File file,
			List<BasicNameValuePair> params) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity();
		// The file part comes first under file_name, then each parameter as a text part in list
		// order.
		entity.addPart(file_name, new FileBody(file));// file
		for (BasicNameValuePair param : params) {// parameters
			entity.addPart(param.getName(), new StringBody(param.getValue()));
		}
		return entity;
	}

	private static MultipartEntity buildMultipartWithCharset(String file_name, File file,
			List<BasicNameValuePair> params, String fileCharset) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity();
		// Same layout as buildMultipart, but the file part is labelled application/octet-stream
		// with the given charset.
		FileBody fb = new FileBody(file, "application/octet-stream", fileCharset);
		entity.addPart(file_name, fb);// file
		for (BasicNameValuePair param : params) {// parameters
			entity.addPart(param.getName(), new StringBody(param.getValue()));
		}
		return entity;
	}

	/**
	 * Builds "code:message"; an unlisted code such as 418 gives "418:".
	 */
	private static String describeStatus(int statusCode) {
		String s = null;
		switch (statusCode) {
		case 304:
			break;
		case 400:
			s = "The request was invalid.  An accompanying error message will explain why. This is the status code will be returned during rate limiting.";
			break;
		case 401:
			s = "Authentication credentials were missing or incorrect.";
			break;
		case 403:
			s = "The request is understood, but it has been refused.  An accompanying error message will explain why.";
			break;
		case 404:
			s = "The URI requested is invalid or the resource requested, such as a user, does not exists.";
			break;
		case 500:
			s = "Something is broken.  Please post to the group so the Laiwang team can investigate.";
			break;
		case 502:
			s = "Laiwang is down or being upgraded.";
			break;
		case 503:
			s = "Service Unavailable: The Laiwang servers are up";
			break;
		default:
			s = "";
		}
		return statusCode + ":" + s;
	}

	/**
	 * Only 200 passes. 400, 401, 404 and 304 raise ServerException; any other code, including 201
	 * or 204, raises AppException. Both carry the described message plus a newline, and the code.
	 */
	private static void checkStatusCode(int statusCode) throws AppException {
		String message = describeStatus(statusCode) + "\n";
		switch (statusCode) {
		case 200:
			return;
		case 400:
		case 401:
		case 404:
		case 304:
			throw new ServerException(message, statusCode);
		}
		throw new AppException(message, statusCode);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Swaps the entity of a reply with "Content-Encoding: gzip" for a GzipEntity, so readers get
	 * the unpacked body.
	 */
	public static class GzipResponseInterceptor implements HttpResponseInterceptor {
		@Override
		public void process(HttpResponse response, HttpContext context) {
			HttpEntity entity = response.getEntity();
			// A reply with no entity or no Content-Encoding header is left alone.
			Header encoding = entity == null ? null : entity.getContentEncoding();
			if (encoding != null) {
				for (HeaderElement element : encoding.getElements()) {
					// Element names match case-insensitively; the first gzip element replaces the
					// entity.
					if (element.getName().equalsIgnoreCase("gzip")) {
						response.setEntity(new GzipEntity(entity));
						return;
					}
				}
			}
		}
	}

	/**
	 * Entity wrapper that decompresses gzip content
	 */
	static class GzipEntity extends HttpEntityWrapper {
		public GzipEntity(HttpEntity entity) {
			super(entity);
		}

		@Override
		public InputStream getContent() throws IOException {
			// Each call opens a new GZIPInputStream over the wrapped entity's content.
			return new GZIPInputStream(wrappedEntity.getContent());
		}

		@Override
		public long getContentLength() {
			// -1 reports the length as unknown, since the header length counts compressed bytes.
			return -1;
		}
	}
}
