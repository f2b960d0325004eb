/*
 * Opens AliwayDetailActivity for a tapped search result, taking the thread id from the tid
 * parameter in the result's url.
 */
package com.alibaba.work.android.activity.aliway;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final AliwaySearchActivity activity;

    ItemClickListener(AliwaySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, AliwayDetailActivity.class);
        // Each adapter item must be a JSONObject for this cast to succeed.
        JSONObject obj = (JSONObject) parent.getItemAtPosition(position);
        String threadId = "";
        String url = obj.optString("url");
        if (!TextUtils.isEmpty(url)) {
            // Takes the text after "tid=" up to the next '&', e.g. ".../view?tid=42&page=1" gives
            // "42". With no url or no tid, ThreadId is sent as an empty string.
            int index = url.indexOf("tid=");
            if (index != -1) {
                threadId = url.substring(index + 4);
                if (!TextUtils.isEmpty(threadId) && threadId.contains("&")) {
                    threadId = threadId.substring(0, threadId.indexOf("&"));
                }
            }
        }
        intent.putExtra("ThreadId", threadId);
        activity.startActivity(intent);
    }

}
