/*
 * Sends GET, form POST and multipart upload requests through one shared, statically configured
 * ApiClient, in blocking and callback forms. The blocking methods run the call on the caller's
 * thread, parse the whole body with fastjson into the requested class, pass any non-empty error
 * code to RequestUtil.handleErrorCode and return the parsed object. The async methods build the
 * same kind of request and enqueue it with GetCallback, PostCallback or UploadCallback, which
 * parse and handle error codes the same way before calling the ResultHandler. Requests built with
 * a tag can later be cancelled on the client by that tag.
 */
package com.alibaba.aliwork.framework.http;

import android.text.TextUtils;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.netutil.RequestUtil;
import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

/**
 * http 工具类. 在 {@link com.alibaba.aliwork.framework.http.facade.ApiFacade} 类
 * 中调用，不需要手动调用该类
 */
public final class HttpUtils {

    /**
     * Built once in the static block and shared by every request here and by ApiFacade, so its
     * timeouts and redirect settings apply to all of them.
     */
    private final static ApiClient client;

    static {
        client = new ApiClient();

        // Connects may take up to 180 seconds, and reads and writes up to 120 seconds each.
        client.setConnectTimeout(180, TimeUnit.SECONDS);
        client.setReadTimeout(120, TimeUnit.SECONDS);
        client.setWriteTimeout(120, TimeUnit.SECONDS);
        client.setFollowRedirects(true);
        client.setFollowSslRedirects(true);
    }

    public static ApiClient getClient() {
        return client;
    }

    /**
     * Blocks until the reply is read, and the HTTP status is not checked, so any body is parsed as
     * if it were a result. When parsing yields null, null is returned and no error code is
     * handled.
     */
    public static <T extends AliworkBaseDomainResult> T getObject(String url, Class<T> clazz) throws IOException {

        Request request = new Request.Builder().url(url).get().build();

        Response response = client.newCall(request).execute();

        T result = JSON.parseObject(response.body().string(), clazz);
        if (result != null) {
            String errorCode = result.getErrorCode();
            if (StringUtils.isNotEmpty(errorCode)) {
                RequestUtil.handleErrorCode(errorCode);
            }
        }
        return result;
    }

    public static <T extends AliworkBaseDomainResult> void getAsync(Object tag, String url, ResultHandler<T> handler) {
        // A null tag leaves the builder's tag unset rather than passing null to tag().
        Request.Builder builder = tag != null ? new Request.Builder().tag(tag) : new Request.Builder();
        Request request = builder.url(url).get().build();
        client.newCall(request).enqueue(new GetCallback(handler));
    }

    public static <T extends AliworkBaseDomainResult> void getAsyncWithParams(Object tag, String url,
                                                                              Map<String, String> params, ResultHandler<T> handler) {
        // The parameters go into the query string through RequestUtil.appendParams, and the
        // request is then sent as a plain GET.
        getAsync(tag, RequestUtil.appendParams(url, params), handler);
    }

    public static <T extends AliworkBaseDomainResult> T postObject(String url, Map<String, String> params, Class<T> clazz) throws IOException {

        // Tracks whether any pair survives the filter below, which drops every entry whose key or
        // value is null or empty.
        boolean hasParam = false;
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if(params != null) {
            for(String key : params.keySet()) {
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(params.get(key))) {
                    hasParam = true;
                    builder.add(key, params.get(key));
                }
            }
        }

        Request request;
        // With no usable parameters no body is set, and Request.Builder then defaults to GET, so
        // the URL is fetched with GET rather than POST. Example: params {"a": ""} drops "a",
        // leaving hasParam false, and a GET is sent.
        if(hasParam) {
            RequestBody body = builder.build();
            request = new Request.Builder().url(url)
                    .post(body)
                    .build();
        } else {
            request = new Request.Builder().url(url).build();
        }

        Response response = client.newCall(request).execute();
        
        T result = JSON.parseObject(response.body().string(), clazz);
        if (result != null) {
            String errorCode = result.getErrorCode();
            if (StringUtils.isNotEmpty(errorCode)) {
                RequestUtil.handleErrorCode(errorCode);
            }
        }
        return result;
    }
    
    /**
     * Same as postAsyncWithTag with a null tag.
     */
    public static <T extends AliworkBaseDomainResult> void postAsync(String url,
                                                                     Map<String, String> params, ResultHandler<T> handler) {
        postAsyncWithTag(null, url, params, handler);
    }

    public static <T extends AliworkBaseDomainResult> void postAsyncWithTag(Object tag, String url,
                                                                            Map<String, String> params, ResultHandler<T> handler) {
        boolean hasParam = false;
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if(params != null) {
            for(String key : params.keySet()) {
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(params.get(key))) {
                    hasParam = true;
                    builder.add(key, params.get(key));
                }
            }
        }
        // Same tag rule as in getAsync.
        Request.Builder requestBuilder = tag != null ? new Request.Builder().tag(tag) : new Request.Builder();
        Request request;
        if(hasParam) {

            RequestBody body = builder.build();
            request = requestBuilder.url(url)
                    .post(body)
                    .build();
        } else {
            request = requestBuilder.url(url).build();
        }

        client.newCall(request).enqueue(new PostCallback(handler));
    }

    /**
     * Sends the file as a multipart form part under the given name, after one form part per params
     * entry, and parses the reply the same way as the other blocking methods.
     */
    public static <T extends AliworkBaseDomainResult> T uploadObject(String url, final String name,
                                                                     Map<String, String> params, File file, Class<T> clazz) throws IOException {

        // name and the file name go into the header quoted, otherwise exactly as given.
        Headers headerPart = Headers.of(
                "Content-Disposition",
                "form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"");

        // The file part is labelled application/octet-stream whatever its content.
        RequestBody filePart = RequestBody.create(MediaType
                .parse("application/octet-stream"), file);

        MultipartBuilder multipartBuilder = new MultipartBuilder();
        // Unlike the form POST, entries here are not filtered, so empty keys and values go to
        // addFormDataPart as given.
        if(params != null) {
            for(String key : params.keySet()) {
                multipartBuilder.addFormDataPart(key, params.get(key));
            }
        }

        RequestBody requestBody = multipartBuilder.type(MultipartBuilder.FORM)
                .addPart(headerPart, filePart)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Response response = client.newCall(request).execute();

        T result = JSON.parseObject(response.body().string(), clazz);
        if (result != null) {
            String errorCode = result.getErrorCode();
            if (StringUtils.isNotEmpty(errorCode)) {
                RequestUtil.handleErrorCode(errorCode);
            }
        }
        return result;
    }

    /**
     * Builds the same multipart body as uploadObject but returns at once, with no tag set on the
     * request.
     */
    public static <T extends AliworkBaseDomainResult> void uploadAsync(String url, String name,
                                                                       Map<String, String> params, File file, ResultHandler<T> handler) {

        Headers headerPart = Headers.of(
                "Content-Disposition",
                "form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"");

        RequestBody filePart = RequestBody.create(MediaType
                .parse("application/octet-stream"), file);

        MultipartBuilder multipartBuilder = new MultipartBuilder();
        if(params != null) {
            for(String key : params.keySet()) {
                multipartBuilder.addFormDataPart(key, params.get(key));
            }
        }
        RequestBody requestBody = multipartBuilder.type(MultipartBuilder.FORM)
                .addPart(headerPart, filePart)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // Returns immediately, and the handler is called later from an OkHttp worker thread, not
        // the caller's thread.
        client.newCall(request).enqueue(new UploadCallback(handler));
    }

}
