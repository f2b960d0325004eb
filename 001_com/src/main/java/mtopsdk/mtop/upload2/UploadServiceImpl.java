/*
 * Uploads a file in two stages: a mtop API call registers the file's size, CRC32 and name and
 * returns an UploadState with token, slice URL, offset and chunk size, then HTTPS requests send
 * the bytes to the upload host. uploadFile computes the file info from a path or a stream, rejects
 * files with no size or CRC, and hands off to doUpload. postFile sends the first chunk from offset
 * 0 to /mc/post/. getResumeOffset asks /mc/head/ for the server's offset and counts a retry, and
 * resumeUpload then sends the next chunk from that offset to /mc/patch/. All three HTTP calls
 * share one network client and read the UploadState that the caller passes back in.
 */
package mtopsdk.mtop.upload2;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.http.HttpNetwork;
import anetwork.channel.request.RequestImpl;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.HeaderUtils;
import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.api.MtopBuilder;
import mtopsdk.mtop.common.HttpMethod;
import mtopsdk.mtop.common.MtopDataWrapper;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.common.RequestData;
import mtopsdk.mtop.env.MtopEnvironment;
import mtopsdk.mtop.upload.FileRequestBody;
import mtopsdk.mtop.upload.StreamRequestBody;
import mtopsdk.mtop.upload.domain.StreamInfo;
import mtopsdk.mtop.upload.domain.UploadFileInfo;
import mtopsdk.mtop.upload.domain.UploadFileInfo2;
import mtopsdk.mtop.upload.domain.UploadMtopRequestBase;
import mtopsdk.mtop.upload.domain.UploadResponse;
import mtopsdk.mtop.upload.domain.UploadResponseData;
import mtopsdk.mtop.upload.domain.UploadResponseModel;
import mtopsdk.mtop.upload.domain.UploadState;
import mtopsdk.mtop.util.FileCrcUtil;
import mtopsdk.mtop.config2.ApiResult;
import mtopsdk.mtop.config2.RequestUtils;
import mtopsdk.mtop.config2.ResponseParser;
import mtopsdk.xstate.NetType;
import mtopsdk.xstate.XState;

/**
 * 文件上传服务实现
 */
public class UploadServiceImpl implements UploadService {
	/**
	 * http client
	 */
	private Network client = null;

	/**
	 * Builds the single HttpNetwork client from the MtopEnvironment context; postFile,
	 * resumeUpload and getResumeOffset all execute their requests through it.
	 */
	public UploadServiceImpl() {
		this.client = new HttpNetwork(MtopEnvironment.getInstance().getContext());
	}


	@Override
	public ApiResult<UploadState> uploadFile(UploadFileInfo2 uploadFileInfo2) {
		ApiResult<UploadState> ret = null;
		//compute fileInfo
		UploadFileInfo uploadFileInfo=computeFileInfo(uploadFileInfo2);
		// A size or CRC of 0 is also what computeFileInfo leaves behind when reading the file
		// fails, so unreadable files end here without any network call. The returned UploadState
		// still carries the file info, or null if neither a path nor a stream was given.
		if(uploadFileInfo==null||uploadFileInfo.fileSize<=0||uploadFileInfo.crc32<=0) {
			UploadState uploadState=new UploadState();
			uploadState.setFileInfo(uploadFileInfo);
			ret = new ApiResult<UploadState>(false,"ILLEGAL_FILE_ERROR","ANDROID_SYS_FILE_INVALID","无效的上传文件");
			ret.setData(uploadState);
		}else {
			ret=doUpload(uploadFileInfo2, uploadFileInfo);
		}
		return ret;
	}
	
	
	

