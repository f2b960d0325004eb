/*
 * Contract for sending a parameter map by GET or POST, with results delivered through a callback.
 */
package com.alibaba.securitysdk.http;

import java.util.Map;

public interface HttpServiceClient {
    <T> void doGet(Map<String, Object> params,
            Callback<T> callback);

    <T> void doPost(Map<String, Object> params,
            Callback<T> callback);
}
