/*
 * Shows one paged list of weekly reports, chosen by the "type" argument: 0 toMe, 1 fromMe,
 * anything else drafts. Pages of 30 are loaded through WeeklyReportApi. Pull-to-refresh, the
 * footer button and scrolling to the end each set a page mode and call requestPage.
 * WeeklyReportsCallback and DeletePublishCallback reply with numbered messages to the handler,
 * which updates the shared reports list and adapter on the main thread. The draft list (type 2)
 * also supports deleting several reports at once through SelectionHolder, which the item listeners
 * fill.
 */
package com.alibaba.android.weekly.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.api.WeeklyReportApi;
import com.alibaba.aliwork.framework.domains.report.WeeklyMainMode;
import com.alibaba.aliwork.framework.domains.report.WeeklyWorkReportsDomain;
import com.alibaba.android.weekly.adapter.WeeklyMainAdapter;
import com.alibaba.android.weekly.util.ToastHelper;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.PullToRefreshBase;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeeklyListFragment extends
		BaseFragment implements Handler.Callback, View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener {
	private PullToRefreshListView pullToRefreshList;
	private ListView listView;
	RelativeLayout pickedLayout;
	Button completeButton;
	WeeklyMainAdapter adapter;
	private View footerView;
	private Button showMoreButton;
	private TextView loadingText;
	Handler handler;
	SelectionHolder selection;
	/**
	 * Gates refresh(): it stays true until a refresh is started with a network connected.
	 */
	private boolean canLoad;
	/**
	 * Decides how requestPage sets pageIndex and how handleMessage merges results: refresh
	 * replaces the list, show-more appends to it.
	 */
	private int pageMode = PAGE_MODE_REFRESH;
	ArrayList<WeeklyMainMode> reports = new ArrayList<WeeklyMainMode>();
	
	private final static int PAGE_MODE_REFRESH 		= 101;
	private final static int PAGE_MODE_SHOW_MORE 	= 102;
	/**
	 * One past the last visible position, set by onScroll and compared in onScrollStateChanged.
	 */
	private int lastVisibleIndex = -1;
	/**
	 * Set before each request and cleared by WeeklyReportsCallback on both outcomes; it blocks
	 * scroll-triggered loads while one is running.
	 */
	boolean loading = false;
	
	private final static int PAGE_SIZE = 30;
	/**
	 * 1-based page number sent to the server.
	 */
	private int pageIndex = 1;
	
	int type = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weekly, container, false);
		// Created before any request can start, and nulled in onDestroy so late callbacks drop
		// their results.
		handler = new Handler(this);
		
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.work_common_list_footer_view_show_more, null);
        showMoreButton = (Button) footerView.findViewById(R.id.btnShowMore);
        loadingText = (TextView) footerView.findViewById(R.id.tvLoading);
        showMoreButton.setOnClickListener(this);
        pullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.lv_weekly);
        
        pickedLayout = (RelativeLayout) view.findViewById(R.id.lytPicked);
        completeButton = (Button) view.findViewById(R.id.btnComplete);
        completeButton.setOnClickListener(this);
        
        listView = pullToRefreshList.getRefreshableView();
        adapter = new WeeklyMainAdapter(getActivity(), reports);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new WeeklyListItemClickListener(this));
        listView.setOnItemLongClickListener(new WeeklyListItemLongClickListener(this));
        // The footer stays invisible until the first page arrives in handleMessage.
        footerView.setVisibility(View.INVISIBLE);
        
        pullToRefreshList.setOnRefreshListener(this);
        pullToRefreshList.setOnScrollListener(this);
        
        // Only the toMe list loads by itself; the other lists wait for refresh().
        if(type == 0){
        	refresh();
        }
        
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Bundle.getInt returns 0 for a missing key, so a fragment without this argument behaves
		// as the toMe list.
		type = getArguments().getInt("type");
		canLoad = true;
	}
	
	/**
	 * 刷新数据
	 */
	public void refresh(){
		if(canLoad){
			pullToRefreshList.setRefreshing();
			onRefresh();
			// After a refresh with a network connected, canLoad becomes false and later refresh()
			// calls do nothing. Without a network it stays true, so the next call tries again.
			canLoad = !ConnectivityUtils.isAnyNetworkConnected(getActivity());
		}
	}
	
	private void requestPage(){
		// Offline, the refreshing indicator is closed and neither pageIndex nor loading changes.
		if(!ConnectivityUtils.isAnyNetworkConnected(getActivity())){
			ToastUtils.showToast("网络连接失败，请检查网络设置！");
			pullToRefreshList.onRefreshComplete();
			return;
		}
		
		if (pageMode == PAGE_MODE_REFRESH) {
			pageIndex = 1;
		} else if (pageMode == PAGE_MODE_SHOW_MORE) {
			showMoreButton.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            // Incremented before the request is sent; case 2 of handleMessage undoes it if the
            // request fails.
            pageIndex++;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(PAGE_SIZE));
		if(type == 0){
			params.put("type", "toMe");
		}else if(type == 1){
			params.put("type", "fromMe");
		}else {
			 // Any type other than 0 or 1 asks for drafts instead of a direction.
			 params.put("finishStatus", "draft");
		}
		params.put("token", XyjApplication.accessToken);
		
		loading = true;
		WeeklyReportApi.getWorkReports(params, new WeeklyReportsCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnComplete:
			adapter.exitEditMode();
			pickedLayout.setVisibility(View.GONE);
			deleteSelected();
			break;
		case R.id.btnShowMore:
			pageMode = PAGE_MODE_SHOW_MORE;
			requestPage();
			break;
		default:
			break;
		}
	}
	
	private void deleteSelected(){
		// The long-click listener creates selection before it shows the complete button.
		if(selection.size() > 0){
			WeeklyReportApi.removeWorkReport(selection.getSelectedIds(), new DeletePublishCallback(this));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count includes the footer and any list headers. With a count of 32, loading starts
		// only when scrolling stops with lastVisibleIndex at 32, the final row.
		int len = view.getAdapter().getCount() - 1;
		int len2 = len + 1;

		if (SCROLL_STATE_IDLE == scrollState && lastVisibleIndex == len2 && !loading) {
			pageMode = PAGE_MODE_SHOW_MORE;
			requestPage();
		}
	}
	@Override
	public void onRefresh() {
		pageMode = PAGE_MODE_REFRESH;
		requestPage();
	}
	/**
	 * 退出多选模式
	 * @return 是否已经处于多选状态
	 */
	public boolean exitSelectionMode(){
		// Only the draft list (type 2) has a selection mode.
		if(type == 2 && adapter.isEditMode()){
			adapter.exitEditMode();
			pickedLayout.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			pullToRefreshList.onRefreshComplete();
			// A refresh clears the old rows only once the new page arrives, so the list keeps its
			// content while loading.
			if(pageMode == PAGE_MODE_REFRESH){
				reports.clear();
			}
			footerView.setVisibility(View.VISIBLE);
            showMoreButton.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            WeeklyWorkReportsDomain result = (WeeklyWorkReportsDomain) msg.obj;
            if(result.getValues().size() > 0){
            	reports.addAll(result.getValues());
            }
            adapter.notifyDataSetChanged();
            
            // With 30 rows and maxCount 45 the footer offers more; at 45 of 45 it says there is no
            // more; with 0 rows it shows the no-data text.
            if(reports.size() == 0){
            	showMoreButton.setText("亲，没有数据哦！");
            }else if (reports.size() >= result.getMaxCount()) {
                showMoreButton.setText("没有更多了");
            } else {
                showMoreButton.setText("加载更多");
            }
			break;
			
		case 2:
			pullToRefreshList.onRefreshComplete();
			if(pageMode == PAGE_MODE_SHOW_MORE){
				// Rolls back the show-more increment: a failed request for page 3 leaves pageIndex
				// at 2, so the next attempt asks for page 3 again.
				pageIndex--;
			}
			break;
			
		case 3:
			ToastHelper.showToast(getActivity(), "删除成功！");
			// Reloads from page 1 after a successful delete and then empties the selection.
			onRefresh();
			selection.clearSelected();
			break;
			
		case 4:
			ToastHelper.showToast(getActivity(), "删除失败！");
			break;

		default:
			break;
		}
		
		// Returning false lets Handler fall through to its own handleMessage, which does nothing
		// on a plain Handler.
		return false;
	}
	
	@Override
	public void onDestroy() {
		if(handler != null){
			// Passing null removes every pending message and callback for this handler.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Selected draft reports keyed by id, kept in selection order and capped at 100 entries.
	 */
	public static class SelectionHolder{
		protected Map<String, WeeklyMainMode> selectedModes = new LinkedHashMap<String, WeeklyMainMode>();
		private int maxSelected = 100;
		public SelectionHolder(){
			
		}
		
		/**
		 * @return 是否发生了改变
		 */
		public boolean addSelected(WeeklyMainMode report){
			// Re-adding an id replaces its entry without growing the map but still returns true.
			// At 100 entries nothing is added and false is returned.
			if(report != null && selectedModes.size() < maxSelected){
				selectedModes.put(report.getId(), report);
				return true;
			}
			return false;
		}
		
		public void removeSelected(String id){
			// Null or empty ids are ignored.
			if(id != null && id.length() != 0){
				selectedModes.remove(id);
			}
		}
		
		public void clearSelected(){
			selectedModes.clear();
		}
		
		public int size(){
			return selectedModes.size();
		}
		
		public String getSelectedIds(){
			StringBuffer ids = new StringBuffer();
			for(Map.Entry<String, WeeklyMainMode> entry:selectedModes.entrySet()){
				// Every id gets a trailing comma, as in "a,b,", and an empty selection yields an
				// empty string.
				ids.append(entry.getValue().getId() + ",");
			}
			return ids.toString();
		}
		
	}

}
