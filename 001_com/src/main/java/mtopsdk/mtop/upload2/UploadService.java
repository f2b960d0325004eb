package mtopsdk.mtop.upload2;

import mtopsdk.mtop.upload.domain.UploadFileInfo2;
import mtopsdk.mtop.upload.domain.UploadResponse;
import mtopsdk.mtop.upload.domain.UploadState;
import mtopsdk.mtop.config2.ApiResult;

/**
 * 上传文件服务接口
 */
public interface UploadService {

	/**
	 * 通过mtop接口上传文件
	 */
	public ApiResult<UploadState> uploadFile(UploadFileInfo2 uploadFileInfo2);
	
	/**
	 * 直接上传文件至文件服务器
	 */
	public ApiResult<UploadResponse> postFile(UploadState uploadState);
	
	/**
	 * 断点续传获取offset
	 */
	public ApiResult<Long> getResumeOffset(UploadState uploadState);
	
	/**
	 * 断点续传文件
	 */
	public ApiResult<UploadResponse> resumeUpload(UploadState uploadState,long offset);
	
	

}
