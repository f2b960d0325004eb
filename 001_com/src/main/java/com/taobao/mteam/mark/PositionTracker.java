/*
 * Timestamps fingerprints between a known start point and end point. When stopped, it places each
 * one along the straight line between them in proportion to its elapsed time. All methods share
 * one lock, the instance itself, which MarkActivity also holds around its calls.
 */
package com.taobao.mteam.mark;

import com.taobao.mteam.blebase.Point;

import java.util.ArrayList;
import java.util.List;

public class PositionTracker {
	
	public synchronized void startTracker(Point startPoint, String rssi) {
		mStartTime = System.currentTimeMillis();
		mRecords.clear();
		// The start record has interval 0, so it maps exactly onto the start point.
		mRecords.add(new RecordItem(0, rssi, startPoint.angle));
		
		mStartPosition.rssi = rssi;
		mStartPosition.point = startPoint;
	}
	
	public synchronized List<PositionInfo> stopTracker(Point endPoint, String rssi) {
		if (endPoint == null) return null;
		
		int duration = (int) (System.currentTimeMillis() - mStartTime);
		mRecords.add(new RecordItem(duration, rssi, endPoint.angle));
		
		List<PositionInfo> ret = new ArrayList<PositionInfo>(mRecords.size());
		for (RecordItem curRecord: mRecords) {
			PositionInfo newPos = new PositionInfo();
			newPos.rssi = curRecord.rssi;
			newPos.point = new Point();
			
			// Interpolation is linear in time: start (0,0), end (10,20), a duration of 6000 ms and
			// a record at 3000 ms give (5,10). The last record, at interval duration, lands on the
			// end point.
			newPos.point.X = (endPoint.X - mStartPosition.point.X) * curRecord.interval / duration + mStartPosition.point.X;
			newPos.point.Y = (endPoint.Y - mStartPosition.point.Y) * curRecord.interval / duration + mStartPosition.point.Y;
			newPos.point.angle = curRecord.angle;
			newPos.point.layerId = endPoint.layerId;
			ret.add(newPos);
		}

		return ret;
	}
	
	public synchronized void addRecord(String rssi, int angle) {
		int duration = (int) (System.currentTimeMillis() - mStartTime);
		mRecords.add(new RecordItem(duration, rssi, angle));
	}
	
	private long mStartTime;
	private PositionInfo mStartPosition = new PositionInfo();
	static class RecordItem {
		int interval;
		String rssi;
		int angle;
		
		public RecordItem(int interval, String rssi, int angle){
			this.interval = interval;
			this.rssi = rssi;
			this.angle = angle;
		}
	}
	private List<RecordItem> mRecords= new ArrayList<RecordItem>();
}
