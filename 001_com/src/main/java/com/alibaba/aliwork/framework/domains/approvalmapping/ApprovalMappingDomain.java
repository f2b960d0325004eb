package com.alibaba.aliwork.framework.domains.approvalmapping;

/**
 * Content of ApprovalMappingDomainResult: the key to send next time and the a/u/r maps.
 */
public class ApprovalMappingDomain {

	private String sKey;

	private ApprovalMappingData datas;

	public String getsKey() {
		return sKey;
	}

	public void setsKey(String sKey) {
		this.sKey = sKey;
	}

	public ApprovalMappingData getDatas() {
		return datas;
	}

	public void setDatas(ApprovalMappingData datas) {
		this.datas = datas;
	}
}
