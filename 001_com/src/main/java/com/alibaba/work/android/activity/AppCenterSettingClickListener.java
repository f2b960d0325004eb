/*
 * Opens WorkSettingActivity when the app center's settings button is tapped, starting it through
 * the fragment with the fragment's activity as context.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class AppCenterSettingClickListener implements View.OnClickListener {
    final AppCenterFragment fragment;

    AppCenterSettingClickListener(AppCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), WorkSettingActivity.class);
        fragment.startActivity(intent);
    }
}
