/*
 * Lazily creates one instance per service class through its public no-argument constructor and
 * caches it by class name in a concurrent map, so later calls for the same class return that
 * instance; any creation failure is rethrown as IllegalStateException.
 */
package com.alibaba.securitysdk.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultServiceFactoryImpl implements ServiceFactory {
	private Map<String, Object> instances = new ConcurrentHashMap<String, Object>();

	@SuppressWarnings("unchecked")
	public <T> T getService(Class<T> clazz) {
		String key = clazz.getName();

		Object obj = instances.get(key);
		if (obj != null) {
			return clazz.cast(obj);
		} else {
			obj = null;
		}

		try {
			obj = clazz.getConstructor().newInstance();

			instances.put(key, obj);

			return (T) clazz.cast(obj);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create service " + key, e);
		}
	}
}
