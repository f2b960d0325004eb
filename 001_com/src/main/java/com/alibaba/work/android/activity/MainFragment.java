/*
 * Shows the main page message list. The view starts from the list last saved in CacheManager under
 * "mainResult". Each resume or refresh then shows the progress bar and requests fresh messages
 * through MainMessageApi. MainMsgCallback passes the reply to onMainMsgResult, which moves to the
 * UI thread. There MainMsgUpdateRunnable refills mainMessages, hides the progress bar and saves
 * the list back to the cache. Alongside this, a version check starts whenever the fragment resumes
 * or becomes visible, and it is cancelled when the fragment pauses.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.aliwork.api.MainMessageApi;
import com.alibaba.aliwork.framework.domains.mainpage.MainMessageItemDomain;
import com.alibaba.aliwork.framework.domains.mainpage.MainMsgDomainResult;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;
import com.alibaba.work.android.adapter.MessageListAdapter;
import com.alibaba.work.android.storage.cache.local.CacheManager;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.NetworkInfoUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.UpdateChecker;
import com.alibaba.work.android.utils.UpdateDownloader;
import com.alibaba.work.android.widget.ProgressArcDrawable;
import com.alibaba.work.android.widget.asr.PullRefreshAsrListView;

import java.util.ArrayList;

public class MainFragment extends BaseFragment implements WorkMainFragmentActivity.Refreshable {
    
    /**
     * Refilled in place by initView and MainMsgUpdateRunnable rather than replaced, because this
     * is the list handed to the adapter.
     */
    ArrayList<MainMessageItemDomain> mainMessages;
    
    ProgressBar progressBar;
    

    private ListView listView;
    
    MessageListAdapter messageAdapter;
    
    private TextView searchBox;
    
    private PullRefreshAsrListView pullRefreshListView;
    
    public MainFragment() {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Holds only the most recent version check, so it can be cancelled on pause or before a new
     * check starts.
     */
    private UpdateChecker updateChecker = null;
    
    private void checkForUpdate() {
        // Skips the check when offline or while an update dialog or download is already active, so
        // a resume during those never starts a second check.
        if (NetworkInfoUtils.isNetworkConnected(getActivity())
            && !UpdateChecker.updateDialogShowing && !UpdateDownloader.isDownloading) {
            if (updateChecker != null) {
                updateChecker.cancelVersionRequest();
            }
            updateChecker = new UpdateChecker(getActivity());
            updateChecker.requestVersionCheck(false);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.work_main_fragment, container, false);
        initView(root);
        return root;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        checkForUpdate();
    }
    
    private void initView(View root) {
        mainMessages = new ArrayList<MainMessageItemDomain>();
        searchBox = (TextView) root.findViewById(R.id.search_box);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        progressBar.setIndeterminateDrawable(new ProgressArcDrawable.ProgressDrawableBuilder(getActivity())
            .setInterpolator(new DecelerateInterpolator()).setReversed(false).build());
        progressBar.setVisibility(View.GONE);
        pullRefreshListView = (PullRefreshAsrListView) root.findViewById(R.id.main_msg_list);
        pullRefreshListView.setPullEnabled(true);
        pullRefreshListView.setRecognizeListener(new SpeechRecognizeListener(this));
        searchBox.setOnClickListener(searchClickListener);
        
        listView = (ListView) pullRefreshListView.getContentView();
        pullRefreshListView.setVisibility(View.VISIBLE);
        View tips = root.findViewById(R.id.tips);
        pullRefreshListView.setHintView(tips);
        messageAdapter = new MessageListAdapter(getActivity());
        messageAdapter.setItems(mainMessages);
        listView.setAdapter(messageAdapter);
        // Shows the last saved list at once, before any network reply. When nothing is stored
        // under the key, the list stays empty until a reply arrives.
        ArrayList<MainMessageItemDomain> resultMessages = (ArrayList<MainMessageItemDomain>) CacheManager.getInstance().get(getActivity(),
            "mainResult");
        if (resultMessages != null) {
            mainMessages.clear();
            mainMessages.addAll(resultMessages);
            messageAdapter.notifyDataSetChanged();
        }
    }
    
    private void refreshData() {
        // Jumps back to the first row below the header before reloading.
        listView.setSelectionAfterHeaderView();
        if (ConnectivityUtils.isAnyNetworkConnected(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            MainMessageApi.getMainMessage(new MainMsgCallback(this));
        } else {
            // Offline, the progress bar is not shown and the cached list stays as it is.
            ToastUtils.showToast(getString(R.string.network_fail));
        }
    }
    
    View.OnClickListener searchClickListener = new MainSearchClickListener(this);
    
    /**
     * MainMsgCallback calls this with null on failure. A result that arrives after the activity is
     * gone or finishing is dropped instead of touching views.
     */
    public void onMainMsgResult(MainMsgDomainResult mainMsgDomainResult) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new MainMsgUpdateRunnable(this, mainMsgDomainResult));
    }
    
    @Override
    public void onPageLeave() {
        refreshData();
    }
    
    @Override
    public void refresh() {
        listView.smoothScrollToPosition(0);
        // Scrolls to the top, then reloads through the same path as onPageLeave.
        onPageLeave();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            checkForUpdate();
        }
        super.onHiddenChanged(hidden);
    }
    
    @Override
    public void onPause() {
        // Cancels any pending version request. onResume, or showing the fragment again, starts a
        // new one.
        if (updateChecker != null) {
            updateChecker.cancelVersionRequest();
        }
        super.onPause();
    }
    
    @Override
    public void onStart() {
        pullRefreshListView.getAsrAnimView().checkService();
        super.onStart();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
