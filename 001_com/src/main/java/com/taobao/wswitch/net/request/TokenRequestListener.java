/*
 * Handles the reply to the token registration call. Only on API success with a non-blank token
 * does it store the token in the ConfigContainer singleton and start the detail sync. The group
 * names, loop time and app version are fixed when the listener is built and passed on unchanged.
 * Every failure logs and returns without retrying.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigMtopResponse;
import com.taobao.wswitch.util.LogUtil;
import com.taobao.wswitch.util.StringUtils;

import mtopsdk.mtop.common.MtopDataWrapper;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.config2.ResponseParser;
import mtopsdk.mtop.event.DefaultFinishListener;
import mtopsdk.mtop.event.MtopFinishEvent;

/**
 * Handles the token registration. A token in the reply's data is kept by the container and starts
 * the sync of the requested groups with the same loopTime and appVersion.
 */
class TokenRequestListener extends DefaultFinishListener {

    private final String[] requestGroupNames;

    private final int loopTime;

    private final String appVersion;

    public TokenRequestListener(String[] requestGroupNames, int loopTime, String appVersion) {
        this.requestGroupNames = requestGroupNames;
        this.loopTime = loopTime;
        this.appVersion = appVersion;
    }

    @Override
    public void onFinished(MtopFinishEvent finishEvent, Object o) {
        // The parent's handling runs before any check, so it happens even for a failed or empty
        // reply.
        super.onFinished(finishEvent, o);
        if (finishEvent == null || finishEvent.getMtopResponse() == null) {
            LogUtil.Loge("ConfigContainer", "invalid MtopFinishEvent or MtopResponse ");
            return;
        }
        MtopResponse response = finishEvent.getMtopResponse();
        if (!response.isApiSuccess()) {
            LogUtil.Loge("ConfigContainer", "config token request fail,detail:" + response.getRetCode() + "::" + response.getRetMsg());
            return;
        }
        MtopDataWrapper wrapper = ResponseParser.parseResponse(response, ConfigMtopResponse.class);
        String token = null;
        // A null wrapper or missing data leaves token null, which the blank check below turns into
        // the logged no-token exit.
        if (wrapper != null && ((ConfigMtopResponse) wrapper).getData() != null) {
            token = ((ConfigMtopResponse) wrapper).getData().getString("token");
        }
        if (StringUtils.isBlank(token)) {
            LogUtil.Loge("ConfigContainer", "config token request returned no token");
            return;
        }
        LogUtil.Logd("ConfigContainer", "config token registered");
        // The token is stored in the container before the sync request is built.
        ConfigContainer.getInstance().setTokenValue(token);
        new ConfigDetaiInitRequest(requestGroupNames, token, loopTime, appVersion).syncByDefault();
    }
}
