/*
 * Applies download progress to the UI on the handler's thread, driven by message codes that
 * DownloadRunnable sends after it writes the owner's shared fields.
 */
package com.alibaba.work.android.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadHandler extends Handler {
    final UpdateDownloader owner;

    DownloadHandler(UpdateDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes come from DownloadRunnable: 0 when no storage path was set, 1 for a progress
        // update read from the owner's fields, and 2 once the APK is in place and can be
        // installed.
        switch (msg.what) {
            case 0:
                owner.progressDialog.dismiss();
                Toast.makeText(this.owner.context, "无法下载安装文件，请检查SD卡是否挂载", 3000).show();
                break;
            case 1:
                owner.progressBar.setProgress(owner.progress);
                owner.progressText.setText(owner.downloadedSize + "/" + owner.totalSize);
                break;
            case 2:
                owner.progressDialog.dismiss();
                owner.installApk();
                break;
            default:
                break;
        }
    }
}
