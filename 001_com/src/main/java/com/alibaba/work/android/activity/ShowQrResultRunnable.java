/*
 * Posted after a successful QR lookup. It closes QRCaptureActivity's progress dialog if there is
 * one, then passes the lookup result and the original scan info to dispatchResult.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.qrcapture.QrcaptureDomainResult;
import com.alibaba.work.android.model.DomainInfo;

class ShowQrResultRunnable implements Runnable {
    
    private final QrcaptureDomainResult result;
    private final DomainInfo scanInfo;
    
    final QrCaptureRequestCallback owner;
    
    ShowQrResultRunnable(QrCaptureRequestCallback owner, QrcaptureDomainResult result, DomainInfo scanInfo) {
        this.owner = owner;
        this.result = result;
        this.scanInfo = scanInfo;
    }
    
    @Override
    public void run() {
        // The dialog is dismissed first so that it does not stay above whatever dispatchResult
        // shows.
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
        }
        owner.activity.dispatchResult(result, scanInfo);
    }
    
}
