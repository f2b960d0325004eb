/*
 * Returns a service instance for a given implementation class.
 */
package com.alibaba.securitysdk.http;

public interface ServiceFactory {
    <T> T getService(Class<T> serviceClass);
}
