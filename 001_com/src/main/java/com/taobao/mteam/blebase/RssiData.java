/*
 * Mutable public fields with no checks; callers set both values directly.
 */
package com.taobao.mteam.blebase;

/**
 * 一次RSSI测量：滤波后的值和收到该值的时间(毫秒)。
 */
public class RssiData {

	public double rssi;
	public long time;
}
