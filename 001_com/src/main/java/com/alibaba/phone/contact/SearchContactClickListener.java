/*
 * Opens the profile of a searched contact when its avatar is tapped, or shows a toast when the
 * contact has no workId.
 */
package com.alibaba.phone.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.phone.bean.PhoneSearchContact;
import com.alibaba.work.android.activity.PersonalInfoActivity;
import com.alibaba.android.weekly.util.ToastHelper;

class SearchContactClickListener implements View.OnClickListener {
    final SearchContactAdapter adapter;
    private final PhoneSearchContact contact;

    SearchContactClickListener(SearchContactAdapter adapter, PhoneSearchContact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // A null or empty workId shows the 未知联系人 toast and opens nothing.
        if (TextUtils.isEmpty(contact.workId)) {
            ToastHelper.showToast(this.adapter.context, "未知联系人");
        } else {
            // The intent is built with the clicked view's context but started through the
            // adapter's context.
            Context context = v.getContext();
            Intent intent = new Intent(context, PersonalInfoActivity.class);
            intent.putExtra("workId", this.contact.workId);
            this.adapter.context.startActivity(intent);
        }
    }
}
