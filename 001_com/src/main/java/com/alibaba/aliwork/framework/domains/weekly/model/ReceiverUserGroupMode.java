package com.alibaba.aliwork.framework.domains.weekly.model;

import com.alibaba.work.android.lib.data.model.BaseModel;

public class ReceiverUserGroupMode extends BaseModel<ReceiverUserGroupMode> {

	/**
	 * Returns this instance unchanged; obj is never read.
	 */
	@Override
	public ReceiverUserGroupMode parse(Object obj) {
		return this;
	}

}
