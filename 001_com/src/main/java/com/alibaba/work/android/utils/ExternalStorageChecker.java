/*
 * Picks the folder for recordings and creates it if it is missing. It uses the app's "record"
 * folder on external storage when that is mounted, and otherwise a "record" folder under the app's
 * internal files.
 */
package com.alibaba.work.android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储(SD卡)检查
 */
public class ExternalStorageChecker {

    private ExternalStorageChecker() {
    }

    /**
     * 外部存储已挂载并且可写
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 录音文件的目录，需要时创建。外部存储不可用时用应用内部的目录。
     */
    public static File getRecordDir(Context context) {
        File dir = null;
        if (isExternalStorageAvailable()) {
            dir = context.getExternalFilesDir("record");
        }
        // A null from getExternalFilesDir also falls back to internal storage, not only unmounted
        // storage.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "record");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
