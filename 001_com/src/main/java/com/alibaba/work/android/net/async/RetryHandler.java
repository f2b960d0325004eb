/*
 * Tells Apache HttpClient whether a failed execution should be repeated, and pauses between
 * attempts. retryRequest checks the attempt count against maxRetries first, then exception sets
 * shared by every instance. When it retries, it sleeps retryDelay milliseconds on the calling
 * worker thread; when it gives up, it prints the exception.
 */
package com.alibaba.work.android.net.async;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class RetryHandler implements HttpRequestRetryHandler {
    private final int maxRetries;
    private final int retryDelay;
    /**
     * Lookups compare the exact class, so subclasses do not match; for example, ConnectException
     * is not found here even though it extends SocketException.
     */
    private static Set<Class<? extends Exception>> retryableExceptions = Collections.synchronizedSet(new HashSet<Class<? extends Exception>>());
    private static Set<Class<? extends Exception>> nonRetryableExceptions = Collections.synchronizedSet(new HashSet<Class<? extends Exception>>());

    static {
        retryableExceptions.add(NoHttpResponseException.class);
        retryableExceptions.add(UnknownHostException.class);
        retryableExceptions.add(SocketException.class);

    }
    static {
        nonRetryableExceptions.add(InterruptedIOException.class);
        nonRetryableExceptions.add(SSLException.class);
    }

    /**
     * retryDelay is in milliseconds, because it is passed straight to SystemClock.sleep.
     */
    public RetryHandler(int maxRetries,int retryDelay){
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }
    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean retry = true;
        // The client's executor records whether the request was fully written. A missing attribute
        // counts as not sent.
        Boolean b = (Boolean)context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
        boolean sent = (b != null && b.booleanValue());
        // executionCount includes the attempt that just failed. With maxRetries 3, failures on
        // executions 1 to 3 may be retried and the fourth failure stops, so a request runs at most
        // four times.
        if (executionCount > maxRetries) {
            // Do not retry if over max retry count
            retry = false;
        } else if (isNonRetryable(exception)) {
            retry = false;
        } else if (isRetryable(exception) || !sent) {
            // retry if the request has not been sent fully or
            // if it's OK to retry methods that have been sent
            retry = true;
        }
        if (retry) {
            HttpUriRequest currentReq = (HttpUriRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
            // With no request in the context, the handler gives up at once, without sleeping or
            // printing.
            if (currentReq == null) {
                return false;
            }
        }
        if(retry){
            SystemClock.sleep(retryDelay);
        }else{
            exception.printStackTrace();
        }
        return retry;
    }

    private boolean isRetryable(Exception e){
        return retryableExceptions.contains(e.getClass());
    }

    private boolean isNonRetryable(Exception e){
        return nonRetryableExceptions.contains(e.getClass());
    }
}
