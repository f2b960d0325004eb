/*
 * Lazily builds one shared ThreadPoolExecutor sized from the processor count. Double-checked
 * locking on the volatile field makes concurrent first callers receive the same instance. Tasks
 * beyond the core threads wait in a queue bounded at 128. When the queue is full, extra threads up
 * to the maximum are started; after that, AbortPolicy rejects submissions with
 * RejectedExecutionException.
 */
package mtopsdk.mtop.config2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkThreadPool {

    private static volatile ThreadPoolExecutor threadPool;

    private static final int      cpuCount           = Runtime.getRuntime().availableProcessors();
    /**
     * Worked example: with 4 processors the pool keeps 5 core threads and can grow to 9.
     */
    private static final int      corePoolSize       = cpuCount + 1;
    private static final int      maximumPoolSize    = 2 * cpuCount + 1;
    /**
     * Read only when the pool is first built, so changing it later has no effect on an existing
     * pool.
     */
    private static int            threadPriority     = Thread.NORM_PRIORITY;

    private static final BlockingQueue<Runnable> workQueue          = new LinkedBlockingQueue<Runnable>(128);

    public static ThreadPoolExecutor getThreadPool() {
        if (threadPool == null) {
            synchronized (NetworkThreadPool.class) {
                if (threadPool == null) {
                    // The keep-alive of 1 second applies only to threads above the core count, so
                    // the pool shrinks back to 5 of 9 threads on a 4-processor device.
                    threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, workQueue, new NamedThreadFactory(
                        threadPriority), new ThreadPoolExecutor.AbortPolicy());
                }
            }

        }
        return threadPool;
    }

    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so thread numbers keep counting up across all factory instances, starting at 0.
         */
        private final static AtomicInteger threadNumber = new AtomicInteger();
        private int                        priority;

        public NamedThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread t = new Thread(runnable, "MTOPSDK" + " Thread:" + threadNumber.getAndIncrement());
            t.setPriority(priority);
            return t;
        }
    }
}
