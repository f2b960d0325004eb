/*
 * Groups one ApproveTask with two RelationPersonInfo records, one held as the creator and one as
 * the assignee, in a plain mutable holder.
 */
package com.alibaba.aliwork.framework.domains.approvetasks;

import com.alibaba.aliwork.framework.domains.approvetaskdetail.RelationPersonInfo;

public class ApproveTaskEntity {

    /**
     * Each field starts null and is filled only through its setter; the getters hand back the
     * stored reference itself.
     */
    private ApproveTask task;

    private RelationPersonInfo creatorVO;

    private RelationPersonInfo assigneeVO;

    public ApproveTask getTask() {
        return task;
    }

    public void setTask(ApproveTask task) {
        this.task = task;
    }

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
}
