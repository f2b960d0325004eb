/*
 * Runnable that cancels, on whatever thread runs it, the shared client's calls tagged with the
 * given object.
 */
package com.alibaba.aliwork.framework.http.facade;

import com.alibaba.aliwork.framework.http.HttpUtils;

/**
 * cancel 使用了线程，开一个新的线程来取消操作
 */
class CancelTask implements Runnable {

    private final Object tag;

    CancelTask(Object tag) {
        this.tag = tag;
    }

    public void run() {
        HttpUtils.getClient().cancel(tag);
    }
}
