/*
 * Holds two string settings, transferPhone and ringTypes, stored as given with no parsing;
 * ringTypes stays one raw string.
 */
package com.alibaba.aliwork.framework.domains.phone;

public class UserProfile {

    private String transferPhone;

    private String ringTypes;

    public String getTransferPhone() {
        return this.transferPhone;
    }

    public void setTransferPhone(String transferPhone) {
        this.transferPhone = transferPhone;
    }

    public String getRingTypes() {
        return this.ringTypes;
    }

    public void setRingTypes(String ringTypes) {
        this.ringTypes = ringTypes;
    }
}
