/*
 * Hands the typed text back to the caller: it hides the keyboard, puts contentEditText's text
 * under "content" in a result intent, sets RESULT_OK and finishes.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;

class ForwardSubmitListener implements View.OnClickListener {
    final WorkPublishForwardActivity activity;

    ForwardSubmitListener(WorkPublishForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AndTools.hideKeyboard(activity, activity.contentEditText);
        // This intent only carries the extra back as result data; its WorkShareFragment target is
        // not launched here.
        Intent intent = new Intent(activity, WorkShareFragment.class);
        intent.putExtra("content", activity.contentEditText.getText().toString());
        activity.setResult(activity.RESULT_OK, intent);
        activity.finish();
    }
}
