/*
 * Feeds a list view with either the saved search history or live POI search results, and mode
 * tells which one is showing. performSearch starts a new PoiSearchEngine for each keyword and
 * cancels the previous one. Results come back through AdapterResultForwarder and ResultUpdateTask
 * on the Handler, which is also handed to every row view. History changes stay in memory until
 * saveHistory is called.
 */
package com.alibaba.aliwork.alipng.search.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.aliwork.alipng.MapState2;
import com.alibaba.aliwork.alipng.pathsearch.view.SearchListItemView;
import com.alibaba.aliwork.alipng.search.data.PoiSearchEngine;
import com.alibaba.aliwork.alipng.search.data.SearchHistoryStore;
import com.alibaba.work.android.R;
import com.taobao.aliglmap.mapcore.POIInfo;

import java.util.ArrayList;
import java.util.Locale;

public class SearchResultAdapter extends BaseAdapter {

    ArrayList<POIInfo> items;

    /**
     * 0 while history is shown and 1 while search results are expected; ResultUpdateTask and
     * getView both read it.
     */
    int mode = 0;

    PoiSearchEngine searcher;

    Handler handler;

    private Context context;

    private SearchHistoryStore history;

    private MapState2 host;

    public SearchResultAdapter(MapState2 host, Context context, Handler handler) {

        this.handler = handler;

        this.host = host;

        items = new ArrayList<POIInfo>();

        this.context = context;

        history = new SearchHistoryStore(context);

        items.addAll(history.getHistory());
        this.notifyDataSetChanged();
    }

    public void performSearch(String keyword) {

        if (searcher != null) {

            searcher.cancel();
        }

        // A new engine each time, because a cancelled engine never clears its flag.
        searcher = new PoiSearchEngine();

        // Items are cleared and the view refreshed at once, so the list stays empty until results
        // arrive.
        items.clear();
        if (!TextUtils.isEmpty(keyword)) {
            mode = 1;
            // Locale.ENGLISH keeps the upper-casing independent of the device locale. A null
            // location leaves results in the order the search returned them.
            searcher.search(keyword.toUpperCase(Locale.ENGLISH), new AdapterResultForwarder(this), host.getLocation());
        } else {
            items.addAll(history.getHistory());
            mode = 0;
        }
        this.notifyDataSetChanged();
    }

    public void addToHistory(POIInfo info) {

        history.add(info);
    }

    public void clearHistory() {
        history.clear();
        items.clear();
        this.notifyDataSetChanged();
    }

    public void saveHistory() {
        history.saveAsync();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = View.inflate(context,
                    R.layout.aliglmap_search_listitem,
                    null);

            // Icon visibility is set only when a row is first inflated; recycled rows keep what
            // they already had.
            view.findViewById(R.id.img_record).setVisibility(View.VISIBLE);
            view.findViewById(R.id.img_search).setVisibility(View.INVISIBLE);
        }

        SearchListItemView ss = (SearchListItemView) view;

        ss.setHandler(handler);

        ss.setTag(items.get(position));

        if (mode == 0) {
            ss.setMode(0);
        } else {
            ss.setMode(1);
        }

        TextView tv = (TextView) view.findViewById(R.id.text);

        tv.setText(items.get(position).nameCN);

        return view;
    }


}
