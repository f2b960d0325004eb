/*
 * Confirms a selection in the dialog: it dismisses the dialog, stores the captured index as the
 * activity's selectedPosition, then calls loadData(3).
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class MeetingMrosDialogClickListener implements DialogInterface.OnClickListener {
    final MeetingMrosActivity activity;
    private final int selectedIndex;

    MeetingMrosDialogClickListener(MeetingMrosActivity activity, int selectedIndex) {
        this.activity = activity;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The index captured at construction is used, not the which argument, and it is stored
        // before loadData is called.
        activity.selectedPosition = selectedIndex;
        activity.loadData(3);
    }
}
