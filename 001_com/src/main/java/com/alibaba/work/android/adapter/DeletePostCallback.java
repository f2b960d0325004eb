/*
 * Receives the outcome of the remove-post request and moves it onto the UI thread. A response is
 * handed to DeleteResultRunnable with the progress dialog, result and row position. A network
 * failure goes to DeleteFailRunnable with the dialog. The adapter is reached through the click
 * listener that started the request.
 */
package com.alibaba.work.android.adapter;

import android.app.ProgressDialog;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class DeletePostCallback extends ResultHandler<AliworkBaseDomainResult<Boolean>> {
    final DeletePostClickListener parent;
    private final ProgressDialog progressDialog;
    private final int position;

    DeletePostCallback(DeletePostClickListener parent, ProgressDialog progressDialog, int position) {
        this.parent = parent;
        this.progressDialog = progressDialog;
        this.position = position;
    }

    @Override
    public void onSuccess(AliworkBaseDomainResult<Boolean> result, Response response) {
        // With no activity attached there is no UI thread to post to, so nothing runs and the
        // progress dialog is left as it is.
        if (null != parent.owner.getActivity()) {
            parent.owner.getActivity()
                    .runOnUiThread(new DeleteResultRunnable(this, progressDialog, result, position));
        }
    }

    @Override
    public void onFailure(Request request, IOException exception) {
        if (null != parent.owner.getActivity()) {
            parent.owner.getActivity().runOnUiThread(new DeleteFailRunnable(this, progressDialog));
        }
    }
}
