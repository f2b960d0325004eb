/*
 * Holds the strings that UserInfoByPhoneDomainResult carries as its payload: employee id, last
 * name, Chinese nickname, phone extension and department description. Every field is stored
 * unchecked and stays null until set.
 */
package com.alibaba.aliwork.framework.domains.phone;

public class UserInfoByPhone {
    /**
     * emplId is a string, so an id such as "007" keeps its leading zeros rather than becoming 7.
     */
    private String emplId;
    private String lastName;
    private String chineseNickname;
    private String phoneExtension;
    private String deptDesc;

    public String getEmplId() {
        return emplId;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getChineseNickname() {
        return chineseNickname;
    }

    public void setChineseNickname(String chineseNickname) {
        this.chineseNickname = chineseNickname;
    }

    public String getPhoneExtension() {
        return phoneExtension;
    }

    public void setPhoneExtension(String phoneExtension) {
        this.phoneExtension = phoneExtension;
    }

    public String getDeptDesc() {
        return deptDesc;
    }

    public void setDeptDesc(String deptDesc) {
        this.deptDesc = deptDesc;
    }
}
