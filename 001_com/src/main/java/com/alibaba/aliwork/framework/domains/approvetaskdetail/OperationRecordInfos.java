/*
 * Holds the record entities of an approval flow as an ArrayList plus a BooleanResult; callers
 * either build it empty and use the setters, or pass both values to the two-argument constructor.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

import java.util.ArrayList;

/**
 * 审批流程操作记录
 */
public class OperationRecordInfos {

	/**
	 * 具体业务实体
	 */
	private ArrayList<RecordEntity> entities;
	
	private BooleanResult booleanResult;
	
	public OperationRecordInfos() {
		super();
	}
	
	/**
	 * Takes the concrete ArrayList type, so a List of another kind must be copied into an
	 * ArrayList before it can be passed.
	 */
	public OperationRecordInfos(ArrayList<RecordEntity> entities,
			 BooleanResult booleanResult) {
		super();
		this.entities = entities;
		this.booleanResult = booleanResult;
	}



	public ArrayList<RecordEntity> getEntities() {
		return entities;
	}

	public void setEntities(ArrayList<RecordEntity> entities) {
		this.entities = entities;
	}

	public BooleanResult getBooleanResult() {
		return booleanResult;
	}

	public void setBooleanResult(BooleanResult booleanResult) {
		this.booleanResult = booleanResult;
	}


}
