/*
 * Forwards a list item click, by position only, to the activity's showConfirmDialog; the view and
 * id are ignored.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.AdapterView;

class MeetingMrosSelectListener implements AdapterView.OnItemClickListener {
    final MeetingMrosActivity activity;

    MeetingMrosSelectListener(MeetingMrosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showConfirmDialog(position);
    }
}
