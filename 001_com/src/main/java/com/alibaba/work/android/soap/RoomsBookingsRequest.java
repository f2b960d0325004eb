/*
 * Queries GetRoomsAndBookings for a building and date. When the reply's first property reads true,
 * its xlist part goes to the activity's onDataLoaded with code 0. The room filters (capacity,
 * projector, board and name) all go out empty.
 */
package com.alibaba.work.android.soap;

import org.b.a.h;

import com.alibaba.work.android.activity.MeetingMrosActivity;

public class RoomsBookingsRequest extends SoapRequest {
	private MeetingMrosActivity activity;
	private String building;
	private String bookDate;
	private final String methodName = "GetRoomsAndBookings";

	public RoomsBookingsRequest(MeetingMrosActivity activity, String building, String bookDate) {
		this.activity = activity;
		this.building = building;
		this.bookDate = bookDate;
	}

	public String getMethodName() {
		return methodName;
	}

	public h buildRequest() {

		h request = new h("http://tempuri.org/", "GetRoomsAndBookings");

		// Only page 1 is requested, with page size 100. Blank strings leave every other filter
		// unset in the call.
		request.b("pageSize", 100);
		request.b("pageIndex", 1);
		request.b("BU", "");
		request.b("city", "");
		request.b("floor", "");
		request.b("building", building);
		request.b("startTime", "");
		request.b("endTime", "");
		request.b("bookDate", bookDate);
		request.b("hasProjector", "");
		request.b("hasBoard", "");
		request.b("personCount1", "");
		request.b("personCount2", "");
		request.b("roomName", "");

		return request;
	}

	public void handleResponse(h response) {
		try {
			// A reply whose first property is not "true" (ignoring case) is ignored. A null
			// response throws here, and the catch discards it.
			if ("true".equals(response.a_(0).toString().toLowerCase())) {
				activity.onDataLoaded(
						(h) response.d("xlist"),
						0);
			}
		} catch (Exception e) {

		}
	}

}
