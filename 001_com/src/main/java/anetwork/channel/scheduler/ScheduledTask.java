package anetwork.channel.scheduler;

import java.util.concurrent.ScheduledFuture;

/**
 * A runnable run by TaskScheduler after a delay, once or (repeat) every repeatInterval ms until
 * cancelled. timedOut turns true when its countdown has run out, that is once it has run since
 * it was scheduled or reset.
 */
public class ScheduledTask {

	final Runnable runnable;
	final boolean repeat;
	public volatile long repeatInterval;
	public volatile boolean cancelled = false;
	public volatile boolean timedOut = false;
	ScheduledFuture<?> future;

	public ScheduledTask(Runnable runnable) {
		this(runnable, false, 0);
	}

	public ScheduledTask(Runnable runnable, boolean repeat, long repeatInterval) {
		this.runnable = runnable;
		this.repeat = repeat;
		this.repeatInterval = repeatInterval;
	}

	/**
	 * Stops the task; a run in progress finishes, none follows.
	 */
	public synchronized void cancel() {
		cancelled = true;
		if (future != null) {
			future.cancel(false);
			future = null;
		}
	}

	/**
	 * Starts the countdown again from delay ms, also for a cancelled task.
	 */
	public void reset(long delay) {
		synchronized (this) {
			timedOut = false;
		}
		TaskScheduler.schedule(this, delay);
	}

	void fire() {
		synchronized (this) {
			if (cancelled) {
				return;
			}
			timedOut = true;
		}
		try {
			runnable.run();
		} finally {
			synchronized (this) {
				if (repeat && !cancelled) {
					TaskScheduler.schedule(this, repeatInterval);
				}
			}
		}
	}
}