	/**
	 * Registers the upload through the mtop API and copies the server's token, slice URL, biz key,
	 * starting offset and chunk size into a new UploadState. The state is attached to the result
	 * on every branch, success or failure, so callers always get the file info back.
	 */
	public ApiResult<UploadState> doUpload(UploadFileInfo2 uploadFileInfo2,UploadFileInfo uploadFileInfo){
		ApiResult<UploadState> ret = null;
		UploadState uploadState=new UploadState();
		uploadState.setFileInfo(uploadFileInfo);
		// build mtop request
		RequestData uploadmtopRequest = buildMtopRequest(uploadFileInfo2, uploadFileInfo);
		
		// call mtop api
		MtopResponse mtopResponse = MtopBuilder.newBuilder(MtopEnvironment.getInstance().getContext()).setRequestData(uploadmtopRequest,"").build();
		// The checks run in order, so a response that is both a network error and a session expiry
		// is reported as NETWORK_ERROR. Only the last two branches pass the server's own return
		// code and message through.
		if (mtopResponse.isApiSuccess()) {
			MtopDataWrapper mtopDataRet=ResponseParser.parseResponse(mtopResponse, UploadResponseModel.class);
			if(mtopDataRet!=null&&mtopDataRet.getData()!=null){
				UploadResponseData uploadResponseData=(UploadResponseData)mtopDataRet.getData();
				uploadState.setUploadToken(uploadResponseData.getUploadToken());
				uploadState.setSliceUrl(uploadResponseData.getSliceUrl());
				uploadState.setBizKey(uploadResponseData.getBizKey());
				uploadState.setOffset(uploadResponseData.getOffset());
				uploadState.setChunkSize(uploadResponseData.getChunkSize());
				ret = new ApiResult<UploadState>();
			}else{
				ret=new ApiResult<UploadState>(false,"OTHER_UPLOAD_ERROR","ANDROID_SYS_FILE_UPLOAD_FAIL","文件上传失败");
			}
		}else if(mtopResponse.isNetworkError()){
			ret=new ApiResult<UploadState>(false,"NETWORK_ERROR","ANDROID_SYS_NETWORK_ERROR","网络错误");
		}else if(mtopResponse.isSessionExpired()){
			ret=new ApiResult<UploadState>(false,"SESSION_EXPIRE_ERROR",mtopResponse.getRetCode(),mtopResponse.getRetMsg());
		}else{
			ret=new ApiResult<UploadState>(false,"OTHER_UPLOAD_ERROR",mtopResponse.getRetCode(),mtopResponse.getRetMsg());
		}
		ret.setData(uploadState);
		return ret;
	}
	
	
	/**
	 * Fills the mtop request from both inputs: size, CRC and name come from the computed
	 * UploadFileInfo, while the biz code, token, upload id and file type come from the caller's
	 * UploadFileInfo2. The biz code is set only when an extra is present.
	 */
	public RequestData buildMtopRequest(UploadFileInfo2 uploadFileInfo2,UploadFileInfo uploadFileInfo) {
		UploadMtopRequestBase uploadmtopRequest=new UploadMtopRequestBase();
		uploadmtopRequest.setFileSize(uploadFileInfo.fileSize);
		uploadmtopRequest.setFileCrc(uploadFileInfo.crc32);
		uploadmtopRequest.setFileName(uploadFileInfo.fileName);
		if(uploadFileInfo2.getExtra()!=null){
			uploadmtopRequest.setBizCode(uploadFileInfo2.getExtra().getValue());
		}
		String netTye=XState.getNetType();
		uploadmtopRequest.setNetType(StringUtil2.isBlank(netTye)?NetType.NET_3G.getValue():netTye);
		uploadmtopRequest.setUploadToken(uploadFileInfo2.getToken());
		uploadmtopRequest.setUploadId(uploadFileInfo2.getUploadId());
		uploadmtopRequest.setFileType(uploadFileInfo2.getFileType());
		return uploadmtopRequest;
	}
	

	

