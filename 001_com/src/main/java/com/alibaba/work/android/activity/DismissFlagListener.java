/*
 * When the dialog is dismissed, sets the cancelled flag on the shared static downloadThread
 * started by ChoiceDialogListener. A null field means no download was started, and nothing
 * happens.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class DismissFlagListener implements android.content.DialogInterface.OnDismissListener {
    final WorkPostDetailsActivity activity;

    DismissFlagListener(WorkPostDetailsActivity activity) {
    	this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        if (WorkPostDetailsActivity.downloadThread != null) {
        	WorkPostDetailsActivity.downloadThread.cancelled = true;
        }
    }

}
