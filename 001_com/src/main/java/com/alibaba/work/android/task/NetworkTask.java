package com.alibaba.work.android.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Base of the tasks that fetch from the network in doInBackground. On the UI thread a non-null
 * result goes to onResult and a null one (offline, or the request threw) to onError; then
 * onTaskFinished gets the result either way, and onComplete runs last, also after a cancel.
 */
public abstract class NetworkTask extends AsyncTask<String, Integer, Object> {

    protected final Context context;

    /**
     * Caller-defined int (a request code or message id) kept for the subclasses; the base class
     * does not read it.
     */
    protected final int flag;

    public NetworkTask(Context context, int flag) {
        this.context = context;
        this.flag = flag;
    }

    /**
     * The context given to the constructor: for the tasks of an activity, that activity.
     */
    public Context getContext() {
        return context;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null) {
            onResult(result);
        } else {
            onError();
        }
        onTaskFinished(result);
        onComplete();
    }

    @Override
    protected void onCancelled() {
        onComplete();
    }

    /**
     * Called with the non-null result of doInBackground.
     */
    public void onResult(Object result) {
    }

    /**
     * Called when doInBackground returned null.
     */
    protected void onError() {
    }

    /**
     * Called with the result of doInBackground, null included, after onResult or onError.
     */
    public void onTaskFinished(Object result) {
    }

    /**
     * Called last, whether the task finished or was cancelled.
     */
    protected void onComplete() {
    }
}
