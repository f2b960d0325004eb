package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.view.View;

import com.alibaba.work.android.R;

class FollowClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    FollowClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personinfo_add_btn:
                // tag表示当前的关注状态
                Object tag = v.getTag();
                if (tag != null) {
                    // The tag must be an Integer, or the cast throws ClassCastException. Tags 0
                    // and 2 open the unfollow confirmation, 1 and 3 call followPerson, and any
                    // other value does nothing.
                    switch (((Integer) tag)) {
                        case 0:
                        case 2:
                            new AlertDialog.Builder(activity).setTitle("取消关注")
                                    .setPositiveButton("确定", new UnfollowConfirmListener(this))
                                    .setNegativeButton("取消", new CancelDialogListener(this))
                                    .create().show();
                            break;
                        case 1:
                        case 3:
                            activity.followPerson();
                            break;
                        default:
                            // ignore other flags
                            break;
                    }
                }
                break;
        }
    }
}
