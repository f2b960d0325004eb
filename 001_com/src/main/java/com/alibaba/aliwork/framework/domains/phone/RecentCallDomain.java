/*
 * Wraps the ContactRecord list that RecentCallDomainResult carries; setData keeps the caller's
 * list reference rather than a copy.
 */
package com.alibaba.aliwork.framework.domains.phone;

import com.alibaba.phone.bean.ContactRecord;

import java.util.List;

public class RecentCallDomain {
    private List<ContactRecord> data;

    public List<ContactRecord> getData() {
        return this.data;
    }

    public void setData(List<ContactRecord> data) {
        this.data = data;
    }
}
