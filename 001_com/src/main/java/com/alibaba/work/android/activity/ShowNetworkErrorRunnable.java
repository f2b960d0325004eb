/*
 * PostOfficeRequestCallback posts this when its request fails. It looks up the network error
 * string in PostOfficeActivity's resources and shows it as a toast on the handler's thread.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ToastUtils;

class ShowNetworkErrorRunnable implements Runnable {
    
    final PostOfficeRequestCallback owner;
    
    ShowNetworkErrorRunnable(PostOfficeRequestCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        ToastUtils.showToast(owner.activity.getResources().getString(R.string.network_error));
    }
}
