/*
 * Holds one position sent to clients; isValidData rejects any zero latitude or longitude.
 */
package com.taobao.mteam.blelocater.service;

import java.io.Serializable;

public class LocationData implements Serializable {

	public double lat;
	public double lon;
	public int layer;
	public int type;
	public double angle;
	
	public boolean isValidData(){
		return lat != 0 && lon != 0;
	}
	
	
}
