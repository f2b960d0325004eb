package com.alibaba.work.android.net.async;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.ByteArrayBuffer;

/**
 * One request run on a worker thread. run() posts start, then execute(), then finish to the
 * response handler; an IOException or RuntimeException out of execute() is posted as failure.
 * Subclasses decide in execute() how the response is checked and delivered.
 */
public abstract class RequestTaskBase implements Runnable {
    protected final AbstractHttpClient client;
    protected final HttpContext context;
    protected final HttpUriRequest request;
    /**
     * May be null, in which case the request runs and nothing is reported.
     */
    protected final AsyncResponseHandler responseHandler;

    public RequestTaskBase(HttpContext context, AbstractHttpClient client, HttpUriRequest request, AsyncResponseHandler responseHandler) {
        this.context = context;
        this.client = client;
        this.request = request;
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        if (responseHandler != null) {
            responseHandler.sendStart();
        }
        try {
            // The client's own RetryHandler repeats failed executions, so one call is enough here.
            execute();
        } catch (IOException e) {
            sendFailure(e);
        } catch (RuntimeException e) {
            sendFailure(e);
        } finally {
            if (responseHandler != null) {
                responseHandler.sendFinish();
            }
        }
    }

    /**
     * A failure after an interrupt (a cancelled request) is not reported.
     */
    private void sendFailure(Throwable t) {
        if (responseHandler != null && !Thread.currentThread().isInterrupted()) {
            // 0: no http status, the request did not complete
            responseHandler.sendFailure(0, t);
        }
    }

    /**
     * Sends the request and delivers the result to responseHandler.
     */
    protected abstract void execute() throws IOException;

    /**
     * Reads the whole entity into memory and consumes it, posting progress as it goes. A null
     * entity gives null. The count passed to onProgress is the content length, or -1 (as int)
     * when the server did not send one.
     */
    protected byte[] readEntity(HttpEntity entity) throws IOException {
        if (entity == null) {
            return null;
        }
        InputStream in = entity.getContent();
        if (in == null) {
            return null;
        }
        long contentLength = entity.getContentLength();
        int count = (int) contentLength;
        ByteArrayBuffer buffer = new ByteArrayBuffer(contentLength > 0 ? (int) contentLength : 4096);
        try {
            byte[] tmp = new byte[4096];
            int l, now = 0;
            while ((l = in.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) {
                buffer.append(tmp, 0, l);
                now += l;
                if (responseHandler != null) {
                    responseHandler.sendProgress(now, count);
                }
            }
        } finally {
            in.close();
            entity.consumeContent();
        }
        return buffer.toByteArray();
    }
}
