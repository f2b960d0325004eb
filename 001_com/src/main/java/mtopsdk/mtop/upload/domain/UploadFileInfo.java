/*
 * Describes a file to upload, given as either a File or an InputStream; each constructor sets only
 * one source and leaves the other null. The remaining fields keep their defaults until other code
 * assigns them.
 */
package mtopsdk.mtop.upload.domain;

import java.io.File;
import java.io.InputStream;

/**
 * 上传文件的基本信息: the file or stream, its name, suffix, size and CRC32.
 */
public class UploadFileInfo {

    public File file;
    public InputStream stream;
    public String fileName;
    public String fileSuffix;
    public long fileSize;
    /**
     * Is 0 until assigned, since neither constructor computes it.
     */
    public long crc32;
    public String fileId;

    public UploadFileInfo(File file) {
        this.file = file;
    }

    public UploadFileInfo(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public String toString() {
        return "UploadFileInfo [fileName=" + fileName + ", fileSuffix=" + fileSuffix + ", fileSize=" + fileSize + ", crc32=" + crc32 + "]";
    }
}
