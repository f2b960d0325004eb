/*
 * Holds one map point of interest (id, name, numeric type, floor and x/y coordinates) and can be
 * serialized. Identity rests on poi_id alone: equals and hashCode both use only the id, so two
 * records with the same id match in sets and maps even when their names, floors or coordinates
 * differ.
 */
package com.taobao.aliglmap.mapcore;

import java.io.Serializable;

/**
 * POI要素数据
 */
public class POIInfo implements Serializable
{

	private static final long serialVersionUID = 2896879439904058007L;

	public String poi_id;
	public String nameCN;
	public int poi_type;
	public int floor;
	public double xcoord;
	public double ycoord;

	public POIInfo()
	{
	}

	public POIInfo(int type, int floor, double xcoord, double ycoord,
				   String poi_id, String nameCN)
	{
		this.poi_id = poi_id;
		this.nameCN = nameCN;
		this.poi_type = type;
		this.floor = floor;
		this.xcoord = xcoord;
		this.ycoord = ycoord;
	}

	public POIInfo(String type, int floor, double xcoord, double ycoord,
				   String poi_id, String nameCN)
	{
		this.poi_id = poi_id;
		this.nameCN = nameCN;
		try {
			// A type that is not a decimal integer, or is null, prints the exception and leaves
			// poi_type at its default 0; for example "12" gives 12 and "abc" gives 0.
			this.poi_type = Integer.valueOf(type).intValue();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		this.floor = floor;
		this.xcoord = xcoord;
		this.ycoord = ycoord;
	}

	public String toString()
	{
		return "poi_id:" + poi_id + "-nameCN:" + nameCN + "-poi_type:"
				+ poi_type + "-floor:" + floor + "-xcoord" + xcoord
				+ "-ycoord" + ycoord;
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof POIInfo){
			POIInfo po = (POIInfo)obj;
			return poi_id!= null && poi_id.equals(po.poi_id);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, and like equals the hash ignores every field but the id.
		return poi_id == null ? 0 : poi_id.hashCode();
	}
}
