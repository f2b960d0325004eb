/*
 * Holds the item a message refers to: numeric ids, content text, attachments, and the commentor
 * and publisher as Commentor objects.
 */
package com.alibaba.aliwork.framework.domains.msgnotify;

import com.alibaba.aliwork.framework.domains.post.Commentor;
import com.alibaba.aliwork.framework.domains.post.PostAttachment;
import java.util.List;

/**
 * The post or comment a message refers to.
 */
public class SourceDomain {

	/**
	 * id and postId are ints here, unlike the String ids of MessageMode, and both read as 0 when
	 * not set.
	 */
	private int id;

	private int postId;

	private String content;

	/**
	 * The list stays null until it is set, so callers must check it before iterating.
	 */
	private List<PostAttachment> attachments;

	/**
	 * Either person may be null when only one of them was set.
	 */
	private Commentor commentor;

	private Commentor publisher;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<PostAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<PostAttachment> attachments) {
		this.attachments = attachments;
	}

	public Commentor getCommentor() {
		return commentor;
	}

	public void setCommentor(Commentor commentor) {
		this.commentor = commentor;
	}

	public Commentor getPublisher() {
		return publisher;
	}

	public void setPublisher(Commentor publisher) {
		this.publisher = publisher;
	}
}
