package com.alibaba.work.android.activity;

import android.content.DialogInterface;

/**
 * 处理菜单选项的点击
 */
class ContextMenuListener implements DialogInterface.OnClickListener {
    final PersonalInfoActivity activity;

    ContextMenuListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the item index in the dialog list: 0 follows the person, 1 adds to contacts,
        // and 2 adds contactors. Any other index does nothing.
        switch (which) {
            case 0:
                activity.followPerson();
                break;
            case 1:
                activity.addToContacts();
                break;
            case 2:
                activity.addContactors();
                break;
        }
    }
}
