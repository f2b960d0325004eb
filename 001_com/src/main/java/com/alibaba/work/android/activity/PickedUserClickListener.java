/*
 * Removes a tapped user from the picker's selection, then refreshes both lists, the complete
 * button and the check boxes so every view matches selectedUsers.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.R;

class PickedUserClickListener implements AdapterView.OnItemClickListener {
    
    final WorkCommonUserPickerActivity activity;
    
    PickedUserClickListener(WorkCommonUserPickerActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each picked-user row must carry its PickedUser under the common_at_picked_user tag key,
        // and removal goes by user id.
        WorkCommonUserPickerActivity.PickedUser user = (WorkCommonUserPickerActivity.PickedUser) view.getTag(R.id.common_at_picked_user);
        activity.selectedUsers.remove(user.getUserId());
        activity.pickedUsersAdapter.notifyDataSetChanged();
        activity.userAdapter.notifyDataSetChanged();
        activity.updateCompleteButton();
        activity.updateCheckBoxes();
    }
}
