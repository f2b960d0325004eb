package com.alibaba.aliwork.framework.domains.msgnotify;

import com.alibaba.fastjson.JSON;

/**
 * A message of WorkMessagesDomain. type is "COMMENTS", "POST", ...
 */
public class ValuesDomain {

	private String type;

	private MessageMode messageModel;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public MessageMode getMessageModel() {
		return messageModel;
	}

	public void setMessageModel(MessageMode messageModel) {
		this.messageModel = messageModel;
	}

	/**
	 * The message as JSON, so it can travel as the "postDataString" extra.
	 */
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
