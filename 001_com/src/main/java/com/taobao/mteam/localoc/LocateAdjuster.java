/*
 * Optionally smooths calcLocation results by clustering a history of recent points kept in the
 * eager singleton across calls. While mUseAdjust is false, adjust returns its argument unchanged.
 */
package com.taobao.mteam.localoc;

import java.util.ArrayList;
import java.util.List;

public class LocateAdjuster {

	private boolean mUseAdjust = false;
	private static final int	MAX_COUNT = 10;
	private static final int	K = 3;
	private	static final int	MAX_ITER = 5;
	private List<Point> mPointList = null;

	private static LocateAdjuster sLocateAdjuster = new LocateAdjuster();

	public static LocateAdjuster getInstance() {
		return sLocateAdjuster;
	}

	private LocateAdjuster() {
		mPointList = new ArrayList<Point>();
	}

	// k-means over the recent points; returns the newest point of the largest cluster
	public Point adjust(Point point) {
		if (mUseAdjust == false) {
			return point;
		}
		// A null point, or one with x or y exactly 0.0, is not recorded, but clustering still runs
		// on the existing history.
		if (point != null && point.x != 0.0 && point.y != 0.0) {
			mPointList.add(point);
		}
		if (mPointList.size() > MAX_COUNT) {
			mPointList.remove(0);
		}
		// Clustering needs more than K points, so at least 4; with fewer, the input is returned as
		// is.
		if (K < mPointList.size()) {
			@SuppressWarnings("unchecked")
			List<Point> pid_list[] = new List[K];
			Point center[] = new Point[K];
			// Seeds the K centres with the three oldest stored points.
			for (int i = 0; i < K; i++) {
				pid_list[i] = new ArrayList<Point>();
				center[i] = mPointList.get(i);
			}
			for (int m =0;m<MAX_ITER;m++) {
				for (List<Point> pids : pid_list) {
					pids.clear();
				}
				for (Point p : mPointList) {
					int nearest_id = 0;
					double nearest_d = Double.MAX_VALUE;
					for (int i = 0; i < K; i++) {
						double dx = center[i].x - p.x;
						double dy = center[i].y - p.y;
						double dis = dx * dx + dy * dy;
						if (dis < nearest_d) {
							nearest_d = dis;
							nearest_id = i;
						}
					}
					pid_list[nearest_id].add(p);
				}
				boolean is_changed = false;
				for (int i = 0; i < K; i++) {
					Point c_p = new Point(0.0, 0.0, 0, 0.0, 0);
					c_p.y = 0.0;
					c_p.x = 0.0;
					for (Point p : pid_list[i]) {
						c_p.x += p.x;
						c_p.y += p.y;
					}
					c_p.x /= (double) pid_list[i].size();
					c_p.y /= (double) pid_list[i].size();
					// Iteration stops early once no centre moves at all; otherwise at most
					// MAX_ITER passes run.
					if (c_p.x != center[i].x || c_p.y != center[i].y) {
						is_changed = true;
					}
					center[i] = c_p;
				}
				if (!is_changed) {
					break;
				}
			}
			
			int max_size = -1;
			int max_id = 0;
			// Ties go to the lower cluster index, because only a strictly larger size replaces
			// max_id.
			for (int i = 0; i < K; i++) {
				if (max_size < pid_list[i].size()) {
					max_size = pid_list[i].size();
					max_id = i;
				}
			}

			// The result can differ from the argument, for example when the new point falls into a
			// smaller cluster.
			point = pid_list[max_id].get(pid_list[max_id].size() - 1);
			return point;

		} else {
			return point;
		}

	}
}
