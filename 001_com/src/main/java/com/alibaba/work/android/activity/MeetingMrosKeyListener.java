/*
 * Makes the back key on the activity's dialog close both the dialog and the activity. Returning
 * true consumes back, while false lets every other key take its default handling.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MeetingMrosKeyListener implements DialogInterface.OnKeyListener {
    final MeetingMrosActivity activity;

    MeetingMrosKeyListener(MeetingMrosActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean flag;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dialogInterface.dismiss();
                activity.finish();
                return true;
            default:
                flag = false;
                break;
        }
        return flag;
    }
}
