/*
 * Shows a long toast saying the current position is outside the campus, and skips it when the
 * fragment is no longer attached to an activity.
 */
package com.alibaba.aliwork.alipng;

import android.widget.Toast;

class OutOfBoundsToastRunnable implements Runnable {

    final MapFragment owner;

    OutOfBoundsToastRunnable(MapFragment owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), "你当前位置不在示例公司园区内", Toast.LENGTH_LONG).show();
        }
    }
}
