package com.taobao.wswitch.model;

/**
 * A receipt for one group: g the group name, v its version, t when it was made, i the group id and
 * e the error code (null for success). Kept in a list until it is sent.
 */
public class ReceiptInfo {

    private String g;

    private Long v;

    private long t;

    private Long i;

    private String e;

    public ReceiptInfo() {
    }

    public ReceiptInfo(String g, Long v, long t, Long i, String e) {
        this.g = g;
        this.v = v;
        this.t = t;
        this.i = i;
        this.e = e;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public Long getV() {
        return v;
    }

    public void setV(Long v) {
        this.v = v;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public Long getI() {
        return i;
    }

    public void setI(Long i) {
        this.i = i;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    @Override
    public String toString() {
        return "ReceiptInfo [g=" + g + ", v=" + v + ", t=" + t + ", i=" + i + ", e=" + e + "]";
    }
}
