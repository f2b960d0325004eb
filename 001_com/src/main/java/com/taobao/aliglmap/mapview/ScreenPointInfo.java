/*
 * Result of a hit test, returned by native code through graphPoint2POI. It holds a POI cell, the
 * map point as a PointD and a floor number, and it has no setters.
 */
package com.taobao.aliglmap.mapview;

/**
 * 点的屏幕信息
 * */
public class ScreenPointInfo {
	private PoiMapCell mPoiMapCell;
	private PointD mCurrent;
	private int mFloorNum;
	
	public ScreenPointInfo(double px,double py,int floorNum, PoiMapCell poiMapCell){
		mPoiMapCell = poiMapCell;
		mCurrent = new PointD(px,py);
		mFloorNum = floorNum;
	}
	
	public PoiMapCell getPoiMapCell(){
		return mPoiMapCell;
	}
	
	public PointD getCurrentMapPoint(){
		return mCurrent;
	}
	
	public int getFloorNum(){
		return mFloorNum;
	}
	
}
