/*
 * Runs one GET or POST at a time against a fixed URL. doGet and doPost record the parameters and
 * method, get the callback's response type through CallbackUtil, let onPreExecute veto the call or
 * add headers, build the request with HttpRequestHelper and start an AsyncTask that executes it
 * off the main thread. The task's result, either parsed content or a caught exception, goes to
 * processResult on the main thread, which picks the callback method and then calls onPostExecute.
 * The isAborted flag set by cancel or suspend blocks later requests until resume clears it.
 */
package com.alibaba.securitysdk.http;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.util.SDKLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Holds one request at a time in fields; a new call replaces them while a pending task still reads
 * url, requestParameters and method.
 */
public class DefaultHttpServiceClient implements HttpServiceClient {
	HttpUriRequest request;
	String method;
	Map<String, Object> requestParameters;
	private HttpClient readClient, writeClient;
	private volatile boolean isAborted = false;
	String url;

	public DefaultHttpServiceClient(String url) {
		this.url = url;
		// GET requests go through the read client and POST requests through the write client.
		readClient = HttpClientFactory.getReadClient();
		writeClient = HttpClientFactory.getWriteClient();
	}

	/**
	 * Cancel the task
	 */
	public void cancel() {
		// The flag stays set, so later doGet or doPost calls still run onPreExecute but then skip
		// the network; resume allows them again.
		isAborted = true;
		if (request != null) {
			request.abort();
		}
	}

	@Override
	public <T> void doGet(Map<String, Object> requestParameters, Callback<T> callback) {
		this.requestParameters = requestParameters;
		this.method = "get";

		TypeInfo type = CallbackUtil.getCallbackGenericType(callback);
		try {
			Map<String, String> headers = new HashMap<String, String>();

			// The callback may put entries into headers here, and each one is copied onto the
			// request below.
			boolean proceed = callback.onPreExecute(requestParameters, headers);
			if (!proceed) {
				callback.onServiceException(new ServiceException("clientError", "doGet onPreExecute fail!"));
				callback.onPostExecute();

				return;
			}

			request = HttpRequestHelper.createHttpGet(url, requestParameters);
			for (Entry<String, String> e : headers.entrySet()) {
				request.addHeader(e.getKey(), e.getValue());
			}

			executeSimpleRequest(readClient, type, callback);
		} catch (Exception e) {
			try {
				callback.onServiceException(new ServiceException("clientError", SDKLogUtil.m_StrClientError));
			} finally {
				callback.onPostExecute();
			}
		}
	}

	@Override
	public <T> void doPost(Map<String, Object> requestParameters, Callback<T> callback) {
		this.requestParameters = requestParameters;
		this.method = "post";

		TypeInfo type = CallbackUtil.getCallbackGenericType(callback);
		try {
			Map<String, String> headers = new HashMap<String, String>();

			boolean proceed = callback.onPreExecute(requestParameters, headers);
			if (!proceed) {
				callback.onServiceException(new ServiceException("clientError", "doPost onPreExecute fail!"));
				callback.onPostExecute();

				return;
			}

			request = new HttpPost(url);
			for (Entry<String, String> e : headers.entrySet()) {
				request.addHeader(e.getKey(), e.getValue());
			}

			HttpRequestHelper.buildParameterForPost(((HttpPost) request), requestParameters);

			executeSimpleRequest(writeClient, type, callback);
		} catch (Exception e) {
			try {
				callback.onServiceException(new ServiceException("clientError", SDKLogUtil.m_StrClientError));
			} finally {
				callback.onPostExecute();
			}
		}
	}

	/**
	 * simple request executing
	 */
	private <T> void executeSimpleRequest(HttpClient client, TypeInfo type, Callback<T> callback) {
		// When aborted, only onPostExecute runs so any dialog closes.
		if (isAborted) {
			callback.onPostExecute();
			return;
		}
		// Adds an Accept-Encoding gzip header to the request.
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);

		executeWithAsyncTask(client, type, callback);
	}

	/**
	 * Request execution method for HttpClient use, runs the request in an
	 * AsyncTask
	 */
	private <T> void executeWithAsyncTask(final HttpClient client, final TypeInfo type, final Callback<T> callback) {
		// Captures the current request, so a later doGet or doPost that replaces the field does
		// not change what this task sends.
		final HttpUriRequest req = request;
		AsyncTask<Object, Integer, Object> task = new AsyncTask<Object, Integer, Object>() {
			/**
			 * Run in a background thread
			 */
			protected Object doInBackground(Object... params) {
				Object result = null;
				try {
					HttpResponse response = client.execute(req);

					result = HttpResponseHelper.readResponseContent(response, type);
				} catch (ServiceException e) {
					// Exceptions are returned as values rather than thrown, so processResult,
					// running on the main thread, can route them to the callback.
					result = e;
				} catch (NetworkException e) {
					result = e;
					req.abort();
				} catch (Throwable e) {
					e.printStackTrace();
					req.abort();
					// Any other throwable is wrapped twice, first in Exception and then in
					// NetworkException, which is why DefaultCallbackImpl looks two causes deep for
					// SSL errors.
					result = new NetworkException(new Exception(e), url, requestParameters, method);
				}

				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				processResult(callback, result);
			}
		};
		task.execute();
	}

	/**
	 * Processing the resulting data
	 */
	@SuppressWarnings("unchecked")
	final <T> void processResult(Callback<T> callback, Object result) {
		try {
			if (result instanceof Exception) {
				if (result instanceof ServiceException) {
					callback.onServiceException((ServiceException) result);
				} else if (result instanceof NetworkException) {
					callback.onNetworkException((NetworkException) result);
				}
			} else {
				// Any other result is taken as the parsed body and cast unchecked to T, so a type
				// mismatch surfaces as a ClassCastException when the callback receives it.
				callback.onSuccess((T) result);
			}
		} finally {
			callback.onPostExecute();
		}
	}

	public boolean isCancelled() {
		return isAborted;
	}

	public void suspend() {
		isAborted = true;
		// Has the same effect as cancel, which also sets the flag.
		this.cancel();
	}

	public void resume() {
		isAborted = false;
	}
}
