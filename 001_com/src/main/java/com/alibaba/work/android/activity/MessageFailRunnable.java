/*
 * Posted by MessageNotifyCallback on failure; it shows a fixed network failure toast on the
 * handler's thread.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.ToastUtils;

class MessageFailRunnable implements Runnable {
    
    final MessageNotifyCallback callback;
    
    MessageFailRunnable(MessageNotifyCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        ToastUtils.showToast("获取消息失败，请检查网络。");
    }
}
