/*
 * Keeps the AlbumActivity it was built with. On a click it hands that activity's dataList back to
 * the screen that started it. The list is read at click time, so it holds the selection as it
 * stands then.
 */
package com.alibaba.work.android.multiimagechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OkClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    OkClickListener(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    /**
     * Returns the chosen paths under "dataList" with RESULT_OK and closes the album screen.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", this.activity.dataList);
        intent.putExtras(bundle);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
