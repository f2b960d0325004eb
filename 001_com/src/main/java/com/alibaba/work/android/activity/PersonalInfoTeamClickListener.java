/*
 * Opens the team screen for the shown person. It passes the supervisor id as "superId", the
 * person's own id as "workId", and the last name. A click before the person is loaded does
 * nothing.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class PersonalInfoTeamClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoTeamClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.person != null) {
            Intent intent = new Intent(activity, WorkMyTeamActivity.class);
            intent.putExtra("superId", activity.person.getSupervisorEmplId());
            intent.putExtra("workId", activity.person.getEmplId());
            intent.putExtra("lastName", activity.person.getLastName());
            activity.startActivity(intent);
        }
    }
}
