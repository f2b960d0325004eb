/*
 * Runs one SoapRequest through AsyncTask. In the background it puts the request body and headers
 * into a SOAP 1.1 envelope, posts it to ServerConfig.bookingUrl and returns the reply object. On
 * the UI thread it shows the reply's msg as a toast when the first property reads false. It then
 * passes the reply, or null after any failure, to the request's handleResponse.
 */
package com.alibaba.work.android.soap;

import org.b.a.h;
import org.b.a.j;
import org.b.b.a_2;

import android.content.Context;
import android.os.AsyncTask;
import android.taobao.windvane.util.LogUtil2;

import com.alibaba.work.android.R;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

public class SoapTask extends AsyncTask<Object, Integer, Object> {

	private SoapRequest request;
	private Context context;

	public SoapTask(SoapRequest request, Context context) {
		this.request = request;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// Without a network it only shows a toast. The task is not cancelled, so doInBackground
		// still attempts the call.
		if (!ConnectivityUtils.isAnyNetworkConnected(context)) {
			ToastUtils.showToast(context.getResources().getString(R.string.network_fail));
		} else {
			super.onPreExecute();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		j soapEnvelop;
		Object soapObject = null;
		try {
			// 110 selects SOAP 1.1
			soapEnvelop = new j(110);
			soapEnvelop.b = request.buildRequest();
			soapEnvelop.d = request.getHeaders();
			soapEnvelop.p = true;
			soapEnvelop.a(request.buildRequest());

			a_2 ht = new a_2(ServerConfig.bookingUrl, 5000);

			// The SOAP action is the namespace followed by the method name, for example the
			// namespace plus GetMyBookings.
			ht.a(request.namespace + request.getMethodName(), soapEnvelop);
			LogUtil2.info("SoapConnect", soapEnvelop.a.toString());
			// Any exception along the way leaves soapObject null, and onPostExecute then treats
			// that as a null response.
			soapObject = soapEnvelop.a;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return soapObject;
	}

	@Override
	protected void onPostExecute(Object result) {
		h response = null;
		try {
			response = (h)result;
			// A failed cast leaves response null. A failed msg lookup is caught, and response
			// keeps its cast value.
			if (result != null && ("false".equals(response.a_(0).toString().toLowerCase()))) {
				ToastUtils.showToast(response.d("msg").toString());
			}
		} catch (Exception e) {

		}
		// handleResponse runs outside the try, so an exception it throws reaches the framework.
		if (request != null) {
			request.handleResponse(response);
		}

		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void updateProgress(Integer... progress) {
		super.onProgressUpdate(progress);
	}

}
