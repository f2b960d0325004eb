/*
 * Receiver model for a mail group, holding account, alias and display name strings. It inherits
 * Model's parse, which fills these fields from JSON through their setters and returns this same
 * instance.
 */
package com.alibaba.aliwork.framework.domains.weekly.model;

public class ReceiverMailGroupMode extends Model<ReceiverMailGroupMode> {
    private String account;
    private String displayAlias;
    private String displayName;
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getDisplayAlias() {
		return displayAlias;
	}
	public void setDisplayAlias(String displayAlias) {
		this.displayAlias = displayAlias;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
