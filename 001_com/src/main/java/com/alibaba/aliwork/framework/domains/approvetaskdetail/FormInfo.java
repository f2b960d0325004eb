/*
 * Wraps a single FormInfoEntity with a BooleanResult, the same shape as ApproveGroupDomain but for
 * one entity; both start null.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

public class FormInfo {

	/**
	 * 具体业务实体
	 */
	private FormInfoEntity entity;
	
	/**
	 * 内部信息
	 */
	private BooleanResult booleanResult;

	public FormInfoEntity getEntity() {
		return entity;
	}

	/**
	 * Keeps the passed reference, not a copy.
	 */
	public void setEntity(FormInfoEntity entity) {
		this.entity = entity;
	}

	public BooleanResult getBooleanResult() {
		return booleanResult;
	}

	public void setBooleanResult(BooleanResult booleanResult) {
		this.booleanResult = booleanResult;
	}

	
}
