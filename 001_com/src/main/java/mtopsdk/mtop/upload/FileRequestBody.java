/*
 * Sends one chunk of a file as a request body. Each writeTo opens the file again, seeks to offset,
 * copies in reads of at most 8192 bytes, and closes the file in finally even when a write fails.
 * Because of this, a retried request writes the same chunk again, and the return value is the
 * number of bytes actually sent.
 */
package mtopsdk.mtop.upload;

import anetwork.channel.RequestBody;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 文件分片请求体: at most chunkSize bytes of the file from offset.
 */
public class FileRequestBody implements RequestBody {

    private final File file;
    private final long offset;
    private final long chunkSize;

    public FileRequestBody(File file, long offset, long chunkSize) {
        this.file = file;
        this.offset = offset;
        this.chunkSize = chunkSize;
    }

    @Override
    public int writeTo(OutputStream out) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        int written = 0;
        try {
            raf.seek(offset);
            byte[] buffer = new byte[8192];
            // A chunkSize of 0 or less means the rest of the file. Examples: a 20000-byte file at
            // offset 16384 with chunkSize 0 sends 3616 bytes; chunkSize 10000 from offset 0 reads
            // 8192 and then 1808.
            long left = chunkSize > 0 ? chunkSize : file.length() - offset;
            while (left > 0) {
                int len = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                // A file that ends early stops the loop, so fewer bytes than asked are written and
                // counted.
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
                written += len;
                left -= len;
            }
        } finally {
            raf.close();
        }
        return written;
    }

    @Override
    public String getContentType() {
        return "application/octet-stream";
    }
}
