package com.taobao.wswitch.model;

/**
 * A group named in a pushed command: g the group name, v its version, i its id and s the status
 * flags.
 */
public class XcmdGroupEntity {

    private String g;

    private String v;

    private String i;

    private int s;

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    @Override
    public String toString() {
        return "XcmdGroupEntity [g=" + g + ", v=" + v + ", i=" + i + ", s=" + s + "]";
    }
}
