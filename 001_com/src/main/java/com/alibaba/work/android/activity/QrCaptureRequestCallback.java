/*
 * Network callback for a QR code lookup. It is built with the DomainInfo from the scan so that the
 * result can be handled together with it. Both outcomes are posted as runnables to
 * QRCaptureActivity's handler, so the progress dialog and the result handling run on the handler's
 * thread.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.qrcapture.QrcaptureDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.work.android.model.DomainInfo;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Hands the QR lookup result back through activity.handler. Success passes the result and
 * scanInfo on to dispatchResult. Failure only closes the progress dialog.
 */
class QrCaptureRequestCallback extends ResultHandler<QrcaptureDomainResult> {
    
    /**
     * Scan data captured when the request is made and passed unchanged to ShowQrResultRunnable.
     */
    private final DomainInfo scanInfo;
    
    final QRCaptureActivity activity;
    
    QrCaptureRequestCallback(QRCaptureActivity activity, DomainInfo scanInfo) {
        this.activity = activity;
        this.scanInfo = scanInfo;
    }
    
    @Override
    public void onSuccess(QrcaptureDomainResult result, Response response) {
        // With no handler, nothing is done with the result.
        if (activity.handler != null) {
            activity.handler.post(new ShowQrResultRunnable(this, result, scanInfo));
        }
    }
    
    @Override
    public void onFailure(Request request, IOException e) {
        if (activity.handler != null) {
            activity.handler.post(new DismissProgressRunnable(this));
        }
    }
    
}
