/*
 * Holds one invitation: its type, the resource it points to, content text, the first employee's
 * id, a modification time, and image and name addresses.
 */
package com.alibaba.aliwork.framework.domains.msgnotify;

/**
 * An invitation of InviteMeMsgDomain.
 */
public class InviteMeDomain {

	private String type;

	private String resourceId;

	private String content;

	/**
	 * Spelled as the server spells the JSON key.
	 */
	private String firstEmpliId;

	/**
	 * A long, so an unset modification time reads as 0.
	 */
	private long gmtModified;

	private String imageUrl;

	private String nameUrl;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The getter and setter keep the key's spelling too; fastjson matches JSON keys through these
	 * accessor names, so renaming them would stop the value from being filled.
	 */
	public String getFirstEmpliId() {
		return firstEmpliId;
	}

	public void setFirstEmpliId(String firstEmpliId) {
		this.firstEmpliId = firstEmpliId;
	}

	public long getGmtModified() {
		return gmtModified;
	}

	public void setGmtModified(long gmtModified) {
		this.gmtModified = gmtModified;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNameUrl() {
		return nameUrl;
	}

	public void setNameUrl(String nameUrl) {
		this.nameUrl = nameUrl;
	}
}
