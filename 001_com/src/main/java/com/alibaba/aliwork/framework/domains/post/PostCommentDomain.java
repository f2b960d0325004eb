/*
 * Holds a list of PostCommentEntity objects behind plain accessors; the field stays null until
 * setValues runs.
 */
package com.alibaba.aliwork.framework.domains.post;

import java.util.List;

/**
 * Content of PostCommentDomainResult.
 */
public class PostCommentDomain {

	private List<PostCommentEntity> values;

	public List<PostCommentEntity> getValues() {
		return values;
	}

	public void setValues(List<PostCommentEntity> values) {
		this.values = values;
	}
}
