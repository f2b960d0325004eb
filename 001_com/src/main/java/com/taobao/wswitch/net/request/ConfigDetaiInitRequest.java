/*
 * Sends one asynchronous POST sync request for a list of config group names. syncByDefault skips
 * empty names and groups already in progress. It builds a ConfigGroup for each remaining name,
 * filled with the cached id and version if there is one, and serializes the set to JSON.
 * doSyncAction adds the token, any pending receipts and the app version, then hands the result to
 * a ConfigDetailRequestListener. That listener receives the same group names, retry count and app
 * version, and it dequeues the groups when the response arrives.
 */
package com.taobao.wswitch.net.request;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigDetailInputDO;
import com.taobao.wswitch.model.ConfigGroup;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.LogUtil;
import com.taobao.wswitch.util.ReceiptUtil;
import com.taobao.wswitch.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.mtop.event.MtopNetworkProp;
import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.common.HttpMethod;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.util.RequestDataConverter;

public class ConfigDetaiInitRequest {

    //这样做是为了如果因为token注册失败，需要重试一次，最多重试一次
    private int loopTime = 0;
    private String appVersion = "";

    private final String[] requestGroupNames;
    private final String configToken;

    /**
     * The retry count is not used here; it is passed unchanged to the listener so that token
     * re-registration can be capped across the chain of calls.
     */
    public ConfigDetaiInitRequest(String[] requestGroupNames, String configToken, int loopTime, String appVersion) {
        this.requestGroupNames = requestGroupNames;
        this.configToken = configToken;
        this.loopTime = loopTime;
        this.appVersion = appVersion;
    }

    /**
     * Without a cached config only the name is set, so the server gets no id or version for that
     * group. The version is sent as text, for example 12 becomes "12".
     */
    private ConfigGroup initRequestConfigGroups(String expectGroup) {
        ConfigGroup tmpConfigGroup = new ConfigGroup();
        tmpConfigGroup.setName(expectGroup);
        //get cache and fill it
        //获取缓存，复写初始值
        Config setting = ConfigContainer.getInstance().getConfigByGroupName(expectGroup);
        if (setting != null) {
            tmpConfigGroup.setId(setting.getId());
            tmpConfigGroup.setVersion(setting.getVersion() + "");
        }
        LogUtil.Logi("ConfigContainer","Request ConfigGroup :" + tmpConfigGroup);
        return tmpConfigGroup;
    }

    /**
     * The lock is on this instance only, so separate instances can run at the same time; the
     * in-progress check through ConfigStatusUtil is what keeps two of them from requesting the
     * same group.
     */
    public synchronized void syncByDefault() {
        if (requestGroupNames != null && requestGroupNames.length > 0) {
            try {
                Set<ConfigGroup> cgSet = new HashSet<ConfigGroup>();
                for (String expectGroup : requestGroupNames) {
                    if (StringUtils.isEmpty(expectGroup)) {
                        continue;
                    }
                    //如果当前正在处理，那么跳过
                    if(ConfigStatusUtil.enqueueIfAbsent(null,expectGroup,null)){
                        continue;
                    }

                    ConfigGroup tmp = initRequestConfigGroups(expectGroup);
                    if (tmp != null) {
                        //如果为空，那么不对这个group进行查询
                        cgSet.add(tmp);
                    }
                }

                // If every name was empty or already in progress, no request is sent.
                if (cgSet.size() > 0) {
                    String cgStr = JSON.toJSONString(cgSet);
                    doSyncAction(cgStr);
                }
            } catch (Throwable e) {
                LogUtil.Loge("ConfigContainer","syncByDefault failed :" + e.getMessage());
            }
        }
    }

    private void doSyncAction(String cgStr) {

        ConfigDetailInputDO configDetailInputDO = new ConfigDetailInputDO(cgStr,configToken);
        // Receipts are cleared from ReceiptUtil as they are read, so each pending receipt goes out
        // with exactly one sync request.
        configDetailInputDO.setReceipt(ReceiptUtil.getAndClearReceiptInfoListInJson());
        if (!StringUtils.isBlank(appVersion)) {
            configDetailInputDO.setAppVersion(appVersion);
        }
        MtopRequest mtopRequest = RequestDataConverter.toMtopRequest(configDetailInputDO);

        MtopNetworkProp mtopNetworkProp = new MtopNetworkProp();
        // 设置HTTP POST方法请求API
        mtopNetworkProp.setMethod(HttpMethod.POST);
        MtopContext mtopContext = new MtopContext(mtopRequest, mtopNetworkProp, null, null);
        mtopContext.setRequestParams(new Object());

        // The listener receives the full name array, so the dequeue on response covers every
        // requested name, including any skipped above.
        ConfigDetailRequestListener configDetailRequestListener = new ConfigDetailRequestListener(requestGroupNames,loopTime, appVersion);
        mtopContext.setListener(configDetailRequestListener);
        //即将要去请求数据了
        mtopContext.asyncRequest(null);
    }
}