	@Override
	public ApiResult<UploadResponse> postFile(UploadState uploadState) {
		ApiResult<UploadResponse> ret=null;
		Request request=null;
		// An invalid or missing state fails at once with the token error, before any URL is built.
		if(uploadState==null||!uploadState.isValid()){
			ret = new ApiResult<UploadResponse>(false,"OTHER_UPLOAD_ERROR","ANDROID_SYS_INVALID_UPLOAD_TOKEN","上传token为空或者token已失效");
		}else{
			// buildUrl returns null when the host or upload id is blank; new URL then throws, and
			// the catch below turns that into the invalid-address result.
			String url=buildUrl("https://",uploadState.getHost(),"/mc/post/",uploadState.getUploadId());
			try {
				request=new RequestImpl(new URL(url));
			} catch (Exception e) {
				SdkLog.error("mtopsdk.UploadFileServiceImpl", "gen upload address url error",e);
				ret = new ApiResult<UploadResponse>(false,"OTHER_UPLOAD_ERROR","ANDROID_SYS_INVALID_UPLOAD_ADDRESS","无效的上传地址");
				return ret;
			}
			// Retries by the network layer are turned off. Retries are counted on the UploadState
			// instead, through getResumeOffset.
			request.setRetryTimes(0);
			request.setMethod(HttpMethod.POST.getValue());
			UploadFileInfo uploadFileInfo=uploadState.getFileInfo();
			long fileSize=uploadFileInfo.fileSize;
			Map<String,String> headerMap=new HashMap<String,String>();
			headerMap.put("content-type", "application/octet-stream");
			// Entity-Length always announces the whole file, while Content-Length is capped at one
			// chunk. For example, a 5,000,000-byte file with a 2,097,152-byte chunk size sends
			// Content-Length 2097152.
			headerMap.put("Entity-Length", String.valueOf(fileSize));
			if(fileSize<=uploadState.getChunkSize()){
				headerMap.put("Content-Length",String.valueOf(fileSize));
			}else{
				headerMap.put("Content-Length", String.valueOf(uploadState.getChunkSize()));
			}
			
			request.setHeaders(RequestUtils.toHeaders(headerMap));
			
			Map<String,String> queryMap=new HashMap<String,String>();
			queryMap.put("fileName", uploadFileInfo.fileName);
			queryMap.put("clientNetType", XState.getNetType());

			if(StringUtil2.isNotBlank(XState.getDeviceId())){
				queryMap.put("deviceId", XState.getDeviceId());
			}
			queryMap.put("appKey", XState.getAppKey());
			queryMap.put("ttid", XState.getTtid());
			
			request.setParams(RequestUtils.toNetworkParams(queryMap));
			// The first post always starts at byte 0. Later chunks go through resumeUpload with
			// the offset the server reports.
			long offset=0;
			if(uploadFileInfo.file!=null){
				request.setBody(new FileRequestBody(uploadFileInfo.file, offset,uploadState.getChunkSize()));
			}else{
				InputStream in=uploadFileInfo.stream;
				request.setBody(new StreamRequestBody(in,fileSize,offset,uploadState.getChunkSize()));
			}
			
			Response response=client.execute(request,null);
			int httpCode=response.getStatusCode();
			Map<String,List<String>> responseHeaders=response.getHeaders();
			// A negative status code is treated as a network failure, where no HTTP response was
			// received.
			if(httpCode<0){
				ret=new ApiResult<UploadResponse>(false, "NETWORK_ERROR","ANDROID_SYS_NETWORK_ERROR","ANDROID_SYS_NETWORK_ERROR");
			}else if(200==httpCode){
				String path=HeaderUtils.getHeader(responseHeaders, "Location");
				if(StringUtil2.isNotBlank(path)){
					ret=new ApiResult<UploadResponse>(new UploadResponse(true, path));
				}else {
					ret = new ApiResult<UploadResponse>(false,"OTHER_UPLOAD_ERROR","ANDROID_SYS_FILE_UPLOAD_FAIL","文件上传失败");
				}
			}else if(201==httpCode){
				ret=new ApiResult<UploadResponse>(new UploadResponse(false, null));
			}else{
				// Any other status takes its error code and message from the response headers, so
				// either may be null when the server omits them.
				String errorCode=HeaderUtils.getHeader(responseHeaders, "Error-Code");
				String errorMsg=HeaderUtils.getHeader(responseHeaders, "Error-Message");
				ret = new ApiResult<UploadResponse>(false,"OTHER_UPLOAD_ERROR",errorCode,errorMsg);
			}
		}
		return ret;
	}
	

