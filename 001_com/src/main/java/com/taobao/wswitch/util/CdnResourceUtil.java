/*
 * Fetches a text resource over HttpURLConnection and returns it decoded as UTF-8. A non-200 status
 * and any exception both end the same way: a log line, a track event 30002 on Page_ConfigCenter
 * whose detail is the URL joined to the code or exception, and a null result.
 */
package com.taobao.wswitch.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从refer地址(CDN)下载配置内容
 */
public class CdnResourceUtil {

    /**
     * In milliseconds, and used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /**
     * The body as UTF-8 text, or null when the download fails or the status is not 200. The
     * event name goes into the log and the failure track.
     */
    public static String syncCdnResource(String refer, String eventName) {
        // A blank URL returns null without logging or tracking.
        if (StringUtils.isBlank(refer)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(refer).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtil.Loge("ConfigContainer", eventName + " failed,code:" + code + ",refer:" + refer);
                UserTrackUtil.log("Page_ConfigCenter", 30002, eventName, refer + "::" + code);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                // Reads in 4 KB chunks until end of stream, so the whole body is held in memory
                // before decoding.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.Loge("ConfigContainer", eventName + " failed:" + e.toString() + ",refer:" + refer);
            UserTrackUtil.log("Page_ConfigCenter", 30002, eventName, refer + "::" + e.toString());
            return null;
        } finally {
            // Disconnecting in finally covers the success, non-200 and exception paths alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
