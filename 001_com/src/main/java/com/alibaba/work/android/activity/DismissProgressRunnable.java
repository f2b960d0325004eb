/*
 * Posted to QRCaptureActivity's handler when a QR lookup request fails. It closes the activity's
 * progress dialog if there is one, and runs on the handler's thread.
 */
package com.alibaba.work.android.activity;

class DismissProgressRunnable implements Runnable {
    
    final QrCaptureRequestCallback owner;
    
    DismissProgressRunnable(QrCaptureRequestCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
        }
    }
    
}
