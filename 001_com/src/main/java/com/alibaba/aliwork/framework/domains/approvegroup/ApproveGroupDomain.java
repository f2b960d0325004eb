/*
 * Carries a list of approve group entities together with a BooleanResult, read and written only
 * through plain accessors that do no checks.
 */
package com.alibaba.aliwork.framework.domains.approvegroup;

import com.alibaba.aliwork.framework.domains.approvetaskdetail.BooleanResult;

import java.util.List;

public class ApproveGroupDomain {

	/**
	 * 具体业务实体
	 */
	private List<ApproveGroupEntity> entities;
	/**
	 * 内部参数
	 */
	private BooleanResult booleanResult;

	public List<ApproveGroupEntity> getEntities() {
		return entities;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list show
	 * through getEntities.
	 */
	public void setEntities(List<ApproveGroupEntity> entities) {
		this.entities = entities;
	}

	public BooleanResult getBooleanResult() {
		return booleanResult;
	}

	public void setBooleanResult(BooleanResult booleanResult) {
		this.booleanResult = booleanResult;
	}

}
