package com.alibaba.aliwork.framework.domains.report;

/**
 * A related task of a weekly report. The fields are public and read directly; fastjson fills
 * them by name.
 */
public class Tasks {

	public String assignee;

	public String content;

	public String expectedTime;

}
