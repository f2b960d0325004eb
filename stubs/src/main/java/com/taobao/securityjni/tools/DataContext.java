/*
 * Stand-in for the security JNI layer (com.taobao.securityjni.tools.DataContext): which entry of
 * the static data store a call reads, by index, with optional extra bytes.
 */
package com.taobao.securityjni.tools;

public class DataContext {
    public int index;
    public byte[] extData;

    public DataContext(int index, byte[] extData) {
        this.index = index;
        this.extData = extData;
    }
}
