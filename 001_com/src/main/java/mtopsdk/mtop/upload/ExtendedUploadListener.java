package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo2;

/**
 * 上传进度监听接口<br />
 * 提供用户上传文件过程的回调，包括上传准备开始，transfer进度、上传错误和上传成功后回调接口
 *
 */
public interface ExtendedUploadListener extends UploadListener {

    /**
     * 上传文件失败接口
     *
     * @param errorType
     * @param errorCode
     * @param errorMessage
     */
    void onError(String errorType, String errorCode, String errorMessage);

    /**
     * 上传文件成功接口
     *
     * @param uploadFileInfo {@link UploadFileInfo2} 上传文件信息
     * @param fileUrl        保存文件url
     */
    @Override
    void onFinish(UploadFileInfo2 uploadFileInfo, String fileUrl);

}
