/*
 * Opens another personal info screen for the shown person's HR contact, passing the HR id as
 * "workId". Nothing happens when no person is loaded or the HR id is blank.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.work.android.utils.common.StringUtils2;

class PersonalInfoHrClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoHrClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.person != null && StringUtils2.isNotBlank(activity.person.getHrgId())) {
            Intent intent = new Intent(activity, PersonalInfoActivity.class);
            intent.putExtra("workId", activity.person.getHrgId());
            activity.startActivity(intent);
        }
    }
}
