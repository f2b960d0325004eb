/*
 * Opens PersonalInfoActivity for the call record whose avatar was tapped, passing the record's
 * employeeId as the "workId" extra.
 */
package com.alibaba.phone.contact;

import android.content.Intent;
import android.view.View;

import com.alibaba.phone.bean.ContactRecord;
import com.alibaba.work.android.activity.PersonalInfoActivity;

class PersonalInfoClickListener implements View.OnClickListener {
    final CallRecordAdapter adapter;
    private final ContactRecord record;

    PersonalInfoClickListener(CallRecordAdapter adapter, ContactRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        // Both the intent and the launch use the adapter's context, not the context of the clicked
        // view.
        Intent intent = new Intent(this.adapter.context, PersonalInfoActivity.class);
        intent.putExtra("workId", record.employeeId);
        this.adapter.context.startActivity(intent);
    }
}
