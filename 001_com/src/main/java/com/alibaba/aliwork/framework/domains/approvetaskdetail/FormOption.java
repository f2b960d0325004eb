/*
 * Holds one form row: a title, its content text and a control type, all kept as plain strings with
 * no checks.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

/**
 * A row of the task's form.
 */
public class FormOption {

	private String title;

	private String content;

	/**
	 * Stored as text; this class does not restrict it to known values.
	 */
	private String controlType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}
}
