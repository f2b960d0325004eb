/*
 * Declares token retrieval, initialisation and listener registration. The three ENVIRONMENT
 * constants give int values for initUMID's environment argument: online 0, daily 1, pre 2.
 */
package com.alibaba.wireless.security.open.umid;

import com.alibaba.wireless.security.open.IComponent;
import com.alibaba.wireless.security.open.SecException;

public interface IUMIDComponent extends IComponent {
    public static final int ENVIRONMENT_DAILY = 1;
    public static final int ENVIRONMENT_ONLINE = 0;
    public static final int ENVIRONMENT_PRE = 2;

    String getSecurityToken() throws SecException;

    void initUMID(String appKey, int environment, String extra, IUMIDInitListenerEx listener);

    void registerInitListener(IUMIDInitListener listener) throws SecException;
}
