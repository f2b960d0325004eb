/*
 * Hands out the auth and certificate services from one shared factory. init must run first,
 * because the getters use the factory without checking it.
 */
package com.alibaba.securitysdk.http;

import com.alibaba.securitysdk.service.AuthService;
import com.alibaba.securitysdk.service.AuthServiceImpl;
import com.alibaba.securitysdk.service.CertificateService;
import com.alibaba.securitysdk.service.CertificateServiceImpl;

public class SDKServiceManager {

    /**
     * volatile lets the getters see the factory set in synchronized init without taking the lock.
     */
    private volatile static ServiceFactory factory;

    public static synchronized void init() {
        if (factory == null) {
            factory = new DefaultServiceFactoryImpl();
        }
    }

    public static AuthService getAuthService() {

        return factory.getService(AuthServiceImpl.class);
    }

    public static CertificateService getCertificateService() {
        return factory.getService(CertificateServiceImpl.class);
    }
}
