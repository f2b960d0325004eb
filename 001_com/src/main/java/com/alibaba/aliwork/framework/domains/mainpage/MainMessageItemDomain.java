/*
 * Holds one main page row: its type, a count, a tip and content text, and a list of unread counts
 * by kind. The row and its list elements are all Serializable, so a whole row can be written out.
 */
package com.alibaba.aliwork.framework.domains.mainpage;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the main page. type is "post", "fans", "corp_info", "ali_post", "ali_aliway_hotpost" or
 * "approve_task".
 */
public class MainMessageItemDomain implements Serializable {

	/**
	 * Changing this makes rows serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String type;

	/**
	 * A primitive int that reads as 0 when not set.
	 */
	private int count;

	private String tip;

	private String content;

	private List<UnreadMsgs> unReadMsgs;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<UnreadMsgs> getUnReadMsgs() {
		return unReadMsgs;
	}

	public void setUnReadMsgs(List<UnreadMsgs> unReadMsgs) {
		this.unReadMsgs = unReadMsgs;
	}
}
