/*
 * Lazily creates one shared locator. The locator builds each requested service class once through
 * its public no-argument constructor and caches it by class name.
 */
package com.alibaba.work.android.service.impl;

import com.alibaba.work.android.service.ServiceLocator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocatorImpl implements ServiceLocator {
    private Map<String, Object> services = new ConcurrentHashMap<String, Object>();
    private static volatile ServiceLocator instance;

    private ServiceLocatorImpl() {
    }

    public static ServiceLocator getInstance() {
        // Double-checked locking: the volatile field publishes the finished instance to threads
        // that skip the lock.
        if (instance == null) {
            synchronized (ServiceLocatorImpl.class) {
                if (instance == null) {
                    instance = new ServiceLocatorImpl();
                }
            }
        }

        return instance;
    }

    @Override
    @SuppressWarnings("all")
    public <T> T getService(Class<T> key) {
        T service = null;
        String clazz = key.getName();
        T existingService = (T) services.get(clazz);
        if (existingService != null) {
            service = key.cast(existingService);
        } else {
            try {
                existingService = key.getConstructor().newInstance();
                services.put(clazz, existingService);
                service = key.cast(existingService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return service;
    }
}
