/*
 * Runs CallHelper.hasAliContact on a background thread, then on the main thread opens
 * PhoneAddGroupContactActivity when the result is false. The check and the result handling are
 * protected methods, so a subclass may override either step.
 */
package com.alibaba.phone.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.phone.activity.PhoneAddGroupContactActivity;

class GroupContactCheckTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;

    GroupContactCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return checkGroupContacts(params);
    }

    protected Boolean checkGroupContacts(Void... params) {
        return CallHelper.hasAliContact();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onGroupCheckResult(result);
    }

    protected void onGroupCheckResult(Boolean result) {
        // A true result does nothing. A false result launches the activity without a history
        // entry, using the context held since construction.
        if (!result.booleanValue()) {
            Intent i = new Intent(context, PhoneAddGroupContactActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(i);
        }
    }
}
