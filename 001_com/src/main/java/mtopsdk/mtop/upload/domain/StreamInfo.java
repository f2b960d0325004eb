package mtopsdk.mtop.upload.domain;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * 以流上传时的文件信息. A size of 0 or less means unknown.
 */
public class StreamInfo {

    private InputStream stream;
    private String fileName;
    public long size;

    /**
     * A stream without mark support is buffered, so that the CRC pass can rewind it for the upload.
     */
    public StreamInfo(InputStream stream, String fileName) {
        this.stream = stream == null || stream.markSupported() ? stream : new BufferedInputStream(stream);
        this.fileName = fileName;
    }

    public InputStream getStream() {
        return stream;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "StreamInfo [fileName=" + fileName + ", size=" + size + "]";
    }
}
