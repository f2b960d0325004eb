/*
 * Builds absolute server URLs by prefixing ServerConfig.baseUrl; both methods return null for a
 * null or empty path.
 */
package com.alibaba.work.android.utils;

import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;

public class UrlBuilder {

    public static String buildAuthUrl(String path) {
        if (path == null || path.length() <= 0) {
            return null;
        }

        StringBuffer sb = new StringBuffer(ServerConfig.baseUrl);
        sb.append(path);
        // The app's current access token is appended as the only query parameter.
        sb.append("?accessToken=").append(XyjApplication.accessToken);
        return sb.toString();
    }

    public static String buildImageUrl(String path, int sizeX, int sizeY) {

        if (path == null || path.length() <= 0) {
            return null;
        }

        StringBuffer sb = new StringBuffer(ServerConfig.baseUrl);
        sb.append(path);
        if (sizeX > 0 || sizeY > 0) {
            // For example, "/pic/1" with sizes 100 and 0 gives baseUrl + "/pic/1_100x0.jpg"; the
            // suffix is added only when either size is positive.
            sb.append("_").append(sizeX).append("x").append(sizeY).append(".jpg");
        }
        return sb.toString();
    }

}
