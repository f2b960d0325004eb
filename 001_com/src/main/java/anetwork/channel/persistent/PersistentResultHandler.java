/*
 * Result handler for the persistent stream that adds a repeating heartbeat on top of AsyncResult.
 * startHeartBeat schedules a HeartBeatRunnable that calls onHeartBeat, which pings the session. If
 * no ping reply has been recorded for more than two intervals, onHeartBeat instead stops the
 * heartbeat and resets the stream. onPingRecv records each reply time and resets the retry count.
 * Connection errors, stream errors and retry() stop the heartbeat and pass host and port to
 * PersistentConnectionManager.scheduleRetry; reset() restarts the heartbeat only after it was
 * cancelled.
 */
package anetwork.channel.persistent;

import anetwork.channel.monitor.CallbackHandler;
import anetwork.channel.monitor.RequestStatHelper;
import anetwork.channel.request.RequestConfig;
import anetwork.channel.scheduler.ScheduledTask;
import anetwork.channel.scheduler.TaskScheduler;
import anetwork.channel.spdy.AsyncResult;

import mtopsdk.common.util.SdkLog;

import org.android.spdy.SpdySession;
import org.android.spdy.SpdyStatusCode;

public class PersistentResultHandler extends AsyncResult {
    private static final String TAG = "ANet.PersistentResult";
    /**
     * Repeat interval in ms (90 s), used when the request's getRequestTime() is not positive.
     */
    private static int defaultHeartBeatInterval = 90000;
    /**
     * Time of the last ping reply or of the heartbeat start; onHeartBeat measures silence from it.
     */
    private long lastHeartBeatTime;
    /**
     * Swapped for a fresh task in reset() once cancelled; createHeartBeatTask keeps the current
     * one while it is live.
     */
    private ScheduledTask heartBeatTask;

    public PersistentResultHandler(RequestConfig request, CallbackHandler dataHandler, RequestStatHelper requestStat) {
        super(request, dataHandler, requestStat);
        this.heartBeatTask = this.createHeartBeatTask();
    }

    /**
     * 建立连接失败时
     */
    @Override
    public void onError(int errorCode) {
        SdkLog.info(TAG, "[onSessionFailed] errCode:" + errorCode);
        this.stopHeartBeat();
        PersistentConnectionManager.scheduleRetry(this.request.getHost(), this.request.getPortString());
        super.onError(errorCode);
    }

    @Override
    public void retry() {
        this.stopHeartBeat();
        PersistentConnectionManager.scheduleRetry(this.request.getHost(), this.request.getPortString());
    }

    /**
     * stream关闭
     */
    @Override
    public void onStreamError(SpdyStatusCode statusCode) {
        SdkLog.info(TAG, "[onStreamCloseCallback] statusCode:" + statusCode);
        super.onStreamError(statusCode);
        this.stopHeartBeat();
        PersistentConnectionManager.scheduleRetry(this.request.getHost(), this.request.getPortString());
    }

    /**
     * 心跳包回调正常
     */
    @Override
    public void onPingRecv(SpdySession session, long pingId, Object userCallback) {
        SdkLog.info(TAG, "[heartBeat ping callback]session:" + session + " unique_id:" + pingId);
        this.lastHeartBeatTime = System.currentTimeMillis();
        // A reply shows the stream works, so the creation retry budget checked in createMainStream
        // starts over.
        this.request.resetRetryCount();
        this.timeoutTask.cancel();
    }

    /**
     * schedules a new heartbeat task if the previous one was cancelled
     */
    public synchronized void reset() {
        // A running task is left alone, so repeated calls never schedule twice; while
        // XState.isAppBackground() is true, nothing restarts.
        if (this.heartBeatTask.cancelled) {
            if (!mtopsdk.xstate.XState.isAppBackground()) {
                this.heartBeatTask = this.createHeartBeatTask();
                this.startHeartBeat();
            } else {
                SdkLog.info(TAG, "app is background");
            }
        }
    }

    public void startHeartBeat() {
        //heartbeat interval defaults to 90000ms
        if (this.request.getRequestTime() > 0L) {
            this.heartBeatTask.repeatInterval = this.request.getRequestTime();
        }

        // Starting the clock here gives the first ping a full two intervals before the silence
        // check in onHeartBeat fires.
        this.lastHeartBeatTime = System.currentTimeMillis();
        TaskScheduler.schedule(this.heartBeatTask);
    }

    public void stopHeartBeat() {
        SdkLog.info(TAG, "[stopHeartBeat]");
        synchronized (this.heartBeatTask) {
            this.heartBeatTask.cancel();
        }
    }

    public void onHeartBeat() {
        // When XState.isAppBackground() is true, the heartbeat stops instead of pinging; reset() can
        // start it again.
        if (mtopsdk.xstate.XState.isAppBackground()) {
            SdkLog.info(TAG, "app is background");
            this.stopHeartBeat();
        } else {
            SdkLog.info(TAG, "app is foreground");
            if (this.request.getRequestTime() > 0L) {
                this.heartBeatTask.repeatInterval = this.request.getRequestTime();
            }

            // Example: with a 90000 ms interval, 180001 ms since the last reply resets the stream
            // with SPDY_CANCEL. At 180000 ms or less, another ping is sent.
            long elapsedTime = System.currentTimeMillis() - this.lastHeartBeatTime;
            //no ping callback within two intervals: reset the stream
            if (elapsedTime > 2L * this.heartBeatTask.repeatInterval) {
                SdkLog.info(TAG, "心跳callback很久没回来");
                // Stopping first means no further ticks send pings at the stream being reset; a
                // streamReset error is only logged.
                this.stopHeartBeat();
                synchronized (this.finishLock) {
                    if (this.session != null) {
                        try {
                            this.session.streamReset(this.streamId, SpdyStatusCode.SPDY_CANCEL);
                        } catch (Throwable e) {
                            SdkLog.debug(TAG, "mSession.streamReset() error", e);
                        }
                    }
                }
            } else {
                synchronized (this.finishLock) {
                    if (this.session != null) {
                        SdkLog.info(TAG, "[heartBeat] task.repeatInterval:" + this.heartBeatTask.repeatInterval + " " + this.session);
                        try {
                            this.session.submitPing();
                        } catch (Exception e) {
                            SdkLog.debug(TAG, "submitPing() error", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the existing task while it is not cancelled. The constructor calls this while the
     * field is still null, so it always gets a new repeating task with the default interval.
     */
    private synchronized ScheduledTask createHeartBeatTask() {
        return this.heartBeatTask != null && !this.heartBeatTask.cancelled ? this.heartBeatTask
                : new ScheduledTask(new HeartBeatRunnable(this), true, defaultHeartBeatInterval);
    }
}
