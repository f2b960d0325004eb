/*
 * Positive-button handler of the hotline call confirmation dialog. It reads the number from the
 * TextView the user tapped, strips its dashes and starts a phone call with it.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallConfirmListener implements DialogInterface.OnClickListener {
    
    final CallHotlineClickListener owner;
    
    CallConfirmListener(CallHotlineClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The view is the one CallHotlineClickListener stored just before showing the dialog.
        // Dashes are removed, so "123-456" is dialled as "123456".
        String num = owner.clickedView.getText().toString().replace("-", "");
        // Any failure to start the call, such as a SecurityException without the CALL_PHONE
        // permission, is caught and only printed.
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + num));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
