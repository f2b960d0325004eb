package mtopsdk.mtop.upload;

import anetwork.channel.RequestBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流分片请求体: at most chunkSize bytes of the stream from offset. A stream that supports mark is
 * reset first, so a resumed chunk is read from the start of the data.
 */
public class StreamRequestBody implements RequestBody {

    private final InputStream in;
    private final long fileSize;
    private final long offset;
    private final long chunkSize;

    public StreamRequestBody(InputStream in, long fileSize, long offset, long chunkSize) {
        this.in = in;
        this.fileSize = fileSize;
        this.offset = offset;
        this.chunkSize = chunkSize;
    }

    @Override
    public int writeTo(OutputStream out) throws IOException {
        if (in.markSupported()) {
            in.reset();
        }
        long skipped = 0;
        while (skipped < offset) {
            long n = in.skip(offset - skipped);
            if (n <= 0) {
                break;
            }
            skipped += n;
        }
        byte[] buffer = new byte[8192];
        long left = Math.min(chunkSize > 0 ? chunkSize : fileSize, fileSize - offset);
        int written = 0;
        while (left > 0) {
            int len = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (len == -1) {
                break;
            }
            out.write(buffer, 0, len);
            written += len;
            left -= len;
        }
        return written;
    }

    @Override
    public String getContentType() {
        return "application/octet-stream";
    }
}
