/*
 * Overrides the upload service's request-building step so that the mtop registration call carries
 * an UploadMtopRequest instead of the base request type. doUpload in the parent calls this method
 * through the override, and the fields are filled exactly as in the parent.
 */
package mtopsdk.mtop.upload2;

import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.common.RequestData;
import mtopsdk.mtop.upload.domain.UploadFileInfo;
import mtopsdk.mtop.upload.domain.UploadFileInfo2;
import mtopsdk.mtop.upload.domain.UploadMtopRequest;
import mtopsdk.xstate.NetType;
import mtopsdk.xstate.XState;

/**
 * 使用 UploadMtopRequest 构建上传请求
 */
public class UploadRequestBuilder extends UploadServiceImpl {
    @Override
    public RequestData buildMtopRequest(UploadFileInfo2 uploadFileInfo2, UploadFileInfo uploadFileInfo) {
        UploadMtopRequest uploadmtopRequest = new UploadMtopRequest();
        uploadmtopRequest.setFileSize(uploadFileInfo.fileSize);
        uploadmtopRequest.setFileCrc(uploadFileInfo.crc32);
        uploadmtopRequest.setFileName(uploadFileInfo.fileName);
        if (uploadFileInfo2.getExtra() != null) {
            uploadmtopRequest.setBizCode(uploadFileInfo2.getExtra().getValue());
        }
        String netTye = XState.getNetType();
        // A blank network type from XState falls back to the NET_3G value, so the request always
        // carries some network type.
        uploadmtopRequest.setNetType(StringUtil2.isBlank(netTye) ? NetType.NET_3G.getValue() : netTye);
        uploadmtopRequest.setUploadToken(uploadFileInfo2.getToken());
        uploadmtopRequest.setUploadId(uploadFileInfo2.getUploadId());
        uploadmtopRequest.setFileType(uploadFileInfo2.getFileType());
        return uploadmtopRequest;
    }
}
