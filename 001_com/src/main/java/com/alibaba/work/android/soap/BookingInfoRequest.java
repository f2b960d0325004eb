/*
 * Builds a SOAP booking call whose operation name the caller chooses, and forwards the reply to
 * the activity's onBookingResult. Any exception that method throws is dropped. Callers fill every
 * field through the setters before the task builds the request. Each field starts null, and a null
 * value is passed on as it is.
 */
package com.alibaba.work.android.soap;

import org.b.a.h;

import com.alibaba.work.android.activity.MeetingBookTimeActivity;

public class BookingInfoRequest extends SoapRequest {
	private MeetingBookTimeActivity activity;

	private String domainName;
	private String roomOrProjectorId;
	private String bookDate;
	private String bookTime1;
	private String bookTime2;
	private String comments;
	private String methodName;

	public BookingInfoRequest(MeetingBookTimeActivity activity) {
		super();
		this.activity = activity;
	}

	public h buildRequest() {
		h request = new h("http://tempuri.org/", methodName);

		request.b("domainName", domainName);
		// methodName must be non-null here, or equals throws NullPointerException. The id goes out
		// as roomid only for AddRoomBookingInfo. Any other method name sends it as projectorId.
		if (methodName.equals("AddRoomBookingInfo")) {
			request.b("roomid", roomOrProjectorId);
		} else {
			request.b("projectorId", roomOrProjectorId);
		}
		request.b("bookDate", bookDate);
		// The wire names are lower-case booktime1 and booktime2, unlike the Java field names.
		request.b("booktime1", bookTime1);
		request.b("booktime2", bookTime2);
		request.b("comments", comments);
		return request;
	}

	public void handleResponse(h response) {
		try {
			activity.onBookingResult(response);
		} catch (Exception e) {

		}
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setRoomOrProjectorId(String roomOrProjectorId) {
		this.roomOrProjectorId = roomOrProjectorId;
	}

	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}

	public void setBookTime1(String bookTime1) {
		this.bookTime1 = bookTime1;
	}

	public void setBookTime2(String bookTime2) {
		this.bookTime2 = bookTime2;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

}
