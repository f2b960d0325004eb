/*
 * After each edit of atEditText, shows the cancel button and starts a SearchUsersTask with the
 * full text, or hides the button when the field is empty.
 */
package com.alibaba.work.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.work.android.R;

class SearchTextWatcher implements TextWatcher {
    
    final WorkCommonUserPickerActivity activity;
    
    SearchTextWatcher(WorkCommonUserPickerActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than the passed Editable. Clearing the text only hides the
        // button and starts no search.
        if (activity.atEditText.getText().length() > 0) {
            activity.cancelButton.setVisibility(View.VISIBLE);
            activity.new SearchUsersTask(activity, R.string.about_info).execute(activity.atEditText.getText().toString());
        } else {
            activity.cancelButton.setVisibility(View.GONE);
        }
    }
}
