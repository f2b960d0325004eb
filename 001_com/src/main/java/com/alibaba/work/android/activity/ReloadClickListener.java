/*
 * Reloads the current page of the activity's webView on click, reusing whatever URL it last
 * loaded.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final AliworkWebViewActivity activity;

    ReloadClickListener(AliworkWebViewActivity aliworkWebViewActivity) {
        this.activity = aliworkWebViewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.webView.reload();
    }
}
