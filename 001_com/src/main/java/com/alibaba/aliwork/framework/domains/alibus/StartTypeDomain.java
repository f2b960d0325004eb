/*
 * Serializable shift entry holding depart and arrival times as strings, two boolean flags and a
 * work state with a remark. The time getters zero-pad the stored text to five characters through
 * completeLength, while the setters store raw input, so a read can differ from what was written.
 */
package com.alibaba.aliwork.framework.domains.alibus;

import java.io.Serializable;

public class StartTypeDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	private String departTime;
	
	private String arrivalTime;

	private boolean timeToDepart;

	private boolean fullToDepart;

	private String workState;

	private String workStateRemark;

	/**
	 * Prepends one '0' per missing character up to length; text already that long or longer comes
	 * back unchanged. Example: "9:30" has length 4, so one zero gives "09:30". A null str throws
	 * NullPointerException, so each time getter fails until its setter gets a non-null value.
	 */
	private static String completeLength(String str, int length) {
		int len = str.length();
		StringBuilder sb = new StringBuilder();
		while (len < length) {
			sb.append("0");
			len++;
		}
		// When nothing was padded the original string is returned as is.
		if (sb.length() != 0) {
			str = sb.append(str).toString();
		}
		return str;
	}

	public String getDepartTime() {
		return completeLength(departTime, 5);
	}

	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}

	public String getArrivalTime() {
		return completeLength(arrivalTime, 5);
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public boolean isTimeToDepart() {
		return timeToDepart;
	}

	public void setTimeToDepart(boolean timeToDepart) {
		this.timeToDepart = timeToDepart;
	}

	public boolean isFullToDepart() {
		return fullToDepart;
	}

	public void setFullToDepart(boolean fullToDepart) {
		this.fullToDepart = fullToDepart;
	}

	public String getWorkStateRemark() {
		return workStateRemark;
	}

	public void setWorkStateRemark(String workStateRemark) {
		this.workStateRemark = workStateRemark;
	}

	public String getWorkState() {
		return workState;
	}

	public void setWorkState(String workState) {
		this.workState = workState;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
