/*
 * Shows a short toast with the add-contact success string; ObjectResultCallback posts it to the
 * activity's uiHandler after a successful add-contact reply.
 */
package com.alibaba.work.android.activity;

import android.widget.Toast;

import com.alibaba.work.android.R;

class AddContactSuccessRunnable implements Runnable {
    final ObjectResultCallback owner;
    
    AddContactSuccessRunnable(ObjectResultCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        Toast.makeText(owner.activity.context, R.string.addcontact_success, Toast.LENGTH_SHORT).show();
    }
}
