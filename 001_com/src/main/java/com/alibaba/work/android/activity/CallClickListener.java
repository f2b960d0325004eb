/*
 * Checks the tapped phone number of the shown person and opens the free-call dialog for it, but
 * refuses to call the signed-in user's own work id. The tapped view decides whether the main or
 * the backup cellphone is used.
 */
package com.alibaba.work.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.phone.util.CallHelper;

/**
 * 点击手机号码拨打电话
 */
class CallClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    CallClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.person != null) {
            // An empty number returns silently. A number with any non-digit character, such as a
            // dash or a space, shows a format toast and stops.
            if (v == activity.mobileLayout) {// 点击了手机号码
                if (TextUtils.isEmpty(activity.person.getCellphone())) {
                    return;
                }
                if (!activity.person.getCellphone().matches("\\d+")) {
                    Toast.makeText(activity.context, "号码格式不对",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (v == activity.mobileMemoLayout) {// 点击了备用手机号码
                if (TextUtils.isEmpty(activity.person.getCellphoneMemo())) {
                    return;
                }
                if (!activity.person.getCellphoneMemo().matches("\\d+")) {
                    Toast.makeText(activity.context, "号码格式不对",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Compares the app-wide encodedWorkId with the activity's workId; a null encodedWorkId
            // skips this check.
            if (XyjApplication.encodedWorkId != null
                    && XyjApplication.encodedWorkId.equals(activity.workId)) {
                Toast.makeText(activity.context, "不能拨打自己电话",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Stays empty if v is neither number layout, and the dialog is then shown with
                // that empty number.
                String phoneNumber = "";
                if (v == activity.mobileLayout) {
                    phoneNumber = activity.person.getCellphone();
                } else if (v == activity.mobileMemoLayout) {
                    phoneNumber = activity.person.getCellphoneMemo();
                }
                CallHelper.showFreeCallDialog(activity.context, phoneNumber, v);
            }
        }
    }
}
