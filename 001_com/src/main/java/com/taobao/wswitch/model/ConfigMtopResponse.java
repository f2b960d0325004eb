package com.taobao.wswitch.model;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.common.MtopDataWrapper;

/**
 * Reply of the config center's apis: data carries "token" (register) or "result", the list of
 * groups (sync).
 */
public class ConfigMtopResponse extends MtopDataWrapper {

    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
