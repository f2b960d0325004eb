package com.alibaba.work.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 点击发消息按钮给对方手机发短信
 */
class SendClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    SendClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the person has been loaded.
        if (activity.person == null) {
            return;
        }
        String phoneNumber = activity.person.getCellphone();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(activity.context, "手机号码为空，不能发送短信", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same digits-only check as the call panel, e.g. "138-0000" gets the format toast.
        if (!phoneNumber.matches("\\d+")) {
            Toast.makeText(activity.context, "号码格式不对", Toast.LENGTH_SHORT).show();
            return;
        }
        // 调用系统短信界面，收件人为对方手机号码
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // no messaging app: nothing to open
            Toast.makeText(activity.context, "没有可以发送短信的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
