package mtopsdk.mtop.upload.domain;

/**
 * 上传准备接口的2.0请求, same fields as the base one.
 */
public class UploadMtopRequest extends UploadMtopRequestBase {

    public UploadMtopRequest() {
        setVersion("2.0");
    }
}
