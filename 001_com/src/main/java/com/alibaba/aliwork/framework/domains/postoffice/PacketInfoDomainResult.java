/*
 * Wraps a reply as a success flag, an error message and a list of PostListDomain entries; none of
 * the three is derived from another.
 */
package com.alibaba.aliwork.framework.domains.postoffice;

import java.util.List;

public class PacketInfoDomainResult {

	/**
	 * The capitalised fields default to false and null, and the setters assign them without this
	 * because the parameter names differ in case.
	 */
	private boolean Success;
	private String Errormessage;
	private List<PostListDomain> PostList;

	public String getErrormessage() {
		return Errormessage;
	}

	public void setErrormessage(String errormessage) {
		Errormessage = errormessage;
	}

	public List<PostListDomain> getPostList() {
		return PostList;
	}

	public void setPostList(List<PostListDomain> postList) {
		PostList = postList;
	}

	public boolean isSuccess() {
		return Success;
	}

	public void setSuccess(boolean success) {
		Success = success;
	}

}
