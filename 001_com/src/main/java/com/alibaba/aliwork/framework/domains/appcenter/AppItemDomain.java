/*
 * Describes one app center entry by code, name and icon, with package, download and request
 * addresses, extra text and a sort position, all kept as strings.
 */
package com.alibaba.aliwork.framework.domains.appcenter;

import java.io.Serializable;

/**
 * One app of the app center. type is "app", "link" or "native". Serializable because the list is
 * cached.
 */
public class AppItemDomain implements Serializable {

	/**
	 * Changing this makes cached lists written under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	private String iconUrl;

	private String type;

	private String pkg;

	private String downloadUrl;

	private String requestUrl;

	/**
	 * Free text passed through untouched; this class never parses it.
	 */
	private String ext;

	/**
	 * Text, compared as a number by AppItemOrderComparator.
	 */
	private String orderNum;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	/**
	 * Returns the raw text, which may be null or not a number; any caller that compares it as a
	 * number must handle both cases.
	 */
	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
}
