/*
 * Creates the offline executor's worker threads at minimum priority, so resending queued requests
 * yields to other work.
 */
package mtopsdk.mtop.offline;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {

    final OfflineRequestManager manager;

    PriorityThreadFactory(OfflineRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    }

}
