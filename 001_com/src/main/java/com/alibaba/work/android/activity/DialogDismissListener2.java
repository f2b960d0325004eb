/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final MeetingMrosActivity activity;

    DialogDismissListener2(MeetingMrosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
