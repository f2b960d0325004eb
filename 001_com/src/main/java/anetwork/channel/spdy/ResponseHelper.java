/*
 * Static helpers for a response header map from names to value lists: they read the status code,
 * body length, gzip encoding and redirect target, and gunzip decodes a body. Each parser reads the
 * first value of a header and turns a missing or unparsable one into a fallback value instead of
 * throwing. gunzip returns null on failure, so callers must handle a null body.
 */
package anetwork.channel.spdy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import anetwork.channel.request.RequestConfig;
import mtopsdk.common.util.SdkLog;

/**
 * 响应辅助类
 */
public class ResponseHelper {

    public static boolean stripGzipEncoding(Map<String,List<String>> headers) {
        boolean stripped = false;
        if (headers != null) {
            // Only the exact key "content-encoding" and its first value are checked. The method
            // returns true only when the header was gzip and has been removed.
            List<String> list = headers.get("content-encoding");
            if (list != null) {
                String ce = list.get(0);
                if ("GZIP".equalsIgnoreCase(ce)) {
                    headers.remove("content-encoding");
                    stripped = true;
                }
            }
        }
        return stripped;
    }

    /**
     * Precedence is m-bin-length, then mres-length, then content-length, then 0. For example,
     * content-length 500 and mres-length 1200 with no m-bin-length gives 1200.
     */
    public static int getContentLength(Map<String,List<String>> headers) {
        int contentLength = 0;
        int mresLength = -1;
        int mBinLength = -1;
        try {
            // The catch covers a null map, a missing header, an empty list and non-numeric text
            // alike, so each of these leaves the default.
            String str = headers.get("content-length").get(0);
            contentLength = Integer.valueOf(str);
        } catch (Exception e) {
            SdkLog.debug("ANet.ResponseHelper", "content-length prase exception");

        }
        try {
            String str = headers.get("mres-length").get(0);
            mresLength = Integer.valueOf(str);
        } catch (Exception e) {
            SdkLog.debug("ANet.ResponseHelper", "mres-length prase exception");

        }
        try {
            String str = headers.get("m-bin-length").get(0);
            mBinLength = Integer.valueOf(str);
        } catch (Exception e) {
            SdkLog.debug("ANet.ResponseHelper", "m-bin-length prase exception");

        }

        // -1 marks a header as absent, so a header whose value is literally -1 is also skipped in
        // favour of the next one.
        if (mBinLength == -1) {
            if (mresLength != -1)
                return mresLength;
            else
                return contentLength;
        } else
            return mBinLength;
    }


    public static int getStatusCode(Map<String,List<String>> headers) {
        try {
            if (headers != null) {
                // ":status" is the SPDY pseudo-header that carries the response status.
                String str = headers.get(":status").get(0);
                return Integer.valueOf(str);
            }
        } catch (Exception e) {
            SdkLog.info("ANet.ResponseHelper", "status code prase exception");
        }

        // Null headers, a missing status or non-numeric text all end here with -1.
        return -1;
    }


    /**
     * Decompresses in 1024-byte reads until end of stream. It returns null for null input or on
     * any error, such as input that is not gzip, and never returns partial output.
     */
    public static byte[] gunzip(byte[] bytes) {
        byte[] b = null;
        if (bytes != null) {
            ByteArrayOutputStream bos = null;
            GZIPInputStream gzip = null;
            ByteArrayInputStream bis = null;
            try {
                bis = new ByteArrayInputStream(bytes);
                gzip = new GZIPInputStream(bis);
                byte[] buf = new byte[1024];
                int num = -1;
                bos = new ByteArrayOutputStream();
                while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                    bos.write(buf, 0, num);
                }
                bos.flush();
                b = bos.toByteArray();
            } catch (IOException e) {
                SdkLog.warn("ANet.ResponseHelper", "unzip error.", e);
            } catch (Exception e) {
                SdkLog.warn("ANet.ResponseHelper", "unzip error.", e);
            } finally {
                // Each stream is closed in its own try, so a failure closing one does not stop the
                // others from closing.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        SdkLog.warn("ANet.ResponseHelper", "close stream error.", e);
                    }
                }
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (IOException e) {
                        SdkLog.warn("ANet.ResponseHelper", "close stream error.", e);
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        SdkLog.warn("ANet.ResponseHelper", "close stream error.", e);
                    }
                }
            }
        }
        return b;
    }

    public static URL getRedirectUrl(RequestConfig spdyRequest, int statusCode, Map<String,List<String>> headers) {
        boolean needDirect = false;
        URL url = null;

        // A null request, or one that may not be retried, yields null, so no redirect is reported.
        if (spdyRequest == null || !spdyRequest.canRetry()) {
            return null;
        }

        // Any 3xx status except 304 qualifies, so 301, 302 and 307 do, while 304 and 200 return
        // null.
        needDirect = (statusCode >= 300 && statusCode < 400 && statusCode != 304) ? true : false;
        if (needDirect) {
            List<String> location = headers.get("location");
            if (location == null) {
                // Both spellings are tried because the map lookup is case-sensitive.
                location = headers.get("Location");
            }
            if (location != null && location.size() > 0) {
                String str = location.get(0);
                if (str == null) {
                    return null;
                }
                if (str.startsWith("http://") || str.startsWith("https://")) {
                    try {
                        url = new URL(str);
                    } catch (MalformedURLException e) {
                        // A malformed location leaves url null, so the method returns null.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        url = new URL(spdyRequest.getUrl(), str);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return url;
    }

}
