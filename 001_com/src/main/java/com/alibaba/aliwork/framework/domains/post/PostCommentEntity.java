/*
 * Plain bean for a comment, holding identifiers, text, a creation time, the commenter and
 * attachments. Each field has its own getter and setter, with no validation or derived values.
 */
package com.alibaba.aliwork.framework.domains.post;

import java.util.List;

/**
 * A comment of a post.
 */
public class PostCommentEntity {

	private String id;

	/**
	 * A string kept apart from id; this class never links or compares the two.
	 */
	private String postId;

	private String content;

	/**
	 * Stored as a long and 0 when never set; this class fixes no unit for it.
	 */
	private long createdAt;

	private CommentCommentor commentor;

	private List<PostAttachment> attachments;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public CommentCommentor getCommentor() {
		return commentor;
	}

	public void setCommentor(CommentCommentor commentor) {
		this.commentor = commentor;
	}

	public List<PostAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<PostAttachment> attachments) {
		this.attachments = attachments;
	}
}
