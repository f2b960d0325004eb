/*
 * Closes the tip screen on any click by calling finish() on the PhoneShowTipActivity given at
 * construction; the clicked view is ignored.
 */
package com.alibaba.phone.activity;

import android.view.View;

class ShowTipCloseListener implements View.OnClickListener {
    final PhoneShowTipActivity activity;

    ShowTipCloseListener(PhoneShowTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
