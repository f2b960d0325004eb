package com.alibaba.work.android.net.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.net.URI;

import org.apache.http.Header;

/**
 * disp the network event, provide a callback
 * you have to produce a object and implement onSuccess(...)
 * @see JsonResponseHandler.onSuccess
 * 
 */
public abstract class AsyncResponseHandler {
    /**
     * Always set by the constructor, because it throws otherwise, so postMessage can use it
     * without a null check.
     */
    private Handler handler;
    private URI uri = null;
    private Header[] headers = null;

    /**
     * construct and new, so you must call it in UI thread.
     */
    public AsyncResponseHandler(){
        // Set up a handler to post events back to the correct thread if
        // possible
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Created on the main looper, so every callback below runs on the UI thread. The
            // handler holds only a weak reference back to this object.
            handler = new UiHandler(this);
        } else {
            throw new IllegalStateException("cannot new this callback out of main ui thread");
        }
    }

    /**
     * sets the url that was requested
     * @param uri
     *          the url you request
     */
    public void setUri(URI uri) {
        this.uri = uri;
    }
    /**
     * be carefull for the headers, it may be null
     * @param headers
     *          the headers of the http-response
     */
    public void setHeaders(Header [] headers) {
        this.headers = headers;
    }

    /**
     * called when request start
     */
    protected void onStart() {
    }

    /**
     * called when request progressing 
     * @param now
     *          the entity length current
     * @param count
     *          the entity length all if know
     */
    protected void onProgress(int now, int count) {
    }

    /**
     * called when request success.
     * @param statusCode
     *            http status
     * @param headers
     *            http headers return from server
     * @param body
     *            http response body, raw
     */
    protected abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

    /**
     * called when request fail
     * 
     * @param errorCode
     *            indicate the status code of http request
     * @param errorInfo
     *            the info detail what happen 
     */
    protected void onFailure(int errorCode, Throwable errorInfo) {
    }

    /**
     * called when request is finished
     */
    protected void onFinish() {
    }

    /**
     * notify the callback that real set-up start
     */
    public final void sendStart() {
        // Message codes: 0 start, 1 progress, 2 success, 3 failure, 4 finish. They must match the
        // cases in handleUiMessage.
        postMessage(obtainMessage(0, null));
    }
    
    /**
     * send the progress from entity parsing to callback
     */
    public final void sendProgress(int now, int all) {
        // The ints are boxed to Integer here and cast back to Integer in handleUiMessage.
        postMessage(obtainMessage(1, new Object[] {now, all}));
    }

    /**
     * notify the callback that the request failed
     */
    public final void sendFailure(int statusCode, Throwable errorInfo) {
        postMessage(obtainMessage(3, new Object[] {statusCode, errorInfo}));
    }

    /**
     * notify the callback that ,all finished and in listener, you should do later action
     */
    public final void sendFinish() {
        postMessage(obtainMessage(4, null));
    }

    /**
     * notify the callback that success, and get the raw entity body
     * @param statusCode
     *            http status
     * @param headers
     *            http headers return from server
     * @param body
     *            http response body, raw
     */
    public final void sendSuccess(int statusCode, Header[] headers, byte[] body) {
        // An interrupted worker posts no success at all. Failure and finish are still posted when
        // sent.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        postMessage(obtainMessage(2, new Object[] { statusCode, headers, body }));
    }

    /**
     * get a Message from pool, and set what/obj value
     */
    private Message obtainMessage(int what, Object obj) {
        // Messages come from the shared Android message pool rather than being allocated each
        // time.
        Message msg = null;
        if (handler != null) {
            msg = this.handler.obtainMessage(what, obj);
        } else {
            msg = Message.obtain();
            if (msg != null) {
                msg.what = what;
                msg.obj = obj;
            }
        }
        return msg;
    }

    /**
     * send the message to the ui handler
     */
    private void postMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * on UI thread, handle the message queue
     */
    private final void handleUiMessage(Message msg) {
        // Runs on the UI thread. A payload that is null or shorter than expected is dropped
        // silently, and so is an unknown code.
        Object[] args = null;
        switch (msg.what) {
        case 0:
            onStart();
            break;
        case 1:
            args = (Object[]) msg.obj;
            if (args != null && args.length >= 2) {
                onProgress((Integer) args[0], (Integer) args[1]);
            }
            break;
        case 2:
            args = (Object[]) msg.obj;
            if (args != null && args.length >= 3) {
                onSuccess((Integer) args[0], (Header[]) args[1], (byte[]) args[2]);
            }
            break;
        case 3:
            args = (Object[]) msg.obj;
            if (args != null && args.length >= 2) {
                onFailure((Integer) args[0], (Throwable) args[1]);
            }
            break;
        case 4:
            onFinish();
            break;
        }

    }

    /**
     * Custom class for handling callback messages that drive the Ui interaction
     *
     */
    static class UiHandler extends Handler {
    	
        private final WeakReference<AsyncResponseHandler> owner;
        
        UiHandler(AsyncResponseHandler owner) {
            this.owner = new WeakReference<AsyncResponseHandler>(owner);
        }
        @Override
        public void handleMessage(Message msg) {
            // If this callback has already been garbage collected, queued messages for it are
            // discarded without effect.
            AsyncResponseHandler resp = owner.get();
            if(resp != null) {
                resp.handleUiMessage(msg);
            }
        }
    }
}
