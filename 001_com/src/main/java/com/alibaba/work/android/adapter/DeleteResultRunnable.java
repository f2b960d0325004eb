/*
 * Applies a delete response on the UI thread. It always closes the progress dialog first. It then
 * removes the row from the adapter's items and refreshes the list only when the response content
 * is Boolean TRUE.
 */
package com.alibaba.work.android.adapter;

import android.app.ProgressDialog;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.work.android.utils.ToastUtils;

class DeleteResultRunnable implements Runnable {
    final DeletePostCallback parent;
    private final ProgressDialog progressDialog;
    private final AliworkBaseDomainResult result;
    private final int position;

    DeleteResultRunnable(DeletePostCallback parent, ProgressDialog progressDialog,
            AliworkBaseDomainResult result, int position) {
        this.parent = parent;
        this.progressDialog = progressDialog;
        this.result = result;
        this.position = position;
    }

    @Override
    public void run() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        // A null result, null content or FALSE all count as failure, show the toast and leave the
        // list unchanged.
        if (null == result || !Boolean.TRUE.equals(result.getContent())) {
            ToastUtils.showToast("删除失败！");
        } else {
            // The row is removed by index, so the stored position must still point at the deleted
            // post's row.
            parent.parent.owner.items.remove(position);
            parent.parent.owner.notifyDataSetChanged();
        }
    }
}
