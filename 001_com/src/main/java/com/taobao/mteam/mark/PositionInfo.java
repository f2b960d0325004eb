/*
 * Pairs a fingerprint string with the position where it was captured.
 */
package com.taobao.mteam.mark;

import com.taobao.mteam.blebase.Point;

public class PositionInfo {
	public String rssi;
	public Point point;
}
