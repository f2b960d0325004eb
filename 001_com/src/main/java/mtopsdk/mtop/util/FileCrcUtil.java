/*
 * Computes CRC32 checksums by reading a stream to its end through CheckedInputStream. getFileCRC32
 * opens the file and hands it to the private helper, which consumes and closes the stream.
 * getStreamCRC32 instead marks and resets, so the stream can be read again afterwards. Failures
 * are logged and yield 0. Because 0 is also the CRC32 of empty input, a 0 result cannot tell an
 * error from empty content.
 */
package mtopsdk.mtop.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import mtopsdk.common.util.SdkLog;

public class FileCrcUtil {


    private static final String TAG="mtopsdk.FileUtil";
    /**
     * 获取文件的crc32校验码，如果文件不存在或者是一个文件夹，返回0
     */
    public static long getFileCRC32(File file) {

        // 文件的CRC32的校验码
        long crc = 0;
        FileInputStream fis = null;
        try {
            // A missing file or a directory throws here; the catch turns that into a result of 0.
            fis = new FileInputStream(file);
            crc=getCheckedStreamCRC32(fis);
        } catch (Throwable e) {
            SdkLog.error(TAG, "file is invald,getFileCRC32 error");
        } finally{
            // fis is null only when opening the file failed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    SdkLog.error(TAG, "close fis error");
                }
            }
        }

        return crc;
    }

    private static long getCheckedStreamCRC32(InputStream inputStream) {

        long crc=0;
        CheckedInputStream cis = null;
        if (inputStream != null) {
            try {

                cis = new CheckedInputStream(inputStream, new CRC32());
                byte[] buf = new byte[128];
                // The loop body is empty because reading alone updates the checksum; read returns
                // -1 at end of stream.
                while (cis.read(buf) >= 0) {
                }
                // The CRC32 is unsigned, so the long lies between 0 and 2^32-1.
                crc= cis.getChecksum().getValue();
            } catch (Throwable e) {
                SdkLog.error(TAG, "inputStream is invald,getFileCRC32 error");
            } finally {
                if (cis != null) {
                    try {
                        // Closing cis also closes the wrapped file stream.
                        cis.close();
                    } catch (IOException e) {
                        SdkLog.error(TAG, "close cis error");
                    }
                }
            }
        }

        return crc;
    }

    public static long getStreamCRC32(InputStream inputStream) {

        long crc = 0;
        if (inputStream != null) {
            try {
                CheckedInputStream cis = null;
                // Wrapping in BufferedInputStream provides mark and reset for streams that lack
                // them.
                if (!inputStream.markSupported()) {
                    inputStream = new BufferedInputStream(inputStream);
                }
                // The mark limit covers the whole stream; the reset below rewinds to here.
                inputStream.mark(Integer.MAX_VALUE);
                cis = new CheckedInputStream(inputStream, new CRC32());

                byte[] buf = new byte[128];
                while (cis.read(buf) >= 0) {
                }
                // crc is set before reset, so a reset failure is logged but the computed checksum
                // is still returned.
                crc= cis.getChecksum().getValue();
                // The stream is rewound, not closed, so the caller can read it again.
                inputStream.reset();
            } catch (Throwable e) {
                SdkLog.error(TAG, "inputStream is invald,getFileCRC32 error");
            }
        }
        return crc;
    }

}
