/*
 * Holds a list of MeetingStatus entries, null until setData is called.
 */
package com.alibaba.aliwork.framework.domains.alimeeting;

import java.util.List;

/**
 * 查询会议状态DOMAIN
 */
public class MeetingStatusDomain {

	private List<MeetingStatus> data;

	public List<MeetingStatus> getData() {
		return data;
	}

	public void setData(List<MeetingStatus> data) {
		// Stores the caller's list reference, not a copy.
		this.data = data;
	}
}
