/*
 * Hands each request to the executor inherited from RequestSubmitter, wrapped in a
 * TokenAwareRequestTask so that token errors in the body are handled before success is reported.
 * The returned Future lets the caller track or cancel the task.
 */
package com.alibaba.work.android.net.async;

import java.util.concurrent.Future;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * submits each request as a token-aware task to the executor
 */
public class PooledRequestSubmitter extends RequestSubmitter {

    @Override
    protected Future<?> submitTask(DefaultHttpClient client, HttpContext context, HttpUriRequest req, AsyncResponseHandler resp) {
        return executor.submit(new TokenAwareRequestTask(context, client, req, resp));
    }

}
