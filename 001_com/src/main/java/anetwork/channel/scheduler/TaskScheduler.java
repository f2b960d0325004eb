package anetwork.channel.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.SdkLog;

/**
 * Runs ScheduledTasks on two daemon threads. A task that throws is logged; a repeating one
 * still runs again.
 */
public class TaskScheduler {

	private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, new ThreadFactory() {
		private int count = 0;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ANet.TaskScheduler-" + (++count));
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * First run after the task's repeatInterval.
	 */
	public static void schedule(ScheduledTask task) {
		schedule(task, task.repeatInterval);
	}

	/**
	 * First run after delay ms. Scheduling a cancelled task arms it again, and a task already
	 * waiting is moved to the new time.
	 */
	public static void schedule(final ScheduledTask task, long delay) {
		if (task == null) {
			return;
		}
		synchronized (task) {
			if (task.future != null) {
				task.future.cancel(false);
			}
			task.cancelled = false;
			task.future = executor.schedule(new Runnable() {
				@Override
				public void run() {
					try {
						task.fire();
					} catch (Throwable e) {
						SdkLog.warn("ANet.TaskScheduler", "task failed", e);
					}
				}
			}, Math.max(delay, 0), TimeUnit.MILLISECONDS);
		}
	}
}
