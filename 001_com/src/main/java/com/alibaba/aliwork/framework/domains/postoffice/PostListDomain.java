/*
 * Describes one entry of a post list: an order id, a serial number, a numeric post id, a name and
 * an express company, with plain accessors.
 */
package com.alibaba.aliwork.framework.domains.postoffice;

public class PostListDomain {

	private String OrderID;
	private String SerialNum;
	/**
	 * PostId is an int and reads as 0 when unset, unlike the String postId field of the post
	 * entity.
	 */
	private int PostId;
	private String PostName;
	private String expressCompany;

	public int getPostId() {
		return PostId;
	}

	public void setPostId(int postId) {
		PostId = postId;
	}

	/**
	 * getOrderID makes bean tools see the property as orderID, since only the leading capital is
	 * lowered.
	 */
	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getPostName() {
		return PostName;
	}

	public void setPostName(String postName) {
		PostName = postName;
	}

	public String getSerialNum() {
		return SerialNum;
	}

	public void setSerialNum(String serialNum) {
		SerialNum = serialNum;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

}
