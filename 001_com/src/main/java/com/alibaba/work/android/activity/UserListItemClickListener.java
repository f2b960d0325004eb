/*
 * Handles taps in the user list. In single mode, the tapped user is returned at once as the
 * activity's result. Otherwise the tap toggles that user in the selection and refreshes the picked
 * list, the complete button and, except when chooseType is 2, the check boxes.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.adapter.UserPickerAdapter;

class UserListItemClickListener implements AdapterView.OnItemClickListener {
    
    final WorkCommonUserPickerActivity activity;
    
    UserListItemClickListener(WorkCommonUserPickerActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.single) {
            activity.addUserItem(activity.candidateUsers.get(position));
            Intent data = new Intent();
            // Type 1 returns the selection as at text under choosenAt, and type 2 as email text
            // under choosenEmail. Any other type finishes with no result set.
            if (1 == activity.chooseType) {
                data.putExtra("choosenAt", activity.selectedUsers.buildAtText());
                activity.setResult(Activity.RESULT_OK, data);
            } else if (2 == activity.chooseType) {
                data.putExtra("choosenEmail", activity.selectedUsers.buildEmailText());
                activity.setResult(Activity.RESULT_OK, data);
            }
            activity.finish();
            return;
        }
        if (position >= 0) {
            // if header is shown, position should reduce by 1
            if (activity.atsListView.findViewWithTag("header") != null) {
                position--;
            }
            // Position 0 with a header shown becomes -1, which is the header row itself and is
            // ignored.
            if (position < 0) {
                return;
            }
            String userId = activity.candidateUsers.get(position).getEmplId();
            UserPickerAdapter.UserPickerViewHolder holder = (UserPickerAdapter.UserPickerViewHolder) view.getTag();
            // Adds the user only when it is neither selected nor checked; any other mix unchecks
            // the box and removes the id, so each tap ends either unselected or freshly added.
            if (!activity.selectedUsers.contains(userId) && !holder.checkBox.isChecked()) {
                activity.addUserItem(activity.candidateUsers.get(position));
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
                activity.selectedUsers.remove(userId);
            }
            activity.pickedUsersAdapter.notifyDataSetChanged();
            activity.updateCompleteButton();
            if (2 != activity.chooseType) {
                activity.updateCheckBoxes();
            }
        }
    }
    
}
