package com.alibaba.securitysdk.http;

import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;

import java.util.Map;

/**
 * The callback interface, which uses the Listener pattern for processing api
 * task interface, uses the template method pattern
 * 
 * @param <T>
 *            response result type
 */
public interface Callback<T> {
	/**
	 * onSuccess processing task, execute it in the main thread
	 * 
	 * @param result
	 *            response result
	 */
	void onSuccess(T result);

	/**
	 * onServiceException processing task, execute it in the main thread
	 * 
	 * @param e
	 *            ServiceException
	 */
	void onServiceException(ServiceException e);

	/**
	 * onNetworkException processing task, execute it in the main thread
	 * 
	 * @param e
	 *            NetworkException
	 */
	void onNetworkException(NetworkException e);

	/**
	 * pre-operation, execute it in the main thread
	 * 
	 * @param requestParameters
	 *            request parameters
	 * @param headers
	 *            additional request headers
	 * @return if return true, then continue the execution, otherwise termination
	 */
	boolean onPreExecute(Map<String, Object> requestParameters, Map<String, String> headers);

	/**
	 * post-operation, execute in the main thread
	 */
	void onPostExecute();

	/**
	 * onProgressUpdate task, execute it in the main thread
	 * 
	 * @param values
	 *            update value
	 */
	void onProgressUpdate(Integer... values);
}
