/*
 * Base for async callbacks. Each subclass fixes T, and the constructor records it so the callbacks
 * can parse replies into that type through getType().
 */
package com.alibaba.aliwork.framework.http;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result Handler，用于在http请求中处理返回结果。
 *
 */
public abstract class ResultHandler<T> {

    private final Type type;

    protected ResultHandler() {
        super();
        // Reads T from the direct superclass, so a subclass must extend ResultHandler with a type
        // argument, and a raw subclass makes this cast throw.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public final static Type listType = new StringListHandler().getType();

    /**
     * 成功 Callback
     */
    public abstract void onSuccess(final T obj, final Response response);

    /**
     * 失败 Callback
     */
    public abstract void onFailure(Request request, IOException e);

    /**
     * 获取 T 类的泛Type
     */
    public Type getType() {
        return type;
    }

}
