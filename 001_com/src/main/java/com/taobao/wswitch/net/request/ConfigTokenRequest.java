package com.taobao.wswitch.net.request;

import com.taobao.wswitch.model.ConfigTokenInputDO;
import com.taobao.wswitch.util.StringUtils;

import mtopsdk.mtop.event.m;
import mtopsdk.mtop.a_2;
import mtopsdk.mtop.common.f;
import mtopsdk.mtop.common.h;
import mtopsdk.mtop.config2.c;

public class ConfigTokenRequest {

    /**
     * Static and synchronized, so registrations from all callers run one at a time. The group
     * names, loopTime and appVersion are passed on to the listener so the retry count survives the
     * round trip.
     */
    public synchronized static void synConfigTokenRequest(String[] requestGroupNames, int loopTime, String appVersion) {

        ConfigTokenInputDO configTokenInputDO = new ConfigTokenInputDO();
        // A blank version leaves the default "" in place.
        if (!StringUtils.isBlank(appVersion)) {
            configTokenInputDO.setAppVersion(appVersion);
        }
        h mtopRequest = c.a(configTokenInputDO);
        m mtopNetworkProp = new m();
        //设置HTTP POST方法请求API
        mtopNetworkProp.a(f.POST);

        a_2 mtopContext = new a_2(mtopRequest, mtopNetworkProp, null, null);
        mtopContext.a(new Object());

        TokenRequestListener tokenRequestListener = new TokenRequestListener(requestGroupNames, loopTime, appVersion);
        mtopContext.a(tokenRequestListener);
        mtopContext.d();
    }
}
