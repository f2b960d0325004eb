/*
 * Wraps the approve task list under the entities key; the list stays null until it is set.
 */
package com.alibaba.aliwork.framework.domains.approvetasks;

import java.util.List;

/**
 * Content of ApproveTaskDomainResult.
 */
public class ApproveTaskDomain {

	private List<ApproveTaskEntity> entities;

	public List<ApproveTaskEntity> getEntities() {
		return entities;
	}

	public void setEntities(List<ApproveTaskEntity> entities) {
		this.entities = entities;
	}
}
