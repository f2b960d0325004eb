/*
 * Holds a list of TaskOperation and a list of FormOption, each stored by reference and null until
 * set; nothing here ties their sizes or contents together.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

import java.util.List;

public class FormInfoEntity {

	/**
	 * 待办具体操作
	 */
	private List<TaskOperation> taskOperations;

	/**
	 * 审批表单
	 */
	private List<FormOption> formOptions;

	public List<TaskOperation> getTaskOperations() {
		return taskOperations;
	}

	public void setTaskOperations(List<TaskOperation> taskOperations) {
		this.taskOperations = taskOperations;
	}

	public List<FormOption> getFormOptions() {
		return formOptions;
	}

	public void setFormOptions(List<FormOption> formOptions) {
		this.formOptions = formOptions;
	}
}
