/*
 * Shows a grid of app entries, filling it from the local cache under "workAppCenter" in onStart
 * and then from AppCenterApi when the cache was empty or more than five minutes have passed since
 * the last fetch. The network reply arrives through AppCenterLoadCallback, which posts message 101
 * or 102 to this fragment's Handler. handleMessage then sorts the list with
 * AppItemOrderComparator, swaps it into the adapter's backing list and writes it back to the
 * cache. requestId is nonzero while a request is in flight, and the callback sets it back to 0.
 * Separate listener classes, each holding this fragment, handle taps on grid cells and on the
 * settings button.
 */
package com.alibaba.work.android.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.alibaba.aliwork.api.AppCenterApi;
import com.alibaba.aliwork.framework.domains.appcenter.AppItemDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;
import com.alibaba.work.android.adapter.AppItemAdapter;
import com.alibaba.work.android.storage.cache.local.CacheManager;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.widget.ProgressArcDrawable;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 应用中心Fragment入口
 */
public class AppCenterFragment extends BaseFragment implements Handler.Callback, WorkMainFragmentActivity.Refreshable {
    /**
     * Package-visible so AppItemClickListener can use it as its log tag.
     */
    static final String TAG = AppCenterFragment.class.getSimpleName();
    private Button settingButton;
    private GridView appGrid;
    private ProgressBar loadingBar;
    /**
     * Package-visible so AppCenterLoadCallback can post to it. onDestroy sets it to null, and the
     * callback checks for null before posting, so a reply that arrives after destruction is
     * dropped.
     */
    Handler handler;
    // 数据
    private List<AppItemDomain> appItems;
    /**
     * Wraps appItems itself, so appItems is cleared and refilled rather than replaced;
     * notifyDataSetChanged then redraws the grid from that shared list.
     */
    private AppItemAdapter appAdapter;
    // 防止重复请求
    int requestId = 0;

