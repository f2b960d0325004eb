/*
 * Runs one file upload on the network thread pool and reports its course through a
 * TimedUploadListener and UT statistics. start validates the inputs and submits the task; run
 * prepares the upload, posts the first chunk and, if the file is not yet complete, hands over to
 * uploadWithRetry, which sends parts from an offset until the server reports success or the upload
 * state stops being available. On completion, and after a failed preparation or exhausted retries,
 * the file is removed from UploadTaskManager. The listener's cancel flag is polled between steps,
 * and a cancelled task simply returns without further callbacks.
 */
package mtopsdk.mtop.upload;

import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.common.util.UTAdapter;
import mtopsdk.mtop.config2.ApiResult;
import mtopsdk.mtop.config2.NetworkThreadPool;
import mtopsdk.mtop.upload.domain.UploadFileInfo;
import mtopsdk.mtop.upload.domain.UploadFileInfo2;
import mtopsdk.mtop.upload.domain.UploadResponse;
import mtopsdk.mtop.upload.domain.UploadState;
import mtopsdk.mtop.upload2.UploadRequestBuilder;
import mtopsdk.mtop.upload2.UploadService;
import mtopsdk.mtop.upload2.UploadServiceImpl;

/**
 * 文件上传任务执行类,负责文件的上传和UT统计数据提交
 *
 */
public class FileUploadTask implements Runnable {

    /**
     * 上传文件信息对象
     */
    private UploadFileInfo2 fileInfo;

    /**
     * 监听回调
     */
    private TimedUploadListener listener;

    private boolean useDefaultUploader = true;


    public FileUploadTask(UploadFileInfo2 fileInfo, TimedUploadListener listener) {
        this.fileInfo = fileInfo;
        this.listener = listener;
    }


    /**
     * 启动文件上传任务，提交到线程池执行上传任务
     */
    public void start() {
        if (fileInfo == null || !fileInfo.isValid() || listener == null) {
            SdkLog.error("mtopsdk.FileUploadConnection", "fileInfo or listener is invalid");
            return;
        }

        try {
            // 传入当前对象，开启上传任务
            NetworkThreadPool.getThreadPool().submit(this);
            SdkLog.debug("mtopsdk.FileUploadConnection", "add FileUploadConnection to taskExecutorPool succeed.");
        } catch (Exception e) {
            // If the pool rejects the task, the failure is reported through the listener and the
            // file is dropped from UploadTaskManager; run never executes in that case.
            SdkLog.error("mtopsdk.FileUploadConnection", "add FileUploadConnection to taskExecutorPool error", e);

            listener.onError("OTHER_UPLOAD_ERROR", "ANDROID_SYS_FILE_ADD_TASK_FAIL", "添加文件上传任务失败");
            UploadTaskManager.getInstance().remove(fileInfo);
        }

    }


    /**
     * 运行上传任务
     */
    @Override
    public void run() {
        if (isCancelled()) {
            return;
        }

        // onStart also stamps the start time that TimedUploadListener later turns into the
        // duration sent with UT records.
        listener.onStart();


        UploadService uploadService = createUploader();
        // uploadFile prepares the upload and returns the UploadState (file info, chunk size, retry
        // count, task id) that every later call shares; on failure that state is still passed to
        // the UT record.
        ApiResult<UploadState> prepareResult = uploadService.uploadFile(fileInfo);
        UploadState state = prepareResult.getData();
        if (!prepareResult.isSuccess()) {
            listener.onError(prepareResult.getErrorType(), prepareResult.getErrorCode(), prepareResult.getErrorMessage());

            // ut
            commitUTRecord(fileInfo.getBizCode(), prepareResult.getErrorType(), prepareResult.getErrorCode(), state);

            // 上传失败从任务管理器配置删除
            UploadTaskManager.getInstance().remove(fileInfo);
            return;
        }

        // the outside app maybe not set, so use default value if not set
        fillDefaults(state);

        long totalSize = state.getFileInfo().fileSize;

        if (isCancelled()) {
            return;
        }

        ApiResult<UploadResponse> uploadResult = uploadService.postFile(state);
        // Both the request and the response must report success; then the whole file was accepted
        // in one post, so progress jumps straight to 100.
        if (uploadResult.isSuccess() && uploadResult.getData().isSuccess()) {
            updateProgress(totalSize, totalSize);
            listener.onFinish(fileInfo, uploadResult.getData().getResult());
            // ut
            commitUTRecord(fileInfo.getBizCode(), "SUCCESS", null, state);


            // 上传完成，从任务管理器中删除
            UploadTaskManager.getInstance().remove(fileInfo);
            return;
        }

        // Otherwise the first post is taken to have carried one chunk, so resuming starts at
        // chunkSize; with the default 131072-byte chunk the next part begins at byte 131072.
        long offset = state.getChunkSize();


        if (isCancelled()) {
            return;
        }

        // A successful request with an unfinished response continues part by part; a failed
        // request is first checked for a network error, which ends the task once it has been
        // reported.
        if (uploadResult.isSuccess()) {
            uploadWithRetry(state, listener, uploadService, offset);
        } else {
            // check whether is network problem
            if (!checkNetworkError(uploadResult.getErrorType(), uploadResult.getErrorCode(), state)) {
                return;
            }

            // re-get initial file parts instead of retry based on last upload
            boolean tokenValid;

            // Asks the server for the offset to resume from, retrying while the upload state stays
            // available; once it is not, the upload is reported as failed.
            do {
                ApiResult<Long> offsetResult = uploadService.getResumeOffset(state);
                if (offsetResult.isSuccess()) {
                    offset = offsetResult.getData();
                    uploadWithRetry(state, listener, uploadService, offset);
                    return;
                }

                tokenValid = state.isAvailable();
            } while (tokenValid);

            listener.onError("OTHER_UPLOAD_ERROR", "ANDROID_SYS_FILE_UPLOAD_FAIL", "文件上传失败");
            commitUTRecord(fileInfo.getBizCode(), "OTHER_UPLOAD_ERROR", "ANDROID_SYS_FILE_UPLOAD_FAIL", state);
            UploadTaskManager.getInstance().remove(fileInfo);
        }

    }


