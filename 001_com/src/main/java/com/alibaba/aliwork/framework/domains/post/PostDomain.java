/*
 * One page of PostEntity values plus a nextCursor number, both set and read through plain
 * accessors.
 */
package com.alibaba.aliwork.framework.domains.post;

import java.util.List;

/**
 * Content of PostDomainResult: a page of posts.
 */
public class PostDomain {

	private List<PostEntity> values;

	/**
	 * A primitive long, so it reads 0 when no cursor was set.
	 */
	private long nextCursor;

	public List<PostEntity> getValues() {
		return values;
	}

	public void setValues(List<PostEntity> values) {
		this.values = values;
	}

	public long getNextCursor() {
		return nextCursor;
	}

	public void setNextCursor(long nextCursor) {
		this.nextCursor = nextCursor;
	}
}
