/*
 * Request data for the upload prepare api, read field by field through reflection by
 * RequestDataConverter, so the fields need no getters and each field's name is the key it is sent
 * under. The four upper-case fields set the api name, version and flags. All other fields become
 * the request's JSON data.
 */
package mtopsdk.mtop.upload.domain;

import mtopsdk.mtop.common.RequestData;

/**
 * 上传准备接口的请求: asks the gateway for an upload token, the slice url and the chunk size.
 */
public class UploadMtopRequestBase implements RequestData {

    /**
     * RequestDataConverter matches these four by field name, so renaming one would move it out of
     * the api settings and into the JSON data.
     */
    private String API_NAME = "mtop.upload.file.prepare";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Primitive longs are never null, so they are always sent, as 0 when unset, while unset
     * strings are left out.
     */
    private long fileSize;
    private long fileCrc;
    private String fileName;
    private String bizCode;
    private String netType;
    private String uploadToken;
    private String uploadId;
    private String fileType;

    public void setApiName(String apiName) {
        this.API_NAME = apiName;
    }

    public void setVersion(String version) {
        this.VERSION = version;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileCrc(long fileCrc) {
        this.fileCrc = fileCrc;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
