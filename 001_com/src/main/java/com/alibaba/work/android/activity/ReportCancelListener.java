/*
 * Dialog click listener with an empty onClick, so the button it serves adds no action beyond the
 * dialog's own behaviour.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class ReportCancelListener implements android.content.DialogInterface.OnClickListener {
    final WorkPostDetailsActivity activity;

    
    ReportCancelListener(WorkPostDetailsActivity activity) {
    	this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

}