	/**
	 * Sends one chunk starting at the given offset, normally the value returned by
	 * getResumeOffset. The retryTime query parameter reads the counter that getResumeOffset
	 * increments.
	 */
	@Override
	public ApiResult<UploadResponse> resumeUpload(UploadState uploadState, long offset) {
		ApiResult<UploadResponse> ret=null;
		Request request=null;
		if(uploadState==null||!uploadState.isValid()){
			ret = new ApiResult<UploadResponse>(false,"OTHER_UPLOAD_ERROR", "ANDROID_SYS_INVALID_UPLOAD_TOKEN","上传token为空或者token已失效");
		}else{
			String url=buildUrl("https://",uploadState.getHost(),"/mc/patch/",uploadState.getUploadId());
			try {
				request=new RequestImpl(new URL(url));
			} catch (Exception e) {
				SdkLog.error("mtopsdk.UploadFileServiceImpl", "gen resumeUpload address url error",e);
				ret = new ApiResult<UploadResponse>(false,"OTHER_UPLOAD_ERROR", "ANDROID_SYS_INVALID_UPLOAD_ADDRESS","无效的上传地址");
				return ret;
			}
			request.setRetryTimes(0);
			request.setMethod(HttpMethod.POST.getValue());
			UploadFileInfo uploadFileInfo=uploadState.getFileInfo();
			// The bytes left are the file size minus the offset. A negative remainder means the
			// offset lies past the end of the file, so the call fails without sending anything.
			long uploadFileSize=uploadFileInfo.fileSize-offset;
			if(uploadFileSize<0){
				ret = new ApiResult<UploadResponse>(false,"OTHER_UPLOAD_ERROR","ANDROID_SYS_FILE_UPLOAD_FAIL","文件上传失败");
				return ret;
			}
			long chunkSize=uploadState.getChunkSize();
			// The remaining length is capped at the chunk size. For example, a 5,000,000-byte file
			// at offset 4,194,304 leaves 805,696 bytes, below a 2,097,152-byte chunk, so
			// Content-Length is 805696.
			if(uploadFileSize> chunkSize){
				uploadFileSize=chunkSize;
			}
			Map<String,String> headerMap=new HashMap<String,String>();
			// The offset content type and the Offset header tell the server where the sent bytes
			// belong in the file.
			headerMap.put("content-type", "application/offset+octet-stream");
			//add offset header
			headerMap.put("Offset",String.valueOf(offset));
			headerMap.put("Content-Length", String.valueOf(uploadFileSize));
			
			request.setHeaders(RequestUtils.toHeaders(headerMap));
			
			Map<String,String> queryMap=new HashMap<String,String>();
			queryMap.put("fileName", uploadFileInfo.fileName);
			queryMap.put("retryTime", String.valueOf(uploadState.getRetryTimes()));
			queryMap.put("clientNetType", XState.getNetType());

			if(StringUtil2.isNotBlank(MtopEnvironment.getInstance().getDeviceId())){
				queryMap.put("deviceId", MtopEnvironment.getInstance().getDeviceId());
			}
			queryMap.put("appKey", MtopEnvironment.getInstance().getAppKey());
			queryMap.put("ttid",MtopEnvironment.getInstance().getTtid());
			
			request.setParams(RequestUtils.toNetworkParams(queryMap));
			if(uploadFileInfo.file!=null){
				request.setBody(new FileRequestBody(uploadFileInfo.file, offset,chunkSize));
			}else{
				InputStream in=uploadFileInfo.stream;
				request.setBody(new StreamRequestBody(in,uploadFileInfo.fileSize,offset,chunkSize));
			}
			Response response=client.execute(request,null);
			int httpCode=response.getStatusCode();
			Map<String,List<String>> responseHeaders=response.getHeaders();
			if(httpCode<0){
				ret=new ApiResult<UploadResponse>(false, "NETWORK_ERROR", "ANDROID_SYS_NETWORK_ERROR", "ANDROID_SYS_NETWORK_ERROR");
			}else if(200==httpCode){
				ret = new ApiResult<UploadResponse>();
				String path=HeaderUtils.getHeader(responseHeaders, "Location");
				if(StringUtil2.isNotBlank(path)){
					ret.setData(new UploadResponse(true, path));
				}else {
					ret.setData(new UploadResponse(false, null));
				}
			}else{
				String errorCode=HeaderUtils.getHeader(responseHeaders, "Error-Code");
				String errorMsg=HeaderUtils.getHeader(responseHeaders, "Error-Message");
				ret = new ApiResult<UploadResponse>(false,"OTHER_UPLOAD_ERROR", errorCode,errorMsg);
			}
		}
		return ret;
	}
	

