/*
 * Returns a service instance looked up by its class, typed as that class.
 */
package com.alibaba.work.android.service;

public interface ServiceLocator {
    public <T> T getService(Class<T> key);
}
