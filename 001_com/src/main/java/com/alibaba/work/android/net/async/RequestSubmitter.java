package com.alibaba.work.android.net.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Hands requests to a thread pool. Subclasses choose the task that runs each request.
 */
public abstract class RequestSubmitter {
    /**
     * Unbounded pool: idle threads are reused and die after 60 seconds.
     */
    protected final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Submits the request and returns a handle to cancel it or ask whether it finished.
     */
    public PostsLoader submit(DefaultHttpClient client, HttpContext context, HttpUriRequest req, AsyncResponseHandler resp) {
        return new PostsLoader(submitTask(client, context, req, resp));
    }

    protected abstract Future<?> submitTask(DefaultHttpClient client, HttpContext context, HttpUriRequest req, AsyncResponseHandler resp);
}
