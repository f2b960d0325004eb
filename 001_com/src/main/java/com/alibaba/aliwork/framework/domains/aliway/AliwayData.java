/*
 * Holds one reply in a forum thread as flat text fields, per the Chinese field notes: author
 * details, content, time, floor and counts. Every field is a String, so numeric values such as the
 * floor or post count must be parsed by callers, and every field is null until set. Several field
 * names start with a capital while their accessors use camel case, so setLou writes Lou and
 * getUserName reads UserName.
 */
package com.alibaba.aliwork.framework.domains.aliway;

public class AliwayData {

	/**
	 * 回帖id
	 */
	private String pid;
	/**
	 * 回帖人昵称
	 */
	private String UserName;
	/**
	 * 回帖人工号
	 */
	private String UserId;
	/**
	 * 回帖人成就
	 */
	private String credit_count;
	/**
	 * 回帖人勋章
	 */
	private String Honor;
	/**
	 * 回帖人头像
	 */
	private String UserImageUrl;
	/**
	 * 回帖人公司号
	 */
	private String Company;

	/**
	 * 回帖人设备信息
	 */
	private String DeviceMsg;
	/**
	 * 回复内容
	 */
	private String Content;

	/**
	 * 回复时间
	 */
	private String PubDate;

	/**
	 * 楼层
	 */
	private String Lou;

	/**
	 * money is held as text like every other field here and is never converted.
	 */
	private String money;

	private String fid;

	/**
	 * PostNum is text; callers must parse it before any arithmetic.
	 */
	private String PostNum;

	/**
	 * 用户介绍
	 */
	private String UserDescription;
	
	/**
	 * 作者id
	 */
	private String auhtorId;
	
	/**
	 * Accessors carry no checks; a setter passed null simply clears the field.
	 */
	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getLou() {
		return Lou;
	}

	public void setLou(String lou) {
		Lou = lou;
	}

	public String getPubDate() {
		return PubDate;
	}

	public void setPubDate(String pubDate) {
		PubDate = pubDate;
	}

	public String getUserDescription() {
		return UserDescription;
	}

	public void setUserDescription(String userDescription) {
		UserDescription = userDescription;
	}


	public String getUserImageUrl() {
		return UserImageUrl;
	}

	public void setUserImageUrl(String userImageUrl) {
		UserImageUrl = userImageUrl;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getCredit_count() {
		return credit_count;
	}

	public void setCredit_count(String credit_count) {
		this.credit_count = credit_count;
	}
	
	/**
	 * Title is declared among the accessors but is an ordinary field like the rest.
	 */
	private String Title;
	
	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getHonor() {
		return Honor;
	}

	public void setHonor(String honor) {
		Honor = honor;
	}

	public String getDeviceMsg() {
		return DeviceMsg;
	}

	public void setDeviceMsg(String deviceMsg) {
		DeviceMsg = deviceMsg;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPostNum() {
		return PostNum;
	}

	public void setPostNum(String postNum) {
		PostNum = postNum;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	/**
	 * auhtorId keeps that spelling in both accessor names, so callers must use it exactly.
	 */
	public String getAuhtorId() {
		return auhtorId;
	}

	public void setAuhtorId(String auhtorId) {
		this.auhtorId = auhtorId;
	}

	
	
}
