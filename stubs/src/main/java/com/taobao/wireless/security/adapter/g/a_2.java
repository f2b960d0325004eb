/*
 * Stand-in for the security guard's adapter layer (com.taobao.wireless.security.adapter.g): the
 * package validity check (see g.b).
 */
package com.taobao.wireless.security.adapter.g;

public interface a_2 {
    /**
     * 0 when every named file is present, else the number of files not found.
     */
    int a(String... files);
}
