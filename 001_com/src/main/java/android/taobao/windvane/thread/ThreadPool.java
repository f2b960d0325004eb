/*
 * Lazily builds one shared executor of at most three daemon threads, named WVThread-1, WVThread-2
 * and so on; tasks beyond three wait in the executor's queue, and daemon threads do not hold the
 * VM open.
 */
package android.taobao.windvane.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The web container's background threads: a small fixed pool of daemon threads.
 */
public class ThreadPool {

	private static final int POOL_SIZE = 3;
	private static ThreadPool instance = null;

	private final ExecutorService executor;

	public static synchronized ThreadPool getInstance() {
		if (instance == null) {
			instance = new ThreadPool();
		}
		return instance;
	}

	private ThreadPool() {
		// Shared by every call of the factory, so a thread that replaces a dead one gets the next
		// number, such as WVThread-4.
		final AtomicInteger count = new AtomicInteger();
		executor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "WVThread-" + count.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
	}

	/**
	 * A null task is ignored.
	 */
	public void execute(Runnable task) {
		if (task != null) {
			executor.execute(task);
		}
	}
}
