/*
 * Reacts to the picker's search view. Submitting only hides the keyboard, while each text change
 * starts a new search of the type chosen in the view.
 */
package com.alibaba.work.android.activity;

import android.text.TextUtils;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.widget.searchview.SearchType;
import com.alibaba.work.android.widget.searchview.SearchView;

class SearchQueryListener implements SearchView.QueryListener {
    
    final WorkCommonUserPickerActivity activity;
    
    SearchQueryListener(WorkCommonUserPickerActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public boolean onQuerySubmit(String query) {
        AndroidUtils.hideKeyboardSafely(activity);
        // Returns true to mark the submit as handled.
        return true;
    }
    
    @Override
    public boolean onQueryChange(String text) {
        SearchType sType = activity.searchView.getSelectedType();
        if (!TextUtils.isEmpty(text)) {
            // Type code 1 runs SearchUsersTask and type code 2 runs SearchEmailGroupTask. Empty
            // text, or any other or missing type, starts nothing.
            if (sType != null && sType.typeCode == 1) {
                activity.new SearchUsersTask(activity, R.string.about_info).execute(text);
            } else if (sType != null && sType.typeCode == 2) {
                activity.new SearchEmailGroupTask(activity, 0).execute(text);
            }
        }
        return true;
    }
}
