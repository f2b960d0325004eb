package com.alibaba.aliwork.framework.domains.weekly.model;

public abstract class Model<T> {
	/**
	 * Turns an untyped input into T; each subclass decides which inputs it accepts.
	 */
	public abstract T parse(Object obj);
}
