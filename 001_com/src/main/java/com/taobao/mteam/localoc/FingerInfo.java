/*
 * Plain record for one fingerprint sample: x/y position, angle, range, layer and fingerprint
 * string, exchanged with LocalLocation's native storage calls.
 */
package com.taobao.mteam.localoc;

public class FingerInfo {
	public double x ;
	public	double y;
	public	int angle;
	public int range;
	public int layer;
	public String fingerprint;
	
	public FingerInfo(){
		
	}
	public FingerInfo(double x, double y, int angel, int range, int layer,
							String fingerprint) {
		super();
		this.x = x;
		this.y = y;
		this.angle = angel;
		this.range = range;
		this.fingerprint = fingerprint;
		this.layer = layer;
	}
	
	
}
