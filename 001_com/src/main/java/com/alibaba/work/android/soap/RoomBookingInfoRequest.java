/*
 * Fetches GetRoomAndBookinginfosById for one meeting room id. The raw reply, which may be null,
 * goes to onRoomInfoResult, and no exceptions are caught.
 */
package com.alibaba.work.android.soap;

import org.b.a.h;

import com.alibaba.work.android.activity.RobMeetingActivity;

public class RoomBookingInfoRequest extends SoapRequest {
	private RobMeetingActivity activity;
	private String meetingRoomId = "";
	private final String methodName = "GetRoomAndBookinginfosById";

	public RoomBookingInfoRequest(String meetingRoomId, RobMeetingActivity activity) {
		this.meetingRoomId = meetingRoomId;
		this.activity = activity;
	}

	public String getMethodName() {
		return methodName;
	}

	public h buildRequest() {

		h request = new h("http://tempuri.org/", methodName);

		request.b("meetingRoomId", meetingRoomId);

		return request;
	}

	public void handleResponse(h response) {
		activity.onRoomInfoResult(response);
	}
}
