/*
 * Opens PersonalInfoActivity for one sender, passing the work id as the "workId" extra and
 * starting it from the owning adapter's context.
 */
package com.alibaba.android.weekly.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.work.android.activity.PersonalInfoActivity;

class SenderClickListener implements View.OnClickListener {
    final WeeklyMainAdapter adapter;
    private final String workId;

    /**
     * workId is kept exactly as given and may be empty or null.
     */
    SenderClickListener(WeeklyMainAdapter adapter, String workId) {
        this.adapter = adapter;
        this.workId = workId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonalInfoActivity.class);
        intent.putExtra("workId", workId);
        adapter.context.startActivity(intent);
    }
}
