/*
 * Cancel-button listener with an empty onClick, so the button adds no action beyond the dialog's
 * own behaviour.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class DeletePostCancelListener implements android.content.DialogInterface.OnClickListener {
    final WorkPostDetailsActivity activity;

    DeletePostCancelListener(WorkPostDetailsActivity activity) {
    	this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

}
