/*
 * A mutable bean for one config value and its validity window, filled through the three-argument
 * constructor or the setters. Its only logic is isValid, which checks a clock reading the caller
 * passes in.
 */
package com.taobao.wswitch.model;

/**
 * One key's value with the time it holds: from startTime to endTime (ms), 0 meaning no bound.
 */
public class ValidConfigUnit {

    private String value;

    private long startTime;

    private long endTime;

    public ValidConfigUnit() {
    }

    public ValidConfigUnit(String value, long startTime, long endTime) {
        this.value = value;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public boolean isValid(long now) {
        // Start is inclusive and end exclusive, and any bound at or below zero, not only 0,
        // disables that side. For example, with startTime 100 and endTime 200, now 100 is valid
        // but now 200 is not.
        return (startTime <= 0 || now >= startTime) && (endTime <= 0 || now < endTime);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "ValidConfigUnit [value=" + value + ", startTime=" + startTime + ", endTime=" + endTime + "]";
    }
}
