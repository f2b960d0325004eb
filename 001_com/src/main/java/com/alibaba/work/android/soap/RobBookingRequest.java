/*
 * Sends RobBookingInfos with a meeting id and a half-hour count, both fixed at construction. The
 * reply goes to the activity's onRobResult.
 */
package com.alibaba.work.android.soap;

import org.b.a.h;

import com.alibaba.work.android.activity.RobMeetingActivity;

public class RobBookingRequest extends SoapRequest {
	private RobMeetingActivity activity;
	private int halfHourNumber;
	private String meetingId;
	private final String methodName = "RobBookingInfos";

	public RobBookingRequest(int halfHourNumber, String meetingId, RobMeetingActivity activity) {
		this.halfHourNumber = halfHourNumber;
		this.meetingId = meetingId;
		this.activity = activity;
	}

	public String getMethodName() {
		return methodName;
	}

	public h buildRequest() {

		h request = new h("http://tempuri.org/", methodName);

		// halfHourNumber is added as an int, not as a string.
		request.b("halfHourNumber", halfHourNumber);
		request.b("meetingId", meetingId);

		return request;
	}

	/**
	 * The response may be null, and exceptions from onRobResult are not caught, so they leave
	 * SoapTask.onPostExecute.
	 */
	public void handleResponse(h response) {
		activity.onRobResult(response);
	}

}
