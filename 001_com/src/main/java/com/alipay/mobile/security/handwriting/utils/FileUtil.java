/*
 * Reads a whole asset into memory, copying 4 KB at a time into a growing byte buffer until the
 * stream reports its end.
 */
package com.alipay.mobile.security.handwriting.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * 读取 assets 下的整个文件。文件不存在或读取失败时返回 null。
     */
    public static byte[] getAssetsData(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            SignatureLog.e(e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    // The stream is closed on every path, and a failure while closing is ignored.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
