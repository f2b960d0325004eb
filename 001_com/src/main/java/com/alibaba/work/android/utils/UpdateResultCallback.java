/*
 * Receives the version-check reply for an UpdateChecker. When the reply carries a version and the
 * activity is still running, the Base64 info text is decoded and the prompt is posted to the UI
 * thread through ShowDialogRunnable. Failures and empty results are ignored.
 */
package com.alibaba.work.android.utils;

import android.util.Base64;

import com.alibaba.aliwork.framework.domains.VersionDomain;
import com.alibaba.aliwork.framework.domains.VersionDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class UpdateResultCallback extends ResultHandler<VersionDomainResult> {
    final UpdateChecker checker;

    UpdateResultCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onSuccess(VersionDomainResult result, Response response) {
        VersionDomain version = result.getContent();
        if (version != null) {
            if (checker.activity != null && !checker.activity.isFinishing()) {
                byte[] decode = Base64.decode(version.getInfo(), Base64.DEFAULT);
                // Decoded with the platform default charset.
                version.setInfo(new String(decode));
                checker.activity.runOnUiThread(new ShowDialogRunnable(this, version));
            }
        }
    }
}
