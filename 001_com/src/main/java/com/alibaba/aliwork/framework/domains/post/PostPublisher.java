package com.alibaba.aliwork.framework.domains.post;

/**
 * Publisher of a post as a weekly report carries it: the work id and the display name.
 */
public class PostPublisher {

	private String emplId;

	private String name;

	private String displayName;

	public String getEmplId() {
		return emplId;
	}

	public void setEmplId(String emplId) {
		this.emplId = emplId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
