/*
 * Wraps one ServerInfo as the payload ServerInfoDomainResult carries, null until setData runs.
 */
package com.alibaba.aliwork.framework.domains.phone;

public class ServerInfoDomain {
    private ServerInfo data;

    public ServerInfo getData() {
        return this.data;
    }

    public void setData(ServerInfo data) {
        this.data = data;
    }
}
