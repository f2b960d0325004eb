/*
 * Plain bean of five fields (id, type, eventType, title and a topPost flag) with paired getters
 * and setters and no logic.
 */
package com.alibaba.aliwork.framework.domains.post;

/**
 * Extension of a post: the group it was posted in.
 */
public class PostExtension {

	private String id;

	/**
	 * Free-form string; this class checks no allowed values.
	 */
	private String type;

	private String eventType;

	private String title;

	/**
	 * Primitive boolean, so it reads false unless setTopPost(true) is called.
	 */
	private boolean topPost;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isTopPost() {
		return topPost;
	}

	public void setTopPost(boolean topPost) {
		this.topPost = topPost;
	}
}
