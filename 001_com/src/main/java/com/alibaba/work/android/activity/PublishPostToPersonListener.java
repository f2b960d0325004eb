/*
 * Opens WorkPublishPostActivity for a private post prefilled with an @mention built from the
 * person's last name and employee id, for example @Name(12345), and does not wait for a result.
 * When person is null, a tap does nothing.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class PublishPostToPersonListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    PublishPostToPersonListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.person != null) {
            Intent intent = new Intent(activity, WorkPublishPostActivity.class);
            intent.putExtra("defaultContent", "@" + activity.person.getLastName() + "("
                    + activity.person.getEmplId() + ")");
            intent.putExtra("postScope", "private");
            activity.startActivity(intent);
        }
    }
}
