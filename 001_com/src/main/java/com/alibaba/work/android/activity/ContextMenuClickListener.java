/*
 * Opens the tapped view's context menu on a plain click, so the menu appears without a long press.
 */
package com.alibaba.work.android.activity;

import android.view.View;

/**
 * 点击后显示上下文菜单
 */
class ContextMenuClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    ContextMenuClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.showContextMenu();
    }
}
