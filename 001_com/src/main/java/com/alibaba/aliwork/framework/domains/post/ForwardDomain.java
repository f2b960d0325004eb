/*
 * Carries two strings returned for a forward: the source post id and the post owner's id. Both
 * stay null until set and are never checked against each other.
 */
package com.alibaba.aliwork.framework.domains.post;

/**
 * Ajax请求返回内容的java模型
 */
public class ForwardDomain {
    private String sourcePostId;

    private String postOwnerId;

    public String getSourcePostId() {
        return sourcePostId;
    }

    public void setSourcePostId(String sourcePostId) {
        this.sourcePostId = sourcePostId;
    }

    public String getPostOwnerId() {
        return postOwnerId;
    }

    public void setPostOwnerId(String postOwnerId) {
        this.postOwnerId = postOwnerId;
    }
}
