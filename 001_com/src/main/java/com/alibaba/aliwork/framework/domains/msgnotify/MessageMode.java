/*
 * Holds one message's own data: its id and post id, type, content, client and scope, creation
 * time, a report id, comment type, attachments, the commentor and publisher, and the source it
 * refers to. The source is a SourceDomain, which repeats the content, attachment and person
 * fields, so a message and the item it refers to are described by the same parts.
 */
package com.alibaba.aliwork.framework.domains.msgnotify;

import com.alibaba.aliwork.framework.domains.post.Commentor;
import com.alibaba.aliwork.framework.domains.post.PostAttachment;
import java.util.List;

/**
 * The message of a ValuesDomain: a comment, a post, a forward or a weekly report.
 */
public class MessageMode {

	private String id;

	/**
	 * postId is a String here but an int in SourceDomain, so comparing the two needs a conversion.
	 */
	private String postId;

	private String type;

	private String content;

	private String client;

	private String scope;

	/**
	 * createAt and reportId are longs, so both read as 0 when not set.
	 */
	private long createAt;

	private long reportId;

	private String commentType;

	private List<PostAttachment> attachments;

	/**
	 * The commentor and the publisher share the Commentor type, and either one stays null if the
	 * reply leaves it out.
	 */
	private Commentor commentor;

	private Commentor publisher;

	private SourceDomain sourceDomain;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public long getReportId() {
		return reportId;
	}

	public void setReportId(long reportId) {
		this.reportId = reportId;
	}

	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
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

	public SourceDomain getSourceDomain() {
		return sourceDomain;
	}

	public void setSourceDomain(SourceDomain sourceDomain) {
		this.sourceDomain = sourceDomain;
	}
}
