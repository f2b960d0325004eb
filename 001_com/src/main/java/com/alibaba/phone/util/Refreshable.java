/*
 * Declares a single no-argument refresh method for implementers.
 */
package com.alibaba.phone.util;

public interface Refreshable {
    public void refresh();
}
