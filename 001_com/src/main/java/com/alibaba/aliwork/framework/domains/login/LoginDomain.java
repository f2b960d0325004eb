/*
 * Holds the outcome of a login as a mutable bean: a success flag, several user identity strings, a
 * language, an app key and a nested RefreshWorkTokenDomain.
 */
package com.alibaba.aliwork.framework.domains.login;

import com.alibaba.aliwork.framework.domains.RefreshWorkTokenDomain;

public class LoginDomain {

	/**
	 * Defaults to false, so an instance whose flag was never set reads as unsuccessful through
	 * isSuccess().
	 */
	private boolean success;
	private String workId;
	/**
	 * nickName, realName and name are three separate fields; no setter copies one into another, so
	 * each must be filled on its own.
	 */
	private String nickName;
	private String domainUser;
	private String realName;
	private String lang;
	private String appKey;
	/**
	 * Null until setWorkAccessTokenModel is called; the getter returns that same object, not a
	 * copy.
	 */
	private RefreshWorkTokenDomain workAccessTokenModel;
	private String transUserName;
	private String name;


	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	/**
	 * Uses the is prefix, so bean conventions expose this property as success.
	 */
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getWorkId() {
		return workId;
	}
	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getDomainUser() {
		return domainUser;
	}
	public void setDomainUser(String domainUser) {
		this.domainUser = domainUser;
	}
	public RefreshWorkTokenDomain getWorkAccessTokenModel() {
		return workAccessTokenModel;
	}
	public void setWorkAccessTokenModel(RefreshWorkTokenDomain workAccessTokenModel) {
		this.workAccessTokenModel = workAccessTokenModel;
	}
	public String getTransUserName() {
		return transUserName;
	}
	public void setTransUserName(String transUserName) {
		this.transUserName = transUserName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}


}
