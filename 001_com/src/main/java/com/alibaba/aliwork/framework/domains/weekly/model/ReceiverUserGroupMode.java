/*
 * User-group receiver model whose parse ignores its input and returns itself unchanged.
 */
package com.alibaba.aliwork.framework.domains.weekly.model;

public class ReceiverUserGroupMode extends Model<ReceiverUserGroupMode> {

	@Override
	public ReceiverUserGroupMode parse(Object obj) {
		return this;
	}

}
