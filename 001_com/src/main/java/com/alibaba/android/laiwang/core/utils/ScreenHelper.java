/*
 * A lazily created singleton that keeps the context and display metrics captured by initEnv. It
 * offers dp/px conversion, a coarse screen-size code and checks on the most recent running task.
 * initEnv must run first: until then the context is null, so the task methods throw
 * NullPointerException, and the metric getters return their field defaults.
 */
package com.alibaba.android.laiwang.core.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ScreenHelper {

	ScreenHelper() {

	}

	public Context getContext() {
		return mContext;
	}

	public float getDensity() {
		return density;
	}

	public int getScreenWidth() {
		return width;
	}

	public int getScreenHeight() {
		return height;
	}

	/**
	 * Returns codes equal to the ScreenType_ constants. 480x800 gives 1, 320x240 gives 2, and
	 * 320x480 or 720x1280 give 0.
	 */
	public int getScreenSizeType() {

		int type = 0;
		int width = getScreenWidth();
		int height = getScreenHeight();

		if (width < 480 || height < 850) {

			if (width == 480 && height == 800) {
				type = 1;
			} else if (width <= 480 && height <= 320) {
				type = 2;
			}
		}

		return type;
	}

	public boolean isHighDisplay() {
		return isHighDisplay;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel for non-negative input. At density
	 * 2.0, 10.3 dip becomes 21.1, which gives 21.
	 */
	public int dipToPx(float dipValue) {
		final float scale = getDensity();
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * At density 1.5, 45 px becomes 30 + 0.5, which gives 30.
	 */
	public int pxToDip(float pxValue) {
		final float scale = getDensity();
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Created on first call with no locking, so the first call should come from one thread.
	 */
	public static ScreenHelper getInstance() {
		if (s_ins == null) {
			s_ins = new ScreenHelper();
		}

		return s_ins;
	}

	/**
	 * Stores the given context and reads the density and pixel size once; later display changes
	 * are not picked up unless this runs again. isHighDisplay is true only when width is at least
	 * 480 and height at least 800.
	 */
	public void initEnv(Context mainContext) {
		mContext = mainContext;

		density = mContext.getResources().getDisplayMetrics().density;
		width = mContext.getResources().getDisplayMetrics().widthPixels;
		height = mContext.getResources().getDisplayMetrics().heightPixels;

		if (width >= 480 && height >= 800) {
			isHighDisplay = true;
		} else {
			isHighDisplay = false;
		}
	}

	/**
	 * Is application brought to background
	 */
	public boolean isApplicationBroughtToBackground() {
		// Asks only for the single most recent task. The app counts as in the background when that
		// task's top activity belongs to another package; an empty list counts as foreground.
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(mContext.getPackageName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 得到当前栈顶的activity name
	 */
	public String getTopActivityName() {
		// Returns null when no task is reported. getShortClassName may return the name in short
		// form with a leading dot.
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		String activityName = null;
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			activityName = topActivity.getShortClassName();
		}

		return activityName;
	}

	private static ScreenHelper s_ins = null;
	private Context mContext;
	/**
	 * Values seen before initEnv: density 180, width and height 0, isHighDisplay true.
	 */
	private float density = 180;
	private int width;
	private int height;
	private final int ScreenType_480_850 = 0;
	private final int ScreenType_480_800 = 1;
	private final int ScreenType_455_320 = 2;
	private boolean isHighDisplay = true;

}