    /**
     * Converts bytes sent into a whole percent, e.g. 131072 of 524288 gives 25; an offset past the
     * end after adding a full chunk, say 655360 of 524288 giving 125, is capped at 100, and a zero
     * or negative total sends nothing.
     */
    private void updateProgress(long fileOffset, long totalSize) {
        if (listener != null && totalSize > 0) {
            int percent = Math.round((fileOffset / (float) totalSize) * 100);
            percent = Math.min(Math.abs(percent), 100);
            listener.onProgress(percent);
        }
    }

    private UploadService createUploader() {
        return useDefaultUploader ? new UploadServiceImpl() : new UploadRequestBuilder();
    }

    /**
     * upload file data from offset with retry
     *
     * @param state
     * @param listener    文件上传的回调接口
     * @param uploadService 文件上传接口{@link UploadService}的实现类
     * @param offset
     */
    private void uploadWithRetry(UploadState state,
                                 ExtendedUploadListener listener, UploadService uploadService, long offset) {
        if (listener == null || uploadService == null) {
            return;
        }

        // A null or unavailable state is reported before any part is sent, under
        // ANDROID_SYS_INVALID_UPLOAD_TOKEN.
        if (state == null || !state.isAvailable()) {
            listener.onError("OTHER_UPLOAD_ERROR", "ANDROID_SYS_INVALID_UPLOAD_TOKEN", "上传token为空或者token已失效");
            // ut
            commitUTRecord(fileInfo.getBizCode(), "OTHER_UPLOAD_ERROR", "ANDROID_SYS_INVALID_UPLOAD_TOKEN", state);
            return;
        }

        long totalSize = state.getFileInfo().fileSize;
        long chunkSize = state.getChunkSize();

        boolean isTokenValid;

        updateProgress(offset, totalSize);


        do {
            if (this.isCancelled()) {
                return;
            }

            ApiResult<UploadResponse> uploadResult = uploadService.resumeUpload(state, offset);

            if (uploadResult.isSuccess() && uploadResult.getData().isSuccess()) {
                updateProgress(totalSize, totalSize);
                listener.onFinish(fileInfo, uploadResult.getData().getResult());

                // ut
                commitUTRecord(fileInfo.getBizCode(), "SUCCESS", null, state);

                // 上传完成，从任务管理器中删除
                UploadTaskManager.getInstance().remove(fileInfo);
                return;
            }

            // 部分失败需要reget offset
            if (!uploadResult.isSuccess()) {
                // A failed part request does not advance the offset: the inner loop re-reads the
                // server offset until it gets one or the state becomes unavailable, in which case
                // the outer condition fails as well and the upload is reported as failed.
                boolean isRegetOffset = false;
                do {
                    if (this.isCancelled()) {
                        return;
                    }

                    ApiResult<Long> offsetResult = uploadService.getResumeOffset(state);
                    if (offsetResult.isSuccess()) {
                        offset = offsetResult.getData();
                        isRegetOffset = true;
                    } else {
                        isTokenValid = state.isAvailable();
                        if (!isTokenValid) {
                            isRegetOffset = true;
                        }
                    }

                } while (!isRegetOffset);
            } else {
                // The part is uploaded successfully
                // update the next offset
                offset += chunkSize;
                // A part accepted without completing the file moves the offset by exactly one
                // chunk, e.g. from 131072 to 262144, before progress is reported.
                updateProgress(offset, totalSize);
            }

            isTokenValid = state.isAvailable();
        } while (isTokenValid);

        listener.onError("OTHER_UPLOAD_ERROR", "ANDROID_SYS_FILE_UPLOAD_FAIL", "文件上传失败");
        commitUTRecord(fileInfo.getBizCode(), "OTHER_UPLOAD_ERROR", "ANDROID_SYS_FILE_UPLOAD_FAIL", state);
        UploadTaskManager.getInstance().remove(fileInfo);

    }


