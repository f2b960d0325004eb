/*
 * Base callback for Android screens that gives default reactions to request events: an optional
 * cancelable progress dialog shown in onPreExecute and dismissed in onPostExecute, and short
 * toasts for service and network failures. Subclasses supply only onSuccess. Toasts and the dialog
 * need a non-null context, and the dialog also uses the title and content from the four-argument
 * constructor.
 */
package com.alibaba.securitysdk.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.util.SDKLogUtil;

import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

public abstract class DefaultCallbackImpl<T> implements Callback<T> {
	protected Context context;
	protected View view;
	private boolean showDialog;
	private String title, content;

	public View getView() {
		return view;
	}

	/**
	 * Shared by every instance, so network-error toasts are limited to one per 5000 ms across all
	 * callbacks; it starts at class load, so errors in the first five seconds show no toast.
	 */
	private static long lastDateTime = System.currentTimeMillis();

	public DefaultCallbackImpl(Context context, View view) {
		this.context = context;
		this.view = view;
	}

	public DefaultCallbackImpl(Context context, boolean showDialog, String title, String content) {
		this(context, null);
		this.showDialog = showDialog;
		this.title = title;
		this.content = content;
	}

	public DefaultCallbackImpl(Context context) {
		this.context = context;
	}

	public DefaultCallbackImpl() {
	};

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	@Override
	public boolean onPreExecute(Map<String, Object> requestParameters, Map<String, String> headers) {
		if (showDialog)
			onProgressDialog();

		return true;
	}

	ProgressDialog mProgressDialog;

	private void onProgressDialog() {
		// The user can cancel the dialog, which only dismisses it and does not stop the request.
		mProgressDialog = ProgressDialog.show(context, title, content, true, true, new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialogInterface) {
				mProgressDialog.dismiss();
			}
		});
	}

	@Override
	public void onPostExecute() {
		if (showDialog)
			if (null != mProgressDialog)
				mProgressDialog.dismiss();
	}

	@Override
	public void onProgressUpdate(Integer... values) {

	}

	/**
	 * onServiceException processing task, override in subclasses method
	 * 
	 * @param e
	 *            ServiceException
	 */
	public void onServiceException(ServiceException e) {
		if (context != null) {
			if (e.getError_description() != null) {
				Toast.makeText(context, e.getError_description(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, SDKLogUtil.m_StrServiceError, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void onNetworkException(NetworkException e) {
		long now = System.currentTimeMillis();
		// With the last toast at t=0, errors at t=3000 and t=5000 show nothing and one at t=6000
		// shows a toast; the time is stored even when the SSL check below hides the toast.
		if (context != null && now - lastDateTime > 5000) {
			lastDateTime = now;
			// check ssl error, filter the toast
			if (e.getCause() == null || !(e.getCause().getCause() instanceof SSLHandshakeException)) {
				// DefaultHttpServiceClient wraps unexpected throwables as new Exception(e), so the
				// original error sits at getCause().getCause(), and handshake failures therefore
				// stay silent.
				Toast.makeText(context, SDKLogUtil.m_StrNetworkError, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * onSuccess processing task, template method, called by processResult, must 
	 * be overridden in a subclass
	 * 
	 * @param bean
	 *            response result
	 */
	public abstract void onSuccess(T bean);
}
