/*
 * Wraps an UploadListener, timing the upload and carrying a cancel flag that FileUploadTask polls.
 * onStart stamps the start time, and onFinish or the three-argument onError turns it into the
 * duration read for UT records. Once cancelled, callbacks are no longer forwarded, though the
 * timing still happens.
 */
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo2;

/**
 * upload listener wrapper.
 */
public class TimedUploadListener implements ExtendedUploadListener {
    private UploadListener listener;
    private long           startTime;
    private long           duration;
    private boolean        cancelled = false;

    public TimedUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        startTime = System.currentTimeMillis();
        if (this.listener != null && !this.cancelled) {
            this.listener.onStart();
        }
    }

    @Override
    public void onProgress(int progress) {
        if (this.listener != null && !this.cancelled) {
            this.listener.onProgress(progress);
        }
    }


    @Override
    public void onFinish(UploadFileInfo2 uploadFileInfo, String fileUrl) {
        this.duration = System.currentTimeMillis() - this.startTime;

        if (this.listener != null && !this.cancelled) {
            this.listener.onFinish(uploadFileInfo, fileUrl);
        }
    }


    @Override
    public void onError(String errorType, String errorCode, String errorMessage) {
        this.duration = System.currentTimeMillis() - this.startTime;

        if (this.listener != null && !this.cancelled) {
            // A delegate without the extended interface gets the older two-argument onError, which
            // drops the error type.
            if (listener instanceof ExtendedUploadListener) {
                ((ExtendedUploadListener) listener).onError(errorType, errorCode, errorMessage);
            } else {
                this.listener.onError(errorCode, errorMessage);
            }
        }
    }

    /**
     * Unlike the three-argument form, this path does not update the duration.
     */
    @Deprecated
    @Override
    public void onError(String errorCode, String errorMsg) {
        if (this.listener != null && !this.cancelled) {
            this.listener.onError(errorCode, errorMsg);
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Returns 0 until onFinish or the three-argument onError has run.
     */
    public long getDuration() {
        return this.duration;
    }
}
