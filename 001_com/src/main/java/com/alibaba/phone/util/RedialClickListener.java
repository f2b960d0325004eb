/*
 * On click, reports a dial event to PhoneApi.callUser with the encoded work id, the target number
 * and the originating line, then opens PhoneRedialNumActivity with the number as "phoneNum". The
 * report is sent before the activity starts, and its outcome is not checked here.
 */
package com.alibaba.phone.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.phone.activity.PhoneRedialNumActivity;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.HashMap;

class RedialClickListener implements View.OnClickListener {
    private final String number;
    private final String originator;
    private final Context context;

    /* package */RedialClickListener(final String number, final String line, final Context context) {
        this.number = number;
        // The constructor's line argument is stored here and sent as the originator of the report.
        this.originator = line;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        // mark the call
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "dial");
        params.put("employeeId", XyjApplication.encodedWorkId);
        params.put("target", number);
        params.put("originator", originator);
        com.alibaba.aliwork.api.PhoneApi.callUser(params);

        // show redial activity
        Intent intent = new Intent(context, PhoneRedialNumActivity.class);
        intent.putExtra("phoneNum", number);
        context.startActivity(intent);
    }
}
