package mtopsdk.mtop.upload.domain;

import mtopsdk.mtop.param.Param;

/**
 * 上传任务的入参: a file path or a stream, the biz code (extra), the file type and, for a resumed
 * upload, the token and upload id the server gave before.
 */
public class UploadFileInfo2 {

    private String filePath;
    private StreamInfo streamInfo;
    private Param extra;
    private String fileType;
    private String token;
    private String uploadId;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public StreamInfo getStreamInfo() {
        return streamInfo;
    }

    public void setStreamInfo(StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    public Param getExtra() {
        return extra;
    }

    public void setExtra(Param extra) {
        this.extra = extra;
    }

    public String getBizCode() {
        return extra == null ? null : extra.getValue();
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * A file path or a stream must be given.
     */
    public boolean isValid() {
        return (filePath != null && filePath.length() > 0) || (streamInfo != null && streamInfo.getStream() != null);
    }

    @Override
    public String toString() {
        return "UploadFileInfo2 [filePath=" + filePath + ", streamInfo=" + streamInfo + ", bizCode=" + getBizCode()
                + ", fileType=" + fileType + "]";
    }
}
