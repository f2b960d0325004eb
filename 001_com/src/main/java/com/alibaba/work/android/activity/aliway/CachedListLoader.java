/*
 * Loads the last cached thread-list JSON in the background and passes it to the list fragment's
 * addItems on the main thread. handleResponse writes the cache under the same key, so the next
 * start first shows the last "init" or "up" page.
 */
package com.alibaba.work.android.activity.aliway;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.work.android.storage.cache.local.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

class CachedListLoader extends AsyncTask{
    final AliwayListFragment fragment;
    CachedListLoader(AliwayListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object data) {
        deliverItems((JSONObject) data);
    }

    /**
     * Returns null for a missing or empty entry or for text that does not parse, and addItems then
     * changes nothing.
     */
    protected JSONObject loadInBackground(Void... params) {
        CacheManager cacheManager = CacheManager.getInstance();
        String cacheJson = (String) cacheManager.get(fragment.getActivity(), "aliwayListFragment");
        if (!TextUtils.isEmpty(cacheJson)) {
            try {
                return new JSONObject(cacheJson);
            } catch (JSONException e) {
                Log.e("AliwayListActivity", e.getMessage(), e);
            }
        }
        return null;
    }

    protected void deliverItems(final JSONObject json) {
        // 缓存数据加载完
        fragment.addItems(json);
    }
}
