package mtopsdk.mtop.upload.domain;

import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 一次上传的状态: what the mtop api granted (token, slice url, biz key, offset, chunk size) and the
 * resume tries so far. The upload host is the slice url's host (with its port); the token names
 * the upload in the /mc/ paths.
 */
public class UploadState {

    private static final AtomicLong taskIds = new AtomicLong();

    private UploadFileInfo fileInfo;
    private String uploadToken;
    private String sliceUrl;
    private String bizKey;
    private long offset;
    private long chunkSize;
    private long retryTimes;
    private final long taskId = taskIds.incrementAndGet();

    /** 断点续传最多次数 */
    private static final long MAX_RETRY = 10;

    public UploadFileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(UploadFileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getSliceUrl() {
        return sliceUrl;
    }

    public void setSliceUrl(String sliceUrl) {
        this.sliceUrl = sliceUrl;
    }

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public long getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(long retryTimes) {
        this.retryTimes = retryTimes;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getUploadId() {
        return uploadToken;
    }

    /**
     * host[:port] of the slice url, or the slice url itself when it has no scheme; null without one.
     */
    public String getHost() {
        if (sliceUrl == null || sliceUrl.length() == 0) {
            return null;
        }
        try {
            URL url = new URL(sliceUrl);
            return url.getPort() > 0 ? url.getHost() + ":" + url.getPort() : url.getHost();
        } catch (Exception e) {
            return sliceUrl;
        }
    }

    /**
     * 有token和上传地址
     */
    public boolean isValid() {
        return uploadToken != null && uploadToken.length() > 0 && getHost() != null && fileInfo != null;
    }

    /**
     * Valid and not yet out of resume tries.
     */
    public boolean isAvailable() {
        return isValid() && retryTimes < MAX_RETRY;
    }

    @Override
    public String toString() {
        return "UploadState [fileInfo=" + fileInfo + ", uploadToken=" + uploadToken + ", sliceUrl=" + sliceUrl
                + ", bizKey=" + bizKey + ", offset=" + offset + ", chunkSize=" + chunkSize + ", retryTimes=" + retryTimes + "]";
    }
}
