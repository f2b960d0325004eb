/*
 * Compresses a byte array into gzip format in memory. A null or empty input comes back unchanged,
 * and the result is null when compression throws.
 */
package mtopsdk.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip压缩工具类
 * 
 */
public class GzipUtil {
    
    /**
     * GZIP compress
     */
    public static byte[] gzip(byte[] originByte){

        if(null == originByte || originByte.length == 0){
            return originByte;
        }
        SdkLog.debug("GzipUtil","originByte length=" + originByte.length);
        
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gOS = null;
        byte[] gzipedByte = null;
        try {
            baos = new ByteArrayOutputStream();
            // The input length is used as the size of the stream's internal buffer.
            gOS = new GZIPOutputStream(baos, originByte.length);
            gOS.write(originByte);
            // finish must run before toByteArray so the remaining compressed data and the gzip
            // trailer reach the buffer; without it the result is cut short. Gzip adds a 10-byte
            // header and an 8-byte trailer, so a 5-byte input comes back longer than 5 bytes.
            gOS.finish();

            gzipedByte = baos.toByteArray();
            SdkLog.debug("GzipUtil","gzipedByte length=" +  (null == gzipedByte ? 0 : gzipedByte.length));
        } catch (Exception e) {
            SdkLog.error("GzipUtil","[gzipByte]gzip originByte error ---" + e.toString());
        } finally{
            if(null != gOS){
                try {
                    gOS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(null != baos){
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return gzipedByte;
    }

}
