/*
 * On click, starts TagActivity's person search with the tag box text. Empty text starts nothing,
 * but text of only spaces is searched as typed.
 */
package com.alibaba.work.android.activity;

import android.text.Editable;
import android.view.View;

class TagSearchClickListener implements View.OnClickListener {
    final TagActivity activity;

    TagSearchClickListener(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Editable editable = activity.tagBox.getEditableText();
        String tag = editable.toString();
        if (tag != null && !tag.equals("")) {
            activity.searchPerson(tag);
        }
    }
}
