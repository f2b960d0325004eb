/*
 * Receives the result of one receipt call and logs it. When the server reports an API failure, the
 * listener returns the receipt to ReceiptUtil. ConfigDetaiInitRequest drains that store into the
 * receipt field of the next sync request, so a failed receipt is sent again along with a later
 * sync.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.model.ReceiptInfo;
import com.taobao.wswitch.util.LogUtil;
import com.taobao.wswitch.util.ReceiptUtil;

import mtopsdk.mtop.event.DefaultFinishListener;
import mtopsdk.mtop.event.MtopFinishEvent;
import mtopsdk.mtop.common.MtopResponse;

class ReceiptRequestListener extends DefaultFinishListener {

    /**
     * The receipt that was sent, kept here so it can be queued again on failure.
     */
    private ReceiptInfo receiptInfo;

    public ReceiptRequestListener(ReceiptInfo receiptInfo) {
        this.receiptInfo = receiptInfo;
    }

    @Override
    public void onFinished(MtopFinishEvent finishEvent, Object o) {
        super.onFinished(finishEvent, o);
        if (finishEvent != null && finishEvent.getMtopResponse() != null) {
            LogUtil.Logd("ConfigContainer","XcmdReceiptRequest onFinished");
            MtopResponse response = finishEvent.getMtopResponse();
            // Success only logs; nothing is stored, so the receipt is gone once acknowledged.
            if (response.isApiSuccess()) {//data is success.
                LogUtil.Logd("ConfigContainer","xcmd detail receipt success!");
            } else {
                String retMsg = response.getRetCode() + "," + response.getRetMsg();
                LogUtil.Logd("ConfigContainer","xcmd result receipt fail,detail:" + retMsg);
                //上传失败了，那么需要进行收据重试
                ReceiptUtil.addReceipt(receiptInfo);
            }
        } else {
            LogUtil.Loge("ConfigContainer","invalid MtopFinishEvent or MtopResponse ");
        }
    }
}
