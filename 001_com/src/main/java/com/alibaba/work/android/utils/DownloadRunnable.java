/*
 * Downloads an update APK on a worker thread for an UpdateDownloader, shares state through the
 * owner's fields and signals its handler with 0 (no storage path), 1 (progress) or 2 (ready to
 * install). An existing APK with a matching MD5 is installed at once. Otherwise the file URL is
 * streamed into a .tmp file, which is renamed to .apk only when the byte count matches. The static
 * isDownloading flag stays true for the whole run.
 */
package com.alibaba.work.android.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.weekly.util.ToastHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

class DownloadRunnable implements Runnable {
    final UpdateDownloader owner;

    DownloadRunnable(UpdateDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        FileOutputStream fos = null;
        InputStream is = null;
        try {
            UpdateDownloader.isDownloading = true;
            String apkName = "AliWork_" + owner.domain.getVersion() + ".apk";
            // 暂时的临时文件
            String tmpApk = "AliWork_" + owner.domain.getVersion() + ".tmp";
            // Paths are set only when external storage is mounted; otherwise apkPath keeps its
            // earlier value.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                owner.updateDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Aliwork/Update/";
                File folder = new File(owner.updateDir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                owner.apkPath = owner.updateDir + apkName;
                owner.tmpPath = owner.updateDir + tmpApk;
            }
            if (owner.apkPath == null || owner.apkPath == "") {
                owner.handler.sendEmptyMessage(0);
                return;
            }

            File apkFile = new File(owner.apkPath);

            // An APK already on disk skips the download only when the server sent an MD5 that
            // matches the file.
            if (apkFile.exists() && !TextUtils.isEmpty(owner.domain.getMd5())
                    && UpdateDownloader.verifyMd5(owner.domain.getMd5(), apkFile)) {
                owner.progressDialog.dismiss();
                owner.installApk();
                return;
            }

            // 下载到临时文件
            File tmpFile = new File(owner.tmpPath);
            // 输出流
            fos = new FileOutputStream(tmpFile);

            URL url = new URL(owner.domain.getFileUrl());
            // 连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            int length = conn.getContentLength();
            is = conn.getInputStream();

            // 格式化大小，留2位小数
            DecimalFormat df = new DecimalFormat("0.00");
            // For example, a content length of 5,242,880 bytes is shown as "5.00MB".
            owner.totalSize = df.format((float) length / 1024 / 1024) + "MB";

            int byteRead = 0;
            int totalRead = 0;
            byte[] buf = new byte[1024];

            // 开始下载
            while (true) {
                byteRead = is.read(buf);
                totalRead += byteRead;
                owner.downloadedSize = df.format((float) totalRead / 1024 / 1024) + "MB";
                // 设置进度条
                owner.progress = (int) (((float) totalRead / length) * 100);
                // Progress is the percentage of the content length, e.g. 1,048,576 of 4,194,304
                // bytes gives 25, and message 1 is sent after every read.
                owner.handler.sendEmptyMessage(1);
                // 结束判断
                if (byteRead <= 0) {
                    // 下载完成之后rename
                    if ((byteRead == -1 && totalRead == length - 1 || totalRead == length)
                            && tmpFile.renameTo(apkFile)) {
                        // The final read returns -1, which has already been added to totalRead, so
                        // a complete file of length bytes counts as length - 1 (1000 bytes, then
                        // -1, gives 999); install is requested only after the rename succeeds.
                        owner.handler.sendEmptyMessage(2);
                    }
                    break;
                }
                // 写入
                fos.write(buf, 0, byteRead);
                // Cancellation is checked after each written chunk; the partial .tmp file stays
                // and no install is requested.
                if (owner.cancelled) {
                    break;
                }
            }
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            Log.e(UpdateDownloader.tag, e.getMessage(), e);
        } catch (IOException e) {
            Log.e(UpdateDownloader.tag, e.getMessage(), e);
            ToastHelper.showToast(owner.context, "网络异常，升级失败，请检查网络后重试！");
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
            UpdateDownloader.isDownloading = false;
        }

    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e(UpdateDownloader.tag, e.getMessage(), e);
            }
        }
    }
}
