/*
 * Holds the receivers of a weekly report in three separate lists: single users, user groups and
 * mail groups. Each list is typed by its own receiver model and kept behind a plain getter and
 * setter.
 */
package com.alibaba.aliwork.framework.domains.report;

import com.alibaba.aliwork.framework.domains.weekly.model.ReceiverMailGroupMode;
import com.alibaba.aliwork.framework.domains.weekly.model.ReceiverUserGroupMode;
import com.alibaba.aliwork.framework.domains.weekly.model.ReceiverUserMode;

import java.util.List;

public class WeeklyReceiversDomain {
	/**
	 * Each list is null until its setter runs, and each getter returns the stored reference
	 * itself.
	 */
	private List<ReceiverUserMode> users;
    private List<ReceiverUserGroupMode> groups;
    private List<ReceiverMailGroupMode> mailGroups;
	public List<ReceiverUserMode> getUsers() {
		return users;
	}
	public void setUsers(List<ReceiverUserMode> users) {
		this.users = users;
	}
	public List<ReceiverUserGroupMode> getGroups() {
		return groups;
	}
	public void setGroups(List<ReceiverUserGroupMode> groups) {
		this.groups = groups;
	}
	public List<ReceiverMailGroupMode> getMailGroups() {
		return mailGroups;
	}
	public void setMailGroups(List<ReceiverMailGroupMode> mailGroups) {
		this.mailGroups = mailGroups;
	}
}
