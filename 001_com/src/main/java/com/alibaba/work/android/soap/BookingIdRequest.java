/*
 * Builds a SOAP call whose operation name the caller chooses and whose single bookingId parameter
 * comes from setBookingId. The reply goes to the activity's onDataLoaded with code 3. Both fields
 * start null, so set them before the request is built.
 */
package com.alibaba.work.android.soap;

import org.b.a.h;

import com.alibaba.work.android.activity.MeetingMrosActivity;

public class BookingIdRequest extends SoapRequest {
	private MeetingMrosActivity activity;

	private String bookingId;
	private String methodName;

	public BookingIdRequest(MeetingMrosActivity activity) {
		super();
		this.activity = activity;
	}

	public h buildRequest() {
		h request = new h("http://tempuri.org/", methodName);
		request.b("bookingId", bookingId);
		return request;
	}

	public void handleResponse(h response) {
		// Any exception thrown by onDataLoaded is discarded here.
		try {
			activity.onDataLoaded(response, 3);
		} catch (Exception e) {

		}
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

}
