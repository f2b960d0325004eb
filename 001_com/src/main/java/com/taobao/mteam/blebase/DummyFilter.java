/*
 * Pass-through Filter: the constructor ignores its tuning arguments and doFilter returns each
 * input unchanged.
 */
package com.taobao.mteam.blebase;

public class DummyFilter implements Filter{
    public DummyFilter(double constantVoltage, double measurementNoise, double processNoise) {
    }

    @Override
    public double doFilter(double z) {
        return z;
    }
}
