/*
 * Plain holder for the current user's details: a Chinese nickname, last name, job and department
 * descriptions, and three phone numbers, all as strings. It has no logic of its own, so each
 * getter returns what its setter last stored, or null if that setter never ran.
 * CurrentUserInfoDomainResult uses it as the type argument it gives AliworkBaseDomainResult.
 */
package com.alibaba.aliwork.framework.domains.phone;

public class CurrentUserInfoDomain {
    private String nickNameCn;
    /**
     * extensionPhone, cellphone and busnPhone are kept as unchecked strings, so leading zeros or a
     * plus sign survive exactly as given.
     */
    private String extensionPhone;
    private String jobDesc;
    private String lastName;
    private String deptDesc;
    private String cellphone;
    private String busnPhone;

    public String getExtensionPhone() {
        return extensionPhone;
    }

    public void setExtensionPhone(String extensionPhone) {
        this.extensionPhone = extensionPhone;
    }

    public String getNickNameCn() {
        return nickNameCn;
    }

    public void setNickNameCn(String nickNameCn) {
        this.nickNameCn = nickNameCn;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDeptDesc() {
        return deptDesc;
    }

    public void setDeptDesc(String deptDesc) {
        this.deptDesc = deptDesc;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getBusnPhone() {
        return busnPhone;
    }

    public void setBusnPhone(String busnPhone) {
        this.busnPhone = busnPhone;
    }
}
