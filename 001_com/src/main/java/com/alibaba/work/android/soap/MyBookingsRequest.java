/*
 * Requests GetMyBookings for the user in XyjApplication.workId. The reply goes to the activity's
 * onDataLoaded with code 2, and exceptions from that call are discarded.
 */
package com.alibaba.work.android.soap;

import org.b.a.h;

import com.alibaba.work.android.activity.MeetingMrosActivity;
import com.alibaba.work.android.activity.XyjApplication;

public class MyBookingsRequest extends SoapRequest{
	private MeetingMrosActivity activity;
	private final String methodName = "GetMyBookings";
	
	public MyBookingsRequest(MeetingMrosActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public String getMethodName() {
		return methodName;
	}

	@Override
	public h buildRequest() {
		h request = new h("http://tempuri.org/", methodName);
		// The static workId is read when the task builds the request in the background, not when
		// this object is created.
		request.b("workId", XyjApplication.workId);
		return request;
	}

	@Override
	public void handleResponse(h response) {
		try {
			activity.onDataLoaded(response, 2);
		} catch (Exception e) {

		}
	}

}
