/*
 * Data part of the prepare api's answer, a plain bean a JSON parser can fill through its setters:
 * upload token, slice url, biz key, offset and chunk size.
 */
package mtopsdk.mtop.upload.domain;

import mtopsdk.mtop.common.MtopModel;

/**
 * 上传准备接口返回的data
 */
public class UploadResponseData implements MtopModel {

    private String uploadToken;
    private String sliceUrl;
    private String bizKey;
    /**
     * These five fields match UploadState's fields of the same names and types.
     */
    private long offset;
    private long chunkSize;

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
}
