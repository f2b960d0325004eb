package com.alibaba.phone.bean;

/**
 * One entry of the recent call list (recentcalls.json). The fields are public and named as in the
 * reply, so the JSON parser fills them directly.
 */
public class ContactRecord {
    /** Work id of the other party, used for the avatar and the personal info screen. */
    public String employeeId;
    public String name;
    /** Chinese nickname; the list shows "name(nickname)" when it is set. */
    public String nickname;
    /** Number that was called or that called. */
    public String callNumber;
    /** "EXTENSION" for an extension number; any other value is dialed directly. */
    public String callNumberType;
    /** Time of the call, "yyyy-MM-dd HH:mm:ss". */
    public String callDate;
    /** "CallIn", "CallOut", or anything else for a missed call. */
    public String direction;

    @Override
    public String toString() {
        return "ContactRecord [employeeId=" + employeeId + ", name=" + name + ", callNumber="
                + callNumber + ", callNumberType=" + callNumberType + ", callDate=" + callDate
                + ", direction=" + direction + "]";
    }
}
