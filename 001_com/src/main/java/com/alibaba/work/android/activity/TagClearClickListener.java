/*
 * On click, makes TagActivity's tag input row visible and empties the tag text box.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class TagClearClickListener implements View.OnClickListener {
    final TagActivity activity;

    TagClearClickListener(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tagInputLayout.setVisibility(View.VISIBLE);
        activity.tagBox.setText("");
    }
}