	/**
	 * Joins the parts by plain concatenation, with no separators added. Any blank part gives null
	 * instead of a URL, for example an empty host.
	 */
	private String buildUrl(String scheme,String host,String path,String uploadId){
		if(StringUtil2.isBlank(scheme)||StringUtil2.isBlank(host)||StringUtil2.isBlank(path)||StringUtil2.isBlank(uploadId)){
			return null;
		}
		StringBuilder buf=new StringBuilder(scheme);
		buf.append(host).append(path).append(uploadId);
		return buf.toString();
	}
	

	
	
	/**
	 * Reads the name, size and CRC32 from the file path when one is given, and otherwise from the
	 * stream info. The path takes precedence even when a stream is also set. Returns null when
	 * neither is given.
	 */
	private UploadFileInfo computeFileInfo(UploadFileInfo2 uploadFileInfo2){
		long fileSize=0;
		long crcId = 0;
		StreamInfo fileStreamInfo = null;
		String fileName="";
		String filePath="";
		UploadFileInfo uploadFileInfo=null;
		filePath=uploadFileInfo2.getFilePath();
		if(StringUtil2.isNotBlank(filePath)) {
			File file=null;
			try {
				file=new File(filePath);
				fileName=file.getName();
				fileSize=file.length();
				crcId = FileCrcUtil.getFileCRC32(file);
			}catch(Exception e) {
				SdkLog.warn("mtopsdk.UploadFileServiceImpl", "[computeFileBaseInfo]get FileBaseInfo error.check filePath="+filePath+"; ---"+e.toString());
			}
			uploadFileInfo=new UploadFileInfo(file);
		}else{
			fileStreamInfo =uploadFileInfo2.getStreamInfo();
			if(fileStreamInfo != null){
				try {
					fileName = fileStreamInfo.getFileName();
                    // A declared size above 0 is used as given. Otherwise the stream's available()
                    // count is taken as the size.
                    if (fileStreamInfo.size > 0) {
                        fileSize = fileStreamInfo.size;
                    } else {
                        InputStream inputStream = fileStreamInfo.getStream();
                        fileSize = inputStream.available();
                    }
					crcId = FileCrcUtil.getStreamCRC32(fileStreamInfo.getStream());
				} catch (Exception e) {
					SdkLog.warn("mtopsdk.UploadFileServiceImpl", "get FileBaseInfo error.check fileStreamInfo="+fileStreamInfo.toString()+";---"+e.toString());
				}
				uploadFileInfo=new UploadFileInfo(fileStreamInfo.getStream());
			}
		}
		String fileSuffix="";
		// The suffix keeps the dot and comes from the last dot only, so "a.tar.gz" gives ".gz" and
		// a name with no dot gives an empty suffix.
		if(StringUtil2.isNotBlank(fileName)){
		   int index=fileName.lastIndexOf(".");
			if(index>=0){
			   fileSuffix=fileName.substring(index);
		   }
		}
		// The fields are written only when a file or stream was present; otherwise null is
		// returned.
		if (uploadFileInfo != null) {
			uploadFileInfo.fileName=fileName;
			uploadFileInfo.fileSuffix=fileSuffix;
			uploadFileInfo.crc32=crcId;
			uploadFileInfo.fileSize=fileSize;
		}
		return uploadFileInfo;
	}


