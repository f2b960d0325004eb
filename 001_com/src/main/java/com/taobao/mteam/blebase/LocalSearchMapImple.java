/*
 * Adapts the LocalLocation singleton to the SearchMap interface, and most methods simply forward
 * their arguments to the matching LocalLocation call and return its result. The private
 * constructor, reached once through getInstance, runs LocalLocation.init with the first Context
 * supplied. getBestPointIn converts the LocalLocation point into this package's Point and
 * substitutes an all-zero point when none is returned.
 */
package com.taobao.mteam.blebase;

import android.content.Context;

import com.taobao.mteam.localoc.FingerInfo;
import com.taobao.mteam.localoc.LocalLocation;

import java.util.List;

public class LocalSearchMapImple implements SearchMap {

	/**
	 * The field initialiser runs before the constructor body, so mLocalLocation is already set
	 * when init is called.
	 */
	LocalLocation mLocalLocation = LocalLocation.getInstance();
	private static LocalSearchMapImple sSearchMap = null;
	
	public synchronized static LocalSearchMapImple getInstance(Context context) {
        if (sSearchMap == null ) {
            sSearchMap = new LocalSearchMapImple(context);
        }
        return sSearchMap;
    }
	
	public int addLayer(int layerId, double a, double b, double k, double btheta, int scount, int map_width)
    {
    	return mLocalLocation.addLayer(layerId, a, b, k, btheta, scount, map_width);
    }

    public void enablePressure()
    {
    	mLocalLocation.enablePressure();
    }
	
    public void updatePressure(float pressure)
	{
    	mLocalLocation.updatePressure(pressure);
	}
    
    public void reInit()
    {
    	mLocalLocation.reInit();
    }
    
    public String getDebugString()
    {
    	if (mLocalLocation != null)
    	{
    		return mLocalLocation.getDebugString();
    	}
    	
    	// Returns null only when mLocalLocation is null.
    	return null;
    }

    public int start() {
    	return mLocalLocation.start();
    }
    
    public int reback(String path) {
    	return mLocalLocation.reback(path);
    }
    
    public int stop() {
    	return mLocalLocation.stop();
    }
    
    public int updateStep(int steps, double direction) {
    	return mLocalLocation.updateStep(steps, direction);
    }
    
    public int updateScan(String scan) {
    	return mLocalLocation.updateScan(scan);
    }
    
    // 加载地图数据
    public int LoadMaps(String bin) {
    	// Forwards the string to loadData, even though the method names differ.
    	return mLocalLocation.loadData(bin);
    }
    
	private LocalSearchMapImple(Context context) {
     	mLocalLocation.init(context);
	}
		
	@Override
	public boolean insertSignature(String signature, int floorId, Point point) {
		// Returns false without storing anything.
		return false;
	}

	@Override
	public boolean insertSignatures(String signature, int floorId,
			final List<FingerInfo> mList) {
		mLocalLocation.storeData(signature, floorId, mList);
		// Reports success without checking what storeData did.
		return true;
	}

	@Override
	public Point getBestPointIn(String signatures, int floorId, int searchType) {
		Point r_point = new Point();
		
		com.taobao.mteam.localoc.Point point = mLocalLocation.calcLocation(signatures, floorId);
		
		// A null result is replaced by an all-zero point, so callers always receive a non-null
		// Point.
		if (point == null)
			point = new com.taobao.mteam.localoc.Point(0, 0, 0, 0, 0);

		r_point.X = point.x;
		r_point.Y = point.y;
		r_point.layerId = point.layerId;
		// distance maps to range and loc_type_ maps to loc_type.
		r_point.range = point.distance;
		r_point.loc_type = point.loc_type_;
		
		return r_point;
	}

	@Override
	public String clearSignature() {
		 mLocalLocation.clear();
		// Clears the stored data and then returns null.
		return null;
	}

}
