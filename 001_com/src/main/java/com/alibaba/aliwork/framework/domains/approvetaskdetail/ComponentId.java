/*
 * Groups a task id, a system type and a source id with a nested BusinessId, filled either all at
 * once by the four-argument constructor or field by field through the setters.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

public class ComponentId {

	private String taskId;
	private String systemType;
	private String sourceId;
	/**
	 * The BusinessId holds its own system type and source id, stored apart from the top-level
	 * pair; nothing here keeps the two pairs equal.
	 */
	private BusinessId businessId;
	
	public ComponentId() {
		super();
	}
	
	public ComponentId(String taskId, String systemType, String sourceId,
			BusinessId businessId) {
		super();
		this.taskId = taskId;
		this.systemType = systemType;
		this.sourceId = sourceId;
		this.businessId = businessId;
	}
	
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getSystemType() {
		return systemType;
	}
	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}
	public String getSourceId() {
		return sourceId;
	}
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	public BusinessId getBusinessId() {
		return businessId;
	}
	public void setBusinessId(BusinessId businessId) {
		this.businessId = businessId;
	}


}
