package mtopsdk.mtop.upload.domain;

/**
 * 上传结果: finished with the file's url (result), or not finished yet (more chunks to send).
 */
public class UploadResponse {

    private boolean success;
    private String result;

    public UploadResponse(boolean success, String result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "UploadResponse [success=" + success + ", result=" + result + "]";
    }
}
