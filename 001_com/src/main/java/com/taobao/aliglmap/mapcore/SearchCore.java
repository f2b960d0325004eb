/*
 * Java front for native POI queries: keyword lookup, full search, nearest POI to a graph point and
 * lookup by id. Each of these public wrappers first checks MapConfig.loadSuccess and returns null
 * when it is false. Otherwise it calls its native counterpart while holding the shared mutex, so
 * only one wrapped query runs at a time. The two native setters for type and alias strings are
 * public and called directly, without the lock or the load check.
 */
package com.taobao.aliglmap.mapcore;

import com.taobao.aliglmap.mapview.MapConfig;

import java.util.ArrayList;

public class SearchCore
{
	/**
	 * 搜索地图POI关键字，input 用户输入的POI关键字
	 */
	public static ArrayList<POIInfo> getMapPOIKeys(String input)
	{
		ArrayList<POIInfo> keys = null;
		if(MapConfig.loadSuccess)
		{
			synchronized (mutex)
			{
				// keys stays null when the map has not loaded, so callers must handle null as well
				// as an empty list.
				keys = getPOIKeys(input);
			}
		}
		
		return keys;
	}

	// 设置POI分类类型值
	public native static void setPOITypeString(String type);

	/**
	 * 别名字符串
	 */
	public native static void setAliasString(String alias);

	/**
	 * 地图搜索 POI搜索
	 */
	public static ArrayList<POIInfo> mapSearch(String rawStr)
	{
		ArrayList<POIInfo> poiInfos = null;
		if(MapConfig.loadSuccess){
			synchronized (mutex)
			{
				poiInfos= search(rawStr);
			}
		}
		return poiInfos;
	}

	/**
	 * GraphPoint转换为距离该点最近的POI，并返回POI字符串信息
	 */
	public static String getPoint2NearestPOIStr(GraphPoint point)
	{
		String poiStr = null;
		if(MapConfig.loadSuccess){
			synchronized (mutex)
			{
				poiStr = graphPoint2NearestPOIStr(point);
			}
		}

		return poiStr;
	}

	/**
	 * GraphPoint转换为距离该点最近的POI信息
	 */
	public static POIInfo getPoint2NearestPOI(GraphPoint point)
	{
		POIInfo poiInfo = null;
		if(MapConfig.loadSuccess){
			synchronized (mutex)
			{
				poiInfo = graphPoint2NearestPOI(point);
			}
		}

		return poiInfo;
	}

	/**
	 * 搜索关键词对应的POI
	 */
	private native static ArrayList<POIInfo> getPOIKeys(String input);

	/**
	 * POI查询
	 */
	private native static ArrayList<POIInfo> search(String rawStr);

	private native static String graphPoint2NearestPOIStr(GraphPoint point);

	private native static POIInfo graphPoint2NearestPOI(GraphPoint point);

	/**
	 * 通过poiID获取指定的POI对象
	 */
	private native static ArrayList<POIInfo> getPOIByPoiId(String poiId);

	public static POIInfo getPoiByPoiId(String poiId)
	{
		if (MapConfig.loadSuccess)
		{
			synchronized (mutex)
			{
				// The native call returns a list, but only its first entry is used; a null or
				// empty list falls through and the method returns null.
				ArrayList<POIInfo> poiList = getPOIByPoiId(poiId);
				if (poiList != null && poiList.size() > 0)
				{
					return poiList.get(0);
				}
			}
		}

		return null;
	}

	/**
	 * One lock for every wrapped native call; static initialization sets it before any method of
	 * the class can run.
	 */
	private static Object mutex = new Object();
}