    /**
     * @return true: 网络正常 false:网络异常
     */
    private boolean checkNetworkError(String type, String errorCode, UploadState state) {
        // MTOP返回的网络错误
        if (StringUtil2.isBlank(type) || StringUtil2.isBlank(errorCode)) {
            // A blank type or code counts as a non-network failure, so the caller goes on to
            // re-read the resume offset.
            return true;
        }

        if ("NETWORK_ERROR".equalsIgnoreCase(type)) {
            listener.onError("NETWORK_ERROR", "ANDROID_SYS_NETWORK_ERROR", "网络错误");
            commitUTRecord(fileInfo.getBizCode(), "NETWORK_ERROR", "ANDROID_SYS_NETWORK_ERROR", state);
            return false;
        }
        return true;
    }


    /**
     * 任务是否已被取消
     *
     * @return true 已经取消 false 未取消
     */
    private boolean isCancelled() {
        if (listener.isCancelled()) {
            SdkLog.debug("mtopsdk.FileUploadConnection", "File Upload Task is cancelled");
            return true;
        }
        return false;
    }


    /**
     * 是否配置了相关配置信息，如果未配置，赋默认值<br />
     * 重试次数默认10，分片大小默认131072
     *
     * @param state
     */
    private void fillDefaults(UploadState state) {
        long retryTimes = state.getRetryTimes();
        // Retry counts outside 0 to 10 are reset to 10, so -1 or 11 becomes 10 while 0 to 10 are
        // kept; a chunk size of zero or less becomes 131072 bytes (128 KiB).
        if (retryTimes < 0 || retryTimes > 10) {
            state.setRetryTimes(10);
        }

        if (state.getChunkSize() <= 0) {
            state.setChunkSize(131072);
        }
    }


    /**
     * 提交UT统计数据，统计文件上传相关数据
     *
     * @param bizCode
     * @param callbackCode
     * @param subCode
     * @param state
     */
    private void commitUTRecord(String bizCode, String callbackCode, String subCode, UploadState state) {
        try {
            // Builds the UT fields as pipe-joined strings: arg2 is callbackCode plus |subCode when
            // present, e.g. OTHER_UPLOAD_ERROR|ANDROID_SYS_FILE_UPLOAD_FAIL or just SUCCESS; arg3
            // is duration|taskId; ext is fileId|fileSize.
            StringBuilder arg2Sb = new StringBuilder(callbackCode);
            if (StringUtil2.isNotBlank(subCode))
                arg2Sb.append("|").append(subCode);

            // The duration stays 0 until onFinish or onError has run; each caller invokes one of
            // them before this method.
            StringBuilder arg3Sb = new StringBuilder(String.valueOf(listener.getDuration()));
            arg3Sb.append("|").append(state.getTaskId());

            // File id and size come from the state, not from the task's fileInfo field; a null
            // state throws inside the try and only an error is logged.
            UploadFileInfo fileInfo = state.getFileInfo();
            StringBuilder extSb = new StringBuilder(fileInfo.fileId);
            extSb.append("|").append(fileInfo.fileSize);
            UTAdapter.commitKvs("mtop.fileupload", 64303, bizCode, arg2Sb.toString(), arg3Sb.toString(), extSb.toString());
            if (SdkLog.isEnabled()) {
                StringBuilder debugLogSb = new StringBuilder("[commitUTRecord] ");
                debugLogSb.append("pageName=").append("mtop.fileupload");
                debugLogSb.append(",eventId=").append(64303);
                debugLogSb.append(",arg1=").append(bizCode);
                debugLogSb.append(",arg2=").append(arg2Sb.toString());
                debugLogSb.append(",arg3=").append(arg3Sb.toString());
                debugLogSb.append(",ext=").append(extSb.toString());
                SdkLog.debug("mtopsdk.FileUploadConnection", debugLogSb.toString());
            }
        } catch (Exception e) {
            // 捕获UT输出异常，继续执行
            SdkLog.error("mtopsdk.FileUploadConnection", "[commitUTRecord] print UT record error.---" + e.toString());
        }

    }

}
