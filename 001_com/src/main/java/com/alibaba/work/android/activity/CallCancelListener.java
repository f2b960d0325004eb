/*
 * Negative-button handler for the hotline call confirmation dialog. Its onClick does nothing, so
 * pressing Cancel only closes the dialog, which AlertDialog does for its buttons by default.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class CallCancelListener implements DialogInterface.OnClickListener {
    
    final CallHotlineClickListener owner;
    
    CallCancelListener(CallHotlineClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
}
