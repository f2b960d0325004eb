/*
 * Static shortcut that resolves a service through the ServiceLocatorImpl singleton.
 */
package com.alibaba.work.android.service.impl;

/**
 * 服务定位器
 *
 */
public class ServiceLookup {
    public static <T> T resolveService(Class<T> serviceClass){
        return ServiceLocatorImpl.getInstance().getService(serviceClass);
    }
}
