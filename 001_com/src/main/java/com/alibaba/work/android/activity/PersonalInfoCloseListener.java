/*
 * Closes the personal info screen by finishing its activity when the attached view is clicked.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class PersonalInfoCloseListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoCloseListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
