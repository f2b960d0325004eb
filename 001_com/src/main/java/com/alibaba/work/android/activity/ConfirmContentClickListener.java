/*
 * Confirm button for the comment editor. It hides the keyboard, returns the typed text to the
 * caller under the extra "content" with RESULT_OK, then finishes the activity.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;

class ConfirmContentClickListener implements android.view.View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    ConfirmContentClickListener(WorkPublishCommentsActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View v) {
    	AndTools.hideKeyboard(activity, activity.contentEdit);
        // Only the extras matter: setResult hands this intent to the caller, so its target class
        // is never launched.
        Intent intent = new Intent(activity, WorkShareFragment.class);
        intent.putExtra("content", activity.contentEdit.getText().toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        return;
    }

}
