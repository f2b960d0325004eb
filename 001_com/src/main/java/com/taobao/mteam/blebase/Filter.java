/*
 * Contract for an RSSI smoother fed one measurement per call, returning the filtered value.
 */
package com.taobao.mteam.blebase;

/**
 * RSSI滤波器：每次输入一个测量值，返回滤波后的值。
 */
public interface Filter {

	double doFilter(double z);
}
