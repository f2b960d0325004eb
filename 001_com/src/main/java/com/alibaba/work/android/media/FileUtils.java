/*
 * Returns a file in the app cache directory, inside a subdirectory named by
 * XyjApplication.encodedWorkId. It creates the subdirectory and the file when they are missing.
 */
package com.alibaba.work.android.media;

import android.content.Context;

import com.alibaba.work.android.activity.XyjApplication;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * 获取缓存文件，不存在则创建
     *
     * @param context  上下文
     * @param fileName 文件名称
     * @return 文件
     * @throws IOException 创建文件失败时
     */
    public static File getCacheFile(Context context, String fileName) throws IOException {
        String cacheFilePath = context.getCacheDir().getPath() + File.separator + XyjApplication.encodedWorkId;
        File cacheFileDir = new File(cacheFilePath);
        if (!cacheFileDir.exists()) {
            // mkdir creates only this last level, because the cache directory above it is obtained
            // from the context.
            cacheFileDir.mkdir();
        }

        File cacheFile = new File(cacheFilePath, fileName);
        if (!cacheFile.exists()) {
            // An existing file is returned unchanged with its contents. A creation failure throws
            // IOException to the caller.
            cacheFile.createNewFile();
        }
        return cacheFile;
    }

}
