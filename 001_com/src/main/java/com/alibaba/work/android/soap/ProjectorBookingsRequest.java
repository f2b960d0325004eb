/*
 * Queries GetProjectorAndBookings for one building and date. When the reply's first property reads
 * true, its xlist part goes to the activity's onDataLoaded with code 1.
 */
package com.alibaba.work.android.soap;

import org.b.a.h;

import com.alibaba.work.android.activity.MeetingMrosActivity;

public class ProjectorBookingsRequest extends SoapRequest{
	private MeetingMrosActivity activity; 
	private String building;
	private String bookDate;
	private final String methodName = "GetProjectorAndBookings";
	
	public ProjectorBookingsRequest(MeetingMrosActivity activity, String building, String bookDate) {
		super();
		this.activity = activity;
		this.building = building;
		this.bookDate=  bookDate;
	}

	public String getMethodName() {
		return methodName;
	}

	public h buildRequest() {

		h request = new h("http://tempuri.org/", "GetProjectorAndBookings");

		// Asks for page 1 with page size 100. Every other filter goes out as an empty string.
		request.b("pageSize", 100);
		request.b("pageIndex", 1);
		request.b("BU", "");
		request.b("city", "");
		request.b("floor", "");
		request.b("building", building);
		request.b("startTime", "");
		request.b("endTime", "");
		request.b("bookDate", bookDate);

		return request;
	}

	public void handleResponse(h response) {
		try {
			// Compares the first property, lower-cased, with "true". Any other value skips
			// onDataLoaded. A null response throws NullPointerException here, and the empty catch
			// discards it.
			if ("true".equals(response.a_(0).toString().toLowerCase())) {
				activity.onDataLoaded(
						(h) response.d("xlist"),
						1);
			}
		} catch (Exception e) {

		}
	}

}
