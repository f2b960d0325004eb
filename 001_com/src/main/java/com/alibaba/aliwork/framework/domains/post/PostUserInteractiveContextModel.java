/*
 * Carries one user's interaction state for a post: a user id, favourite, sing, vote and admin
 * flags and a poll record string, with plain accessors and no logic.
 */
package com.alibaba.aliwork.framework.domains.post;

import com.alibaba.fastjson.annotation.JSONField;

public class PostUserInteractiveContextModel {

	private String userId;
	/**
	 * The annotation keeps the JSON key isFavorite; from the getter isFavorite() alone the
	 * property would be named favorite.
	 */
	@JSONField(name = "isFavorite")
	private boolean isFavorite;
	private boolean sing;
	private boolean hasVoted;
	private String pollRecordDomain;
	/**
	 * Same for isAdmin, whose getter isAdmin() would otherwise yield the key admin.
	 */
	@JSONField(name = "isAdmin")
	private boolean isAdmin;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isHasVoted() {
		return hasVoted;
	}

	public void setHasVoted(boolean hasVoted) {
		this.hasVoted = hasVoted;
	}

	public String getPollRecordDomain() {
		return pollRecordDomain;
	}

	public void setPollRecordDomain(String pollRecordDomain) {
		this.pollRecordDomain = pollRecordDomain;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public boolean isSing() {
		return sing;
	}

	public void setSing(boolean sing) {
		this.sing = sing;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

}
