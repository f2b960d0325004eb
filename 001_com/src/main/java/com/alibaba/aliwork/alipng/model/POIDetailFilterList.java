/*
 * Holds the success flag and the list of POI names read from a server reply. content stays null
 * until setContent is called.
 */
package com.alibaba.aliwork.alipng.model;

import java.util.List;

/**
 * DetailPoiList.json的返回：content为允许显示详情的POI名称列表
 */
public class POIDetailFilterList {
    /**
     * 是否成功
     */
    private boolean success;
    /**
     * POI名称列表
     */
    private List<String> content;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
