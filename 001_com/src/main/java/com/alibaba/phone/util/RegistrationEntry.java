/*
 * Registration id with an integer status; RegistrationManager creates each entry with status 0.
 */
package com.alibaba.phone.util;

public class RegistrationEntry {
    public String regId;
    public int status;

    public RegistrationEntry(String regid, int st) {
        regId = regid;
        status = st;
    }
}
