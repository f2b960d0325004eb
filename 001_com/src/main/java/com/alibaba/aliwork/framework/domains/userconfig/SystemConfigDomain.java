/*
 * Mutable bean of five boolean switches: notice, group, email, fans and share. Each is read
 * through an isX getter and written through a matching setter.
 */
package com.alibaba.aliwork.framework.domains.userconfig;

public class SystemConfigDomain {

	/**
	 * All five flags default to false until their setters are called.
	 */
	private boolean notice;
	private boolean group;
	private boolean email;
	private boolean fans;
	private boolean share;

	public boolean isNotice() {
		return notice;
	}

	public void setNotice(boolean notice) {
		this.notice = notice;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public boolean isEmail() {
		return email;
	}

	public void setEmail(boolean email) {
		this.email = email;
	}

	public boolean isFans() {
		return fans;
	}

	public void setFans(boolean fans) {
		this.fans = fans;
	}

	public boolean isShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

}
