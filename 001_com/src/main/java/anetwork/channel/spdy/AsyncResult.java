/*
 * Acts as both the SPDY stream callback and the Future for one request. SpdyEngine.submit hands it
 * to a session. The stream callbacks, cancel and finish all end by setting done and counting down
 * a one-shot latch that waiters block on. Getting the result is left to subclasses: here both get
 * methods always throw ExecutionException, and the data, header and end-of-receive callbacks do
 * nothing. While the request is not done, retry and redirect resubmit this same object through
 * SpdyEngine.submit, so one instance can span several streams.
 */
package anetwork.channel.spdy;

import anetwork.channel.Response;
import anetwork.channel.monitor.CallbackHandler;
import anetwork.channel.monitor.ExceptionArgsBuilder;
import anetwork.channel.monitor.RequestStatHelper;
import anetwork.channel.request.RequestConfig;
import mtopsdk.common.stat.ut.UTTracker;
import mtopsdk.common.util.SdkLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.android.spdy.SpdyStatusCode;

public class AsyncResult extends SpdyRequestCallback implements Future {
    /**
     * Count of one, released by finish, cancel and both error callbacks; a countDown on an already
     * released latch has no effect, so more than one of these paths may run.
     */
    protected CountDownLatch doneLatch = new CountDownLatch(1);
    /**
     * Read without locking by cancel, retry, redirect and subclasses; volatile makes a write from
     * one thread visible to the others.
     */
    protected volatile boolean cancelled = false;
    protected volatile boolean done = false;

    /**
     * Routes to closeTmpStream, which in this class always throws; SpdyBufferedResult overrides it
     * to return a buffered response.
     */
    @Override
    public Object get() throws ExecutionException {
        return closeTmpStream();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException ,ExecutionException {
        return awaitResult(timeout, unit);
    }

    public AsyncResult(RequestConfig config, CallbackHandler dataHandler, RequestStatHelper requestStat) {
        this.request = config;
        this.requestStat = requestStat;
        this.dataHandler = dataHandler;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }
    @Override
    public boolean isDone() {
        return this.done;
    }

    /**
     * Returns false once the request is done. Otherwise it marks the base callback cancelled and
     * resets the stream with SPDY_CANCEL when a stream id has been assigned and a session is set.
     * It then marks done and cancelled, releases waiters and returns true, even when no reset
     * could be sent because streamId was still 0.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        SdkLog.debug("ANet.AsyncResult", "[cancel]");
        if (this.done) {
            return false;
        }

        if (!this.done) {
            super.finishCancelled();
            if (this.streamId == 0L) {
                SdkLog.debug("ANet.AsyncResult", "还没有返回streamId,取消不了");
            } else {
                try {
                    // Checking the session and resetting under finishLock keeps the pair atomic
                    // with respect to any other code that synchronizes on the same lock.
                    synchronized (this.finishLock) {
                        if (this.session != null) {
                            this.session.streamReset(this.streamId, SpdyStatusCode.SPDY_CANCEL);
                        }
                    }
                } catch (Throwable t) {
                    SdkLog.warn("ANet.AsyncResult", "[sydy]: mSession.streamReset() exception while do cancel.", t);
                    Map<String, String> exargs = ExceptionArgsBuilder.build("[sydy]: mSession.streamReset() exception while do cancel.", t, this.request);
                    UTTracker.trackEvent("Page_Net_Exception", 65114, 222, "rt", this.request.getHost(), exargs);
                }
            }
        }
        this.done = true;
        this.cancelled = true;
        this.doneLatch.countDown();
        return true;
    }


    public Response awaitResult(long timeout, TimeUnit unit) throws InterruptedException,ExecutionException {
        throw new ExecutionException("NOT SUPPORT",null);
    }
    public Response closeTmpStream() throws ExecutionException {
        throw new ExecutionException("NOT SUPPORT",null);
    }

    /**
     * Runs the base finish first, then logs the time elapsed since startTime when logging is on,
     * then marks done and releases waiters; SpdyBufferedResult sets its final status before
     * calling this.
     */
    @Override
    public void finish() {
        super.finish();
        if (SdkLog.isEnabled()) {
            SdkLog.debug("ANet.AsyncResult", "doFinish-time=" + (System.currentTimeMillis() - this.startTime));
        }
        this.done = true;
        this.doneLatch.countDown();
    }

    /**
     * Ignored once done. Otherwise the retry count is incremented before SpdyEngine.submit and
     * copied into retryTimes afterwards. It uses submit rather than send, so the
     * persistent-session lookup in send is skipped.
     */
    @Override
    public void retry() {
        if (this.done) {
            SdkLog.info("ANet.AsyncResult", "task has done,no need retry");
        } else {
            super.retry();

            this.request.incrementRetryCount();
            SpdyEngine.submit(this.request, this);

            if (this.requestStat.getStatistics() != null)
                this.requestStat.getStatistics().retryTimes = this.request.getRetryCount();
            SdkLog.info("ANet.AsyncResult", "重试当前请求:" + this.request.getRetryCount());
        }
    }

    /**
     * Unlike retry, the request is resubmitted before incrementAttempt runs, and the attempt count
     * is then copied into redirectTimes when statistics exist.
     */
    @Override
    public void redirect() {
        if (this.done) {
            SdkLog.info("ANet.AsyncResult", "task has done,no need redirect");
        } else {
            super.redirect();
            SpdyEngine.submit(this.request, this);

            this.request.incrementAttempt();

            if (this.requestStat.getStatistics() != null)
                this.requestStat.getStatistics().redirectTimes = this.request.getAttemptCount();
            SdkLog.info("ANet.AsyncResult", "跳转当前请求:" + this.request.getAttemptCount());
        }
    }

    @Override
    public void onData(int chunkIndex, int dataLength, int contentLength, byte[] data) {

    }

    @Override
    public void onRecvEnd() {

    }

    @Override
    public void onHeaders(int code, Map<String, List<String>> headers) {

    }

    /**
     * Marks the request finished without setting a result, releasing the latch only on the first
     * error; SpdyBufferedResult records its status code before calling this.
     */
    @Override
    public void onError(int errorCode) {
        if (!this.done) {
            this.done = true;
            this.doneLatch.countDown();
        }
    }

    @Override
    public void onStreamError(SpdyStatusCode statusCode) {
        if (!this.done) {
            this.done = true;
            this.doneLatch.countDown();
        }
    }
}
