/*
 * Issues an asynchronous POST call that registers the client for a config token. It passes the
 * group names, retry count and app version to a TokenRequestListener so that the interrupted sync
 * can go on once registration finishes.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.model.ConfigTokenInputDO;
import com.taobao.wswitch.util.StringUtils;

import mtopsdk.mtop.event.MtopNetworkProp;
import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.common.HttpMethod;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.util.RequestDataConverter;

public class ConfigTokenRequest {

    public synchronized static void synConfigTokenRequest(String[] requestGroupNames, int loopTime, String appVersion) {

        ConfigTokenInputDO configTokenInputDO = new ConfigTokenInputDO();
        // A blank app version leaves the input object's default empty string.
        if (!StringUtils.isBlank(appVersion)) {
            configTokenInputDO.setAppVersion(appVersion);
        }
        MtopRequest mtopRequest = RequestDataConverter.toMtopRequest(configTokenInputDO);
        MtopNetworkProp mtopNetworkProp = new MtopNetworkProp();
        //设置HTTP POST方法请求API
        mtopNetworkProp.setMethod(HttpMethod.POST);

        MtopContext mtopContext = new MtopContext(mtopRequest, mtopNetworkProp, null, null);
        mtopContext.setRequestParams(new Object());

        TokenRequestListener tokenRequestListener = new TokenRequestListener(requestGroupNames, loopTime, appVersion);
        mtopContext.setListener(tokenRequestListener);
        // Returns at once; the lock is released before the response arrives.
        mtopContext.asyncRequest(null);
    }
}
