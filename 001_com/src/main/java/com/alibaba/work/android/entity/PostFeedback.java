/*
 * Plain holder for the server's answer to a post, forward or comment. It carries a success flag,
 * errorCode and errorMsg for a failure, and postId for the new post. Each field starts at false or
 * null until it is set.
 */
package com.alibaba.work.android.entity;

/**
 * 发布（转发、评论）后服务器的反馈：是否成功、错误码与提示，以及新动态的id。
 */
public class PostFeedback {

    private boolean success;
    private String errorCode;
    private String errorMsg;
    private String postId;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
