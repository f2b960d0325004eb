/*
 * Records one tag applied by one person to another: the tag's name, an agreedTime string, and for
 * each side, tagger and tagged, an employee id, a nick and a name.
 */
package com.alibaba.aliwork.framework.domains.person;

public class PersonTagEntity {

	/**
	 * Held as an unparsed string; callers parse it if they need a time value.
	 */
	private String agreedTime;

	private String tagName;

	private String taggedNick;
	
	/**
	 * Tagger and tagged fields come in matching trios of EmplId, Nick and Name; each is set on its
	 * own, so a mapper must fill both trios for the record to be complete.
	 */
	private String taggerEmplId;
	
	private String taggedName;
	
	private String taggedEmplId;
	
	private String taggerNick;

	private String taggerName;

	
	public String getTaggerName() {
        return taggerName;
    }

    public void setTaggerName(String taggerName) {
        this.taggerName = taggerName;
    }

    public String getAgreedTime() {
		return agreedTime;
	}

	public void setAgreedTime(String agreedTime) {
		this.agreedTime = agreedTime;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTaggedNick() {
		return taggedNick;
	}

	public void setTaggedNick(String taggedNick) {
		this.taggedNick = taggedNick;
	}

	public String getTaggerEmplId() {
		return taggerEmplId;
	}

	public void setTaggerEmplId(String taggerEmplId) {
		this.taggerEmplId = taggerEmplId;
	}


	public String getTaggedName() {
		return taggedName;
	}

	public void setTaggedName(String taggedName) {
		this.taggedName = taggedName;
	}

	public String getTaggedEmplId() {
		return taggedEmplId;
	}

	public void setTaggedEmplId(String taggedEmplId) {
		this.taggedEmplId = taggedEmplId;
	}

	public String getTaggerNick() {
		return taggerNick;
	}

	public void setTaggerNick(String taggerNick) {
		this.taggerNick = taggerNick;
	}
}
