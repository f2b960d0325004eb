/*
 * Wraps a list of InviteMeDomain entries under a single values property.
 */
package com.alibaba.aliwork.framework.domains.msgnotify;

import java.util.List;

public class InviteMeMsgDomain {
    /**
     * Null until setValues runs; the list reference is stored and returned as is.
     */
    private List<InviteMeDomain> values;

    public List<InviteMeDomain> getValues() {
        return values;
    }

    public void setValues(List<InviteMeDomain> values) {
        this.values = values;
    }
}
