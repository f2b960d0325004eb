/*
 * Describes one entry in a list of popular threads: author, views, link, temperature, subject,
 * thread id, category and replies. All eight fields are strings, so counts such as hits and
 * replies arrive as text, and each is null until set.
 */
package com.alibaba.aliwork.framework.domains.aliway;

public class AliwayHostPostsDomain {

	/**
	 * 作者
	 */
	private String author;
	
	/**
	 * 浏览
	 */
	private String hits;
	
	/**
	 * 跳转URL
	 */
	private String readurl;
	
	/**
	 * 温度
	 */
	private String temperature;
	
	/**
	 * 主题
	 */
	private String subject;
	
	/**
	 * 主题id
	 */
	private String tid;
	
	/**
	 * 分类
	 */
	private String typename;
	
	/**
	 * 回复
	 */
	private String replies;
	
	

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	/**
	 * readurl is returned as stored, with no URL parsing or check.
	 */
	public String getReadurl() {
		return readurl;
	}

	public void setReadurl(String readurl) {
		this.readurl = readurl;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	/**
	 * replies is text; parse it before comparing or summing.
	 */
	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}
	
	
}
