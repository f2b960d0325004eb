/*
 * Keeps requests made while offline in a persistent queue and resends them later. Flushes run on a
 * dedicated Looper thread through FlushHandler: message 2 comes every 5 minutes from
 * PeriodicFlushTask, and message 1 comes 3 s after onNetworkChanged sees the network return. Each
 * flush polls one request at a time, hands it to a single low-priority executor thread and waits
 * for the result before polling the next. The handler field stays null until the Looper thread has
 * started, so callers must check it first.
 */
package mtopsdk.mtop.offline;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.common.MtopResponse;

public class OfflineRequestManager implements anetwork.channel.listener.NetworkStatusListener {

    private OfflineRequestQueue queue = null;
    private ExecutorService executor = null;

    Runnable flushTask;
    volatile FlushHandler handler;

    /**
     * Last network type seen; onNetworkChanged compares the new type against it to detect a change
     * from unavailable to available.
     */
    private anetwork.channel.status.NetworkStatusHelper.NetType networkStatus = anetwork.channel.status.NetworkStatusHelper.getNetworkType();

    private OfflineRequestManager(){
        SdkLog.debug("mtopsdk.OfflineRequestManager", "OfflineRequestManager constructor");
        queue = new OfflineRequestQueue();
        flushTask = new PeriodicFlushTask(this);
        anetwork.channel.listener.StatusDispatcher.addListener(this);

        // With one worker thread, requests are sent strictly one after another, in queue order.
        executor = Executors.newSingleThreadExecutor(new PriorityThreadFactory(this));
        new Thread(new HandlerThreadStarter(this)).start();
    }

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built manager to other
     * threads.
     */
    private static volatile OfflineRequestManager instance = null;

    public static OfflineRequestManager getInstance(){
        if(instance == null){
            synchronized (OfflineRequestManager.class) {
                if(instance == null){
                    instance = new OfflineRequestManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns false when the request is null, the queue is full or the cache write fails; an
     * exception is logged and also gives false.
     */
    public boolean addRequest(MtopContext request) {
        boolean queued = false;
        try {
            queued = queue.add(request);
        } catch (Exception e) {
            SdkLog.error("mtopsdk.OfflineRequestManager", "Exception happened in add offline request", e);
        }
        return queued;
    }

    private MtopContext pollRequest() {
        MtopContext request = null;
        try {
            request = queue.poll();
        } catch (Exception e) {
            SdkLog.error("mtopsdk.OfflineRequestManager", "Exception happened in retrieve offline request", e);
        }
        return request;
    }

    private boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    class FlushHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores every message except the network-recovery (1) and periodic (2) triggers.
            if (!(msg.what == 1 || msg.what == 2)) {
                return;
            }

            // Skips the flush while there is no network and leaves everything queued for the next
            // trigger.
            if (OfflineUtils.isNetworkUnavailable()) {
                return;
            }

            // Send queued requests one by one, stopping at the first failure.
            Future<Boolean> future;
            boolean isSucceed = true;
            MtopContext request;
            // A null poll means the queue is empty or the polled entry could not be loaded; either
            // one ends the flush.
            while ((request = pollRequest()) != null) {
                future = executor.submit(new OfflineRequestTask(this, request));
                try {
                    // Waits up to 20 s per request on the handler thread. A timeout or a false
                    // result stops the flush. The polled request has already been removed, so it
                    // is stored again to be resent on a later flush, unless syncRequest kept it
                    // offline itself or, after a timeout, the task may still send it.
                    isSucceed = future.get(20, TimeUnit.SECONDS);
                    if (!isSucceed) {
                        if (!MtopResponse.NO_NETWORK.equals(request.getMtopResponse().getRetCode())) {
                            addRequest(request);
                        }
                        break;
                    }
                } catch (Exception e) {
                    OfflineRequestStatistic.getInstance().onSendFail();
                    SdkLog.error("mtopsdk.OfflineRequestManager", "Exception happened in Offline request", e);
                    if (!(e instanceof TimeoutException)) {
                        addRequest(request);
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void onNetworkChanged(anetwork.channel.status.NetworkStatusHelper.NetType curNetworkType) {
        if (networkStatus != curNetworkType) {
            FlushHandler h = handler;
            // Sends the flush only when the handler exists, the change goes from no network to
            // some network, and requests are waiting; the message is delayed 3 s.
            if (h != null && OfflineUtils.isNetworkRecovered(networkStatus, curNetworkType) && !isQueueEmpty()) {
                h.sendEmptyMessageDelayed(1, 3000);
            }

            // Updated on every change, including changes that trigger no flush, so the next
            // comparison uses the latest type.
            networkStatus = curNetworkType;
        }
    }

}
