/*
 * Groups what the detail reply carries for one approve task: the task part, the form part, the
 * operation-record part and a list of post comments. Each part is a separate field, so any of them
 * can be null on its own when a reply leaves it out.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

import com.alibaba.aliwork.framework.domains.post.PostCommentEntity;
import java.util.List;

/**
 * Content of GetApproveTaskDetailDomainResult.
 */
public class GetApproveTaskDetailDomain {

	private TaskDto taskDto;

	private FormInfo formInfo;

	private OperationRecordInfos operationRecordInfos;

	private List<PostCommentEntity> postComments;

	public TaskDto getTaskDto() {
		return taskDto;
	}

	public void setTaskDto(TaskDto taskDto) {
		this.taskDto = taskDto;
	}

	public FormInfo getFormInfo() {
		return formInfo;
	}

	public void setFormInfo(FormInfo formInfo) {
		this.formInfo = formInfo;
	}

	public OperationRecordInfos getOperationRecordInfos() {
		return operationRecordInfos;
	}

	public void setOperationRecordInfos(OperationRecordInfos operationRecordInfos) {
		this.operationRecordInfos = operationRecordInfos;
	}

	public List<PostCommentEntity> getPostComments() {
		return postComments;
	}

	public void setPostComments(List<PostCommentEntity> postComments) {
		this.postComments = postComments;
	}
}
