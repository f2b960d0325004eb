/*
 * Holds one handwriting sample point as a plain mutable bean, and gives the distance and average
 * speed between two points.
 */
package com.alipay.mobile.security.handwriting.mode;

/**
 * 一个手写采样点：坐标(px)、时间 t(ms) 和所在笔画序号 segIndex。
 * 轨迹以 JSON 交给算法，属性名即 x、y、t、segIndex。
 */
public class SignaturePoint {

    private float x;

    private float y;

    /**
     * Stays 0 when the two-argument constructor is used; if the start point also has 0,
     * velocityFrom falls back to 1 ms.
     */
    private long t;

    private int segIndex;

    public SignaturePoint() {
    }

    public SignaturePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public SignaturePoint(float x, float y, long t, int segIndex) {
        this.x = x;
        this.y = y;
        this.t = t;
        this.segIndex = segIndex;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public int getSegIndex() {
        return segIndex;
    }

    public void setSegIndex(int segIndex) {
        this.segIndex = segIndex;
    }

    /**
     * 两点间的直线距离(px)。
     */
    public float distanceTo(SignaturePoint point) {
        float dx = point.x - x;
        float dy = point.y - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 从 start 到本点的平均速度(px/ms)。时间差不大于 0 时按 1ms 算。
     */
    public float velocityFrom(SignaturePoint start) {
        // Points at (0,0) with t 100 and (3,4) with t 110 give 5 px over 10 ms, or 0.5 px/ms; with
        // equal times they give 5 px/ms.
        long dt = t - start.t;
        if (dt <= 0) {
            dt = 1;
        }
        return distanceTo(start) / dt;
    }
}