	@Override
	public ApiResult<Long> getResumeOffset(UploadState uploadState) {
		ApiResult<Long> ret=null;
		Request request=null;
		if(uploadState==null||!uploadState.isValid()){
			ret = new ApiResult<Long>(false,"OTHER_UPLOAD_ERROR","ANDROID_SYS_INVALID_UPLOAD_TOKEN","上传token为空或者token已失效");
		}else{
			// The retry count goes up before the request is built, so the first offset query
			// already reports retryTime 1. A later resumeUpload on the same state sends the same
			// count.
			uploadState.setRetryTimes(uploadState.getRetryTimes()+1);
			String url=buildUrl("https://",uploadState.getHost(),"/mc/head/",uploadState.getUploadId());
			try {
				request=new RequestImpl(new URL(url));
			} catch (Exception e) {
				SdkLog.error("mtopsdk.UploadFileServiceImpl", "gen getResumeOffset address url error",e);
				ret = new ApiResult<Long>(false,"OTHER_UPLOAD_ERROR","ANDROID_SYS_INVALID_UPLOAD_ADDRESS","无效的上传地址");
				return  ret;
			}
			request.setRetryTimes(0);
			// A HEAD request sends no body; the server's progress comes back only in response
			// headers.
			request.setMethod(HttpMethod.HEAD.getValue());
			
			Map<String,String> queryMap=new HashMap<String,String>();
			queryMap.put("fileName", uploadState.getFileInfo().fileName);
			queryMap.put("retryTime", String.valueOf(uploadState.getRetryTimes()));
			queryMap.put("clientNetType", XState.getNetType());

			if(StringUtil2.isNotBlank(MtopEnvironment.getInstance().getDeviceId())){
				queryMap.put("deviceId", MtopEnvironment.getInstance().getDeviceId());
			}
			queryMap.put("appKey", MtopEnvironment.getInstance().getAppKey());
			queryMap.put("ttid",MtopEnvironment.getInstance().getTtid());
			
			request.setParams(RequestUtils.toNetworkParams(queryMap));
			Response response=client.execute(request,null);
			int httpCode=response.getStatusCode();
			Map<String,List<String>> responseHeaders=response.getHeaders();
			if(httpCode<0){
				ret=new ApiResult<>(false, "NETWORK_ERROR", "ANDROID_SYS_NETWORK_ERROR", "ANDROID_SYS_NETWORK_ERROR");
			}else if(200==httpCode){
				// A 200 must carry a numeric Offset header. A missing or unparsable value fails
				// with the invalid-offset error, and no offset of 0 is assumed.
				String offsetHeader=HeaderUtils.getHeader(responseHeaders, "Offset");
				long resumeOffset;
				if(StringUtil2.isNotBlank(offsetHeader)){
					try{
						resumeOffset=Long.parseLong(offsetHeader);
						ret=new ApiResult<Long>(resumeOffset);
					}catch(Exception e){
						SdkLog.warn("mtopsdk.UploadFileServiceImpl", "parse offset headerField error ");
						ret = new ApiResult<Long>(false,	"OTHER_UPLOAD_ERROR","ANDROID_SYS_INVALID_UPLOAD_OFFSET","无效的上传OFFSET");
					}
				}else {
					ret = new ApiResult<Long>(false,	"OTHER_UPLOAD_ERROR","ANDROID_SYS_INVALID_UPLOAD_OFFSET","无效的上传OFFSET");
				}
			}else{
				String errorCode=HeaderUtils.getHeader(responseHeaders, "Error-Code");
				String errorMsg=HeaderUtils.getHeader(responseHeaders, "Error-Message");
				ret = new ApiResult<Long>(false,"OTHER_UPLOAD_ERROR", errorCode,errorMsg);
			}
		}
		return ret;
	}

}
