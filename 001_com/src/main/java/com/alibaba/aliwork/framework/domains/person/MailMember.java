/*
 * Describes one member of a mail group: alias, account, display name, its own member count, and a
 * flag for whether it is itself a group, mapped to JSON through fastjson.
 */
package com.alibaba.aliwork.framework.domains.person;

import com.alibaba.fastjson.annotation.JSONField;

public class MailMember {

    private String displayAlias;

    private String account;

    private String displayName;

    /**
     * Defaults to 0 when the source omits it.
     */
    private int memberNumber;

    /**
     * Pins the JSON key to isMailGroup; without it, the isMailGroup()/setMailGroup() accessors
     * would map the field to a property named mailGroup.
     */
    @JSONField(name = "isMailGroup")
    private boolean isMailGroup;

    public String getDisplayAlias() {
        return displayAlias;
    }

    public void setDisplayAlias(String displayAlias) {
        this.displayAlias = displayAlias;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(int memberNumber) {
        this.memberNumber = memberNumber;
    }

    public boolean isMailGroup() {
        return isMailGroup;
    }

    public void setMailGroup(boolean isMailGroup) {
        this.isMailGroup = isMailGroup;
    }

}
