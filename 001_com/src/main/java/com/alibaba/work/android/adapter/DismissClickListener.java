/*
 * Dialog button handler whose click only dismisses the dialog that raised it, leaving the list and
 * any request untouched.
 */
package com.alibaba.work.android.adapter;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final WallPostAdapter owner;

    DismissClickListener(WallPostAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
