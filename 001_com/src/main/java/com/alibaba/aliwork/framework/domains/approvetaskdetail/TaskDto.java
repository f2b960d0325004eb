/*
 * Bundles a Task with two RelationPersonInfo values, one for the creator and one for the assignee,
 * set all at once through the constructor or one by one through the setters.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

/**
 * 审批任务
 */
public class TaskDto {

	private RelationPersonInfo creatorVO;
	private RelationPersonInfo assigneeVO;
	private Task task;
	
	public RelationPersonInfo getCreatorVO() {
		return creatorVO;
	}
	public void setCreatorVO(RelationPersonInfo creatorVO) {
		this.creatorVO = creatorVO;
	}
	public RelationPersonInfo getAssigneeVO() {
		return assigneeVO;
	}
	public void setAssigneeVO(RelationPersonInfo assigneeVO) {
		this.assigneeVO = assigneeVO;
	}
	public Task getTask() {
		return task;
	}
	public void setTask(Task task) {
		this.task = task;
	}

	/**
	 * Creator comes before assignee; both have the same type, so swapped arguments compile
	 * unnoticed.
	 */
	public TaskDto(RelationPersonInfo creatorVO, RelationPersonInfo assigneeVO,
			Task task) {
		super();
		this.creatorVO = creatorVO;
		this.assigneeVO = assigneeVO;
		this.task = task;
	}
	/**
	 * Leaves all three fields null.
	 */
	public TaskDto() {
		
	}

	
}
