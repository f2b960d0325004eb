/*
 * Holds the state of one update download and its progress dialog. show builds the dialog and
 * starts DownloadRunnable on a new thread. That thread fills the size, progress and path fields
 * and signals DownloadHandler, which updates the views and calls installApk at the end.
 * getInstance reuses one shared instance, and verifyMd5 lets an APK that is already downloaded
 * skip the network.
 */
package com.alibaba.work.android.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.VersionDomain;
import com.alibaba.work.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateDownloader {

    static final String tag = UpdateDownloader.class.getSimpleName();

    Dialog progressDialog;

    Context context;

    ProgressBar progressBar;

    TextView progressText;

    /**
     * Set by the dialog cancel listeners and read by the download thread after each chunk;
     * getInstance resets it.
     */
    boolean cancelled = false;

    String updateDir = "";

    /**
     * Set by DownloadRunnable to the .apk path in the update directory; tmpPath names the .tmp
     * file beside it.
     */
    String apkPath = "";

    String tmpPath = "";

    int progress;

    String downloadedSize;

    String totalSize;

    /**
     * Created with the instance, so it handles messages on the thread that first constructed this
     * downloader.
     */
    Handler handler = new DownloadHandler(this);

    private Runnable downloadTask = new DownloadRunnable(this);

    VersionDomain domain;

    private Thread worker;

    public UpdateDownloader(Context ctx, VersionDomain domain) {
        this.context = ctx;
        this.domain = domain;
    }

    public static boolean isDownloading = false;

    private static UpdateDownloader instance;

    /**
     * The first call creates the shared instance. Every call then replaces its context and version
     * and clears cancelled. Views and paths from an earlier download stay until they are
     * overwritten.
     */
    public static UpdateDownloader getInstance(Context ctx, VersionDomain domain) {
        if (instance == null) {
            instance = new UpdateDownloader(ctx, domain);
        }
        instance.context = ctx;
        instance.domain = domain;
        instance.cancelled = false;
        return instance;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在下载新版本");
        View progressView = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
        progressBar = (ProgressBar) progressView.findViewById(R.id.update_progress);
        progressText = (TextView) progressView.findViewById(R.id.update_progress_text);
        builder.setView(progressView);

        // 1为普通升级，2为强制升级
        if ("1".equals(domain.getUpdateStatus())) {
            // Only a status "1" download gets a cancel button and a cancel listener that stop the
            // download; status "2" also blocks dismissal by back press.
            builder.setNegativeButton("取消", new CancelDownloadClickListener(this));
            builder.setOnCancelListener(new CancelDownloadListener(this));
        }
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        if ("2".equals(domain.getUpdateStatus())) {
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        // The dialog is shown before the thread starts, so the progress views exist when the first
        // update message arrives.
        startDownload();
    }

    private void startDownload() {
        worker = new Thread(downloadTask);
        worker.start();
    }

    final void installApk() {
        File apkFile = new File(apkPath);

        if (!apkFile.exists()) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static boolean verifyMd5(String md5, File updateFile) {

        // Returns false without a match when either argument is missing or the hash cannot be
        // computed; the comparison ignores hex case.
        if (TextUtils.isEmpty(md5) || updateFile == null) {
            Log.e(tag, "MD5 string empty or updateFile null");
            return false;
        }

        String calculatedDigest = computeMd5(updateFile);
        if (calculatedDigest == null) {
            Log.e(tag, "calculatedDigest null");
            return false;
        }

        Log.v(tag, "Calculated digest: " + calculatedDigest);
        Log.v(tag, "Provided digest: " + md5);

        return calculatedDigest.equalsIgnoreCase(md5);
    }

    public static String computeMd5(File file) {
        MessageDigest digest;
        String output = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e(tag, "Exception while getting digest", e);
            return output;
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e(tag, "Exception while getting FileInputStream", e);
            return output;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            // BigInteger drops leading zeros, so the hex is left-padded to 32 characters: a digest
            // whose first byte is 0x0a gives "a…", which becomes "0a…".
            String hexString = bigInt.toString(16);
            output = String.format("%32s", hexString).replace(' ', '0');
        } catch (IOException e) {
            // A read error is thrown as a RuntimeException, unlike the setup failures above, which
            // return null.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(tag, "Exception on closing MD5 input stream", e);
            }
        }
        return output;
    }

}
