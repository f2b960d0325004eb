/*
 * Initializes MultiNBCache once with a cache name and Context, and in the same step initializes
 * ApiCacheStatistics with a UsertrackUploader; the Context is kept in a static field. init uses
 * double-checked locking on the volatile initialized flag. That flag is set only after both steps
 * run without throwing, so a failed attempt can be retried. reInitIfNeeded re-runs
 * MultiNBCache.init with the stored name and context whenever the library reports it is not
 * initialized.
 */
package anetwork.cache;

import android.content.Context;

import com.taobao.nbcache.MultiNBCache;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.SdkLog;

/**
 * 负责缓存管理器MultiNBCache的初始化,
 * 只负责MultiNBCache的初始化（初始化后Context对象被静态持有）
 */
public class CacheStoreInitializer {

	public static String cacheName = "";
	public static Context context;
	/**
	 * 标识是否初始化
	 */
	public static volatile boolean initialized = false;
	private static Lock lock = new ReentrantLock();

	/**
	 * 根据Context和cacheName进行MultiNBCache的初始化
	 * @param context
	 * @param cacheName
	 */
	public static void init(Context context, String cacheName) {
		// This fast path skips the lock; the volatile read makes a true value from another thread
		// visible.
		if (initialized) {
			return;
		}
		lock.lock();
		try {
			// Checked again under the lock so that a thread that waited behind a successful init
			// does not run it a second time.
			if (initialized) {
				return;
			}
			CacheStoreInitializer.cacheName = cacheName;
			CacheStoreInitializer.context = context;
			initCacheStore(context, cacheName);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 初始化缓存
	 */
	private static void initCacheStore(Context context, String cacheName) {
		try {
			boolean initResult = MultiNBCache.isInited();
			if (!initResult) {
				initResult = MultiNBCache.init(cacheName, context);
			}
			ApiCacheStatistics.init(context, new UsertrackUploader());
			initialized = true;
			if (SdkLog.isEnabled()) {
				SdkLog.debug(TAG, "[init]CacheStore init. initResult="  + initResult);
			}
		} catch (Throwable e) {
			SdkLog.error(TAG, "[init] init CacheStore error.---" + e.toString());
		}
	}

	/**
	 * 检查MultiNBCache是否初始化，如果没有初始化则进行初始化
	 */
	public static void reInitIfNeeded() {
		try {
			if (!MultiNBCache.isInited()) {
				boolean initReslt = MultiNBCache.init(cacheName, context);
				SdkLog.info(TAG, "[checkReInit] checkReInit initReslt=" + initReslt);
			}
		} catch (Throwable e) {
			SdkLog.error(TAG, "[checkReInit]  reInit error.---" + e.toString());
		}
	}

	private static final String TAG = "mtopsdk.CacheStoreInitializer";

}
