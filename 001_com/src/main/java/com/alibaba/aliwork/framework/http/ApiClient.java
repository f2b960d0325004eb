package com.alibaba.aliwork.framework.http;

import com.squareup.okhttp.OkHttpClient;

/**
 * OkHttpClient 需要复用
 *
 */
public class ApiClient extends OkHttpClient {

}