    // 标记何时刷新
    private static long lastRefreshTime = 0;
    /**
     * Set only by loadCachedApps: true when the cache held no entries, which forces a fetch
     * regardless of the five-minute window.
     */
    private boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler(Callback) binds to the Looper of the thread running onCreate, so handleMessage
        // runs on that thread and may touch views.
        handler = new Handler(this);
        appItems = new LinkedList<AppItemDomain>();
        // Built once here, before onCreateView, so initViews can attach it to the grid.
        appAdapter = new AppItemAdapter(appItems, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_appcenter_fragment, container, false);
        // Relies on appAdapter already existing, which onCreate guarantees because it runs before
        // onCreateView.
        initViews(view);
        return view;
    }

    /**
     * One listener instance per fragment, created at field initialisation and reused whenever the
     * views are rebuilt.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);

    private void initViews(View view) {
        settingButton = (Button) view.findViewById(R.id.info_setting);
        appGrid = (GridView) view.findViewById(R.id.appCenter);
        appGrid.setAdapter(appAdapter);
        loadingBar = (ProgressBar) view.findViewById(R.id.progress_loading);
        // Replaces the progress bar's spinner with a ProgressArcDrawable that uses decelerating,
        // non-reversed motion.
        ProgressArcDrawable progressDrawable = new ProgressArcDrawable.ProgressDrawableBuilder(getActivity())
                .setInterpolator(new DecelerateInterpolator())
                .setReversed(false)
                .build();
        loadingBar.setIndeterminateDrawable(progressDrawable);

        settingButton.setOnClickListener(new AppCenterSettingClickListener(this));
        appGrid.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so both the cache reload and the refresh
        // check repeat each time.
        loadCachedApps();
    }

    /**
     * 如果缓存中有数据则加载缓存中的数据
     */
    private void loadCachedApps() {
        // 加载缓存数据
        LinkedList<AppItemDomain> cachedApps = (LinkedList<AppItemDomain>) CacheManager.getInstance().get(getActivity(), "workAppCenter");
        // A null cache entry and an empty cached list are treated the same: the current items stay
        // and a network fetch is requested.
        if (cachedApps != null && cachedApps.size() > 0) {
            // Clear then addAll keeps the same list object that the adapter holds.
            appItems.clear();
            appItems.addAll(cachedApps);
            appAdapter.notifyDataSetChanged();
            needRefresh = false;
        } else {
            needRefresh = true;
        }

        // 网络刷新
        long now = System.currentTimeMillis();
        // 5 * 60 * 1000 = 300000 ms. lastRefreshTime is static, so every instance in the process
        // shares it. It starts at 0, so the first check in a process fetches whenever a network is
        // connected. Example: last fetch at t and now t + 200000 means no fetch unless the cache
        // was empty.
        if ((needRefresh || (now - lastRefreshTime) > (5 * 60 * 1000)) && ConnectivityUtils.isAnyNetworkConnected(getActivity())) {
            // do request
            lastRefreshTime = now;
            requestApps();
        }
    }

    /**
     * 联网获取应用列表
     */
    private void requestApps() {
        // A nonzero requestId means a fetch is pending, so further calls do nothing until
        // AppCenterLoadCallback resets it.
        if (requestId == 0) {
            requestId = new Random().nextInt();
            loadingBar.setVisibility(View.VISIBLE);
            // Shows the progress bar first; handleMessage hides it again on both outcome messages.
            AppCenterApi.getAppCenter(requestId, new AppCenterLoadCallback(this));
        }
    }

    /**
     * 判断包名是否安装
     */
    public static boolean isAppInstalled(Context context, String pckName) {
        boolean isInstalled = false;
        // A blank package name returns false without querying the PackageManager.
        if (!StringUtils2.isBlank(pckName)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // Only the lookup matters; the returned ApplicationInfo is discarded.
                // GET_UNINSTALLED_PACKAGES widens the lookup to packages whose data was kept after
                // uninstall.
                packageManager.getApplicationInfo(pckName, PackageManager.GET_UNINSTALLED_PACKAGES);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isInstalled = false;
            }
        }
        return isInstalled;
    }

    @Override
    public void refresh() {
        // 如果本地没有任何数据或者需要刷新(5*60s)，触发网络刷新
        long now = System.currentTimeMillis();
        // Unlike loadCachedApps, this checks the items currently shown rather than needRefresh, so
        // it can be triggered from outside without reloading the cache.
        if ((appItems.size() == 0 || now - lastRefreshTime > (5 * 60 * 1000)) && ConnectivityUtils.isAnyNetworkConnected(getActivity())) {
            // do request
            lastRefreshTime = now;
            requestApps();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // 101 and 102 are the only codes sent, both from AppCenterLoadCallback; any other code is
        // ignored.
        switch (message.what) {
            // 列表下载成功
            case 101:
                loadingBar.setVisibility(View.GONE);
                // A successful HTTP reply with null content is reported to the user the same way
                // as a failed request.
                List<AppItemDomain> appCenter = (List<AppItemDomain>) message.obj;
                if (appCenter != null) {
                    // The received list is sorted in place by orderNum before it is copied into
                    // appItems.
                    Collections.sort(appCenter, new AppItemOrderComparator(this));
                    appItems.clear();
                    appItems.addAll(appCenter);
                    appAdapter.notifyDataSetChanged();
                    // Stores the sorted list under the same key that loadCachedApps reads on the
                    // next onStart.
                    CacheManager.getInstance().put(getActivity(), "workAppCenter", appItems);
                } else {
                    ToastUtils.showToast("请求列表失败");
                }
                break;
            // 列表下载失败
            case 102:
                loadingBar.setVisibility(View.GONE);
                ToastUtils.showToast("请求列表失败");
                break;
        }
        // Returning false lets Handler also run its own handleMessage, which by default does
        // nothing.
        return false;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops any queued 101/102 messages so handleMessage cannot touch views after
            // destruction; the null handler then stops the callback from posting new ones.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

}
