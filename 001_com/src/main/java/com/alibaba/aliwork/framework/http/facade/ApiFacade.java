/*
 * Public entry point that forwards each call unchanged to HttpUtils, so callers share its one
 * client and its parsing and error-code handling. Blocking methods return the parsed result or
 * throw IOException. Async methods return at once and report through a ResultHandler.
 * cancelRequests stops requests by the tag given to the tagged GET and POST methods.
 */
package com.alibaba.aliwork.framework.http.facade;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ApiClient;
import com.alibaba.aliwork.framework.http.HttpUtils;
import com.alibaba.aliwork.framework.http.ResultHandler;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 类{@link ApiFacade} 是 http 请求的 facade. 该类提供了
 * HttpClient, get, post, 以及upload等方法
 */
public final class ApiFacade {

    public static ApiClient getClient() {
        return HttpUtils.getClient();
    }

    /**
     * The cancel runs on a new thread for each call, so it may not have taken effect yet when this
     * method returns.
     */
    public static void cancelRequests(Object tag) {
        new Thread(new CancelTask(tag)).start();
    }

    // 基本的GET方法
    public static <T extends AliworkBaseDomainResult> T getObject(String url, Class<T> clazz) throws IOException {
        // Blocks the calling thread until the reply is read and parsed.
        return HttpUtils.getObject(url, clazz);
    }

    /**
     * GET方法
     * @param tag 请求的tag. 可以通过 tag 来取消一个 request
     * @param url 最终的http request url
     * @param params GET方法的参数
     * @param handler Aliwork 的OkHttp请求ResultHandler&lt;T>，将响应反序列化为一个泛型对象
     * @param <T> DomainResult泛型
     */
    public static <T extends AliworkBaseDomainResult> void getAsyncWithParams(Object tag, String url,
                                                                              Map<String, String> params, ResultHandler<T> handler) {
        // The params end up in the URL query string, not in a body.
        HttpUtils.getAsyncWithParams(tag, url, params, handler);
    }

    /**
     * 基本的POST(表单)方法
     */
    public static <T extends AliworkBaseDomainResult> T postObject(String url, Map<String, String> params,
                                                                   final Class<T> clazz) throws IOException {

        // Entries with an empty key or value are dropped, and if none remain the request goes out
        // as a GET.
        return HttpUtils.postObject(url, params, clazz);
    }

    /**
     * POST (表单)方法
     */
    public static <T extends AliworkBaseDomainResult> void postAsync(String url, Map<String, String> params,
                                                                     ResultHandler<T> handler) {
        // Same as postAsyncWithTag with a null tag.
        HttpUtils.postAsync(url, params, handler);
    }

    /**
     * POST (表单)方法
     */
    public static <T extends AliworkBaseDomainResult> void postAsyncWithTag(Object tag, String url,
                                                                            Map<String, String> params, ResultHandler<T> handler) {
        HttpUtils.postAsyncWithTag(tag, url, params, handler);
    }

    public static <T extends AliworkBaseDomainResult> T uploadObject(String url, String name, Map<String, String> params, File file,
                                                                     final Class<T> clazz) throws IOException {
        return HttpUtils.uploadObject(url, name, params, file, clazz);
    }

    /**
     * 文件上传方法
     */
    public static <T extends AliworkBaseDomainResult> void uploadAsync(String url, String name,
                                                                       Map<String, String> params, File file, ResultHandler<T> handler) {
        // The handler receives the reply on an OkHttp worker thread.
        HttpUtils.uploadAsync(url, name, params, file, handler);
    }

}
