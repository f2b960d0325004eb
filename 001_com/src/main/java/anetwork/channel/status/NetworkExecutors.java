/*
 * Builds thread pools whose threads are named "ANet:" plus a process-wide counter and given a
 * fixed priority, and lazily creates one shared pool, which NetworkStatusHelper uses for status
 * refreshes.
 */
package anetwork.channel.status;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkExecutors {
	private static ThreadPoolExecutor executor;
	private static int priority = Thread.NORM_PRIORITY;
	private static int corePoolSize = 3;
	private static int maximumPoolSize = 5;
	private static int keepAliveSeconds = 60;// 1min

	public static ThreadPoolExecutor newExecutor(int priority,
			int corePoolSize, int maximumPoolSize, int keepAliveSeconds,
			int queueCapacity) {
		// Zero or negative capacity gives an unbounded queue; then ThreadPoolExecutor never grows
		// past corePoolSize, since extra threads start only when the queue refuses a task.
		LinkedBlockingQueue<Runnable> workQueue = queueCapacity > 0 ? new LinkedBlockingQueue<Runnable>(
				queueCapacity) : new LinkedBlockingQueue<Runnable>();

		ThreadFactory threadFactory = new NamedThreadFactory(priority);

		return new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
				keepAliveSeconds, TimeUnit.SECONDS, workQueue, threadFactory);
	}

	public static synchronized ThreadPoolExecutor getExecutor() {
		if (NetworkExecutors.executor == null) {
			// Shared pool: 3 core threads, up to 5, 60-second idle timeout, queue of 100; once 100
			// tasks wait and 5 threads are busy, submit throws RejectedExecutionException under
			// the default abort policy.
			NetworkExecutors.executor = newExecutor(NetworkExecutors.priority,
					corePoolSize, maximumPoolSize, keepAliveSeconds, 100);
		}
		return NetworkExecutors.executor;
	}

	static class NamedThreadFactory implements ThreadFactory {
		private int priority;

		public NamedThreadFactory(int priority) {
			this.priority = priority;
		}

		@Override
		public Thread newThread(Runnable r) {
			// The counter is static, so names stay unique across every pool: the first thread is
			// "ANet:0", the next "ANet:1".
			int threatnum = threadCounter.getAndIncrement();
			Thread thread = new Thread(r, "ANet:" + threatnum);
			thread.setPriority(priority);// 线程优先级
			return thread;
		}
	}

	private final static AtomicInteger threadCounter = new AtomicInteger();
	
}
