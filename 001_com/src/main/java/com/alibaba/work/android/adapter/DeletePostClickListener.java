/*
 * Acts as the positive-button handler of the delete confirmation. It shows a spinner progress
 * dialog, then sends a remove-post request. The DeletePostCallback it passes later closes that
 * dialog and removes the row at the stored position.
 */
package com.alibaba.work.android.adapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.alibaba.aliwork.api.PostApi;

import java.util.HashMap;

class DeletePostClickListener implements DialogInterface.OnClickListener {
    final WallPostAdapter owner;
    private final String postId;
    private final int position;

    DeletePostClickListener(WallPostAdapter owner, String postId, int position) {
        this.owner = owner;
        this.postId = postId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = new ProgressDialog(owner.activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // The request takes its arguments as a string map, here holding only the "postId" key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("postId", postId);

        PostApi.removePost(params, new DeletePostCallback(this, progressDialog, position));
    }
}
