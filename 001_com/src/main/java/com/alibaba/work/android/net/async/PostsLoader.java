package com.alibaba.work.android.net.async;

import java.util.concurrent.Future;

/**
 * Handle of one submitted request, returned by HttpManager.request. Cancelling interrupts the
 * worker, so no success is posted after it.
 */
public class PostsLoader {
    private final Future<?> future;
    private volatile boolean canceled = false;

    public PostsLoader(Future<?> future) {
        this.future = future;
    }

    /**
     * @param mayInterruptIfRunning
     *          true interrupts a request that is already running
     * @return false when the request had already finished or was cancelled before
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        canceled = true;
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    /**
     * True once the request has completed, failed or been cancelled.
     */
    public boolean isFinished() {
        return future == null || future.isDone();
    }

    public boolean isCanceled() {
        return canceled || (future != null && future.isCancelled());
    }

    /**
     * true cancels the request, interrupting it if it runs. false only clears the flag: a
     * cancelled request cannot be resumed.
     */
    public void setCanceled(boolean canceled) {
        if (canceled) {
            cancel(true);
        } else {
            this.canceled = false;
        }
    }
}
