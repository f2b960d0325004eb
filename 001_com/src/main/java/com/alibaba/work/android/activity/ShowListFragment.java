/*
 * Shows a list inside a pull-to-refresh view that also takes voice input, and declares
 * ContactNameCallback, which the history and hot list fragments use too. The host passes in the
 * adapter, the item click listener and the callback through setters, which it may call before or
 * after the view exists: values are kept in fields and applied in initViews, or applied at once if
 * the ListView is already built. ShowListRecognizeListener reads callback to report recognized
 * contact names. refresh redraws the list, and onResume checks that the speech service is usable.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.widget.asr.PullRefreshAsrListView;

import java.util.Random;

public class ShowListFragment extends Fragment {
    
    /**
     * UI
     */
    private PullRefreshAsrListView refreshListView;
    private ListView listView;
    
    /**
     * listview内容适配器
     */
    private BaseAdapter adapter;
    
    /**
     * 列表点击回调
     */
    private AdapterView.OnItemClickListener itemClickListener;
    
    /**
     * Package-private so ShowListRecognizeListener can read it. While it is null, recognized names
     * are dropped.
     */
    ContactNameCallback callback;
    
    /**
     * The host implements this to receive the contact name pinyin picked out of a voice
     * recognition result. It receives only non-empty names.
     */
    public interface ContactNameCallback {
        
        void onContactName(String name);
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_list, container, false);
        initViews(view);
        return view;
    }
    
    /**
     * 设置适配器
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Before onCreateView the ListView is still null, so the adapter is only stored here and
        // initViews attaches it later.
        if (listView != null) {
            listView.setAdapter(this.adapter);
        }
    }
    
    public void setCallback(ContactNameCallback callback) {
        this.callback = callback;
    }
    
    /**
     * 列表点击事件
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (listView != null) {
            listView.setOnItemClickListener(this.itemClickListener);
        }
    }
    
    /**
     * Tells the adapter its data changed so the list redraws. It does nothing until an adapter has
     * been set.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 初始化UI
     */
    private void initViews(View view) {
        refreshListView = (PullRefreshAsrListView) view.findViewById(R.id.pull_refresh_list);
        // Replaces the layout's id with a random int. After this, a findViewById lookup by
        // R.id.pull_refresh_list no longer finds this view.
        refreshListView.setId(new Random().nextInt());
        //允许
        refreshListView.setPullEnabled(true);
        // The content view is cast to ListView. The next two lines apply whatever the setters
        // stored before the view was built, which may be null.
        listView = (ListView) refreshListView.getContentView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        refreshListView.setRecognizeListener(new ShowListRecognizeListener(this));
        refreshListView.setHintView(view.findViewById(R.id.tips));
    }
    
    @Override
    public void onResume() {
        //检查语音识别是否可用
        refreshListView.getAsrAnimView().checkService();
        // refreshListView is assigned only in onCreateView, so this relies on the view having been
        // created first.
        super.onResume();
    }
}
