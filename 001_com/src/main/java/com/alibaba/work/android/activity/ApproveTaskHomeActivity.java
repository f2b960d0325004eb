package com.alibaba.work.android.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.approvegroup.ApproveGroupEntity;
import com.alibaba.aliwork.framework.domains.approvetasks.ApproveTaskEntity;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.ApproveGroupAdapter;
import com.alibaba.work.android.adapter.ApproveTaskAdapter;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ApproveTaskHomeActivity extends BaseActivity implements View.OnClickListener {
    final private static String TAG = ApproveTaskHomeActivity.class.getSimpleName();
	
	private View selectLayout;
	TextView selectTitle;
	ImageView arrowImage;
	
	private Button switchTodo, switchDone, switchCreate;
	private ImageButton backButton, refreshButton;
	
	Handler handler;
	
	ListView taskList;
	
	PullToRefreshListView refreshList;
	
	private View loadingView, footerView;
	
	private Button showMoreButton;
	
	private TextView loadingMoreText;
	
	private ApproveTaskAdapter taskAdapter;
	
	private PopupWindow systemPopup;
	private ListView systemList;
	
	ApproveGroupAdapter systemAdapter;
	
	TextView emptyPrompt;
	
	/**
	 * Sent as the listType parameter; it also selects the tab type passed to the task adapter.
	 */
	String listType = "todo";// todo done create
	String systemType = "";
	String sourceId = "";

	private int pageSize = 10;
	/**
	 * Starts equal to pageSize, so before any load the list counts as a full page and more may be
	 * requested.
	 */
	int loadedCount = pageSize;
	int pageIndex = 1;

	List<ApproveGroupEntity> groups = new ArrayList<ApproveGroupEntity>();
	List<ApproveTaskEntity> tasks = new ArrayList<ApproveTaskEntity>();
	
	/**
	 * Zero means no group request has been made yet; any other value is cancelled before the next
	 * request and in onDestroy.
	 */
	private int groupRequestId = 0;
	private int taskRequestId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.approve_task_home);
		
		selectLayout = findViewById(R.id.approveTaskSelect);
		selectTitle = (TextView)selectLayout.findViewById(R.id.approveTaskSelectTitle);
		selectLayout.setOnClickListener(this);
		
		arrowImage = (ImageView)findViewById(R.id.workShareTypeChange);
		
		switchTodo = (Button)findViewById(R.id.approveTaskSwitchTodo);
		switchDone = (Button)findViewById(R.id.approveTaskSwitchDone);
		switchCreate = (Button)findViewById(R.id.approveTaskSwitchCreate);
		
		switchTodo.setOnClickListener(this);
		switchDone.setOnClickListener(this);
		switchCreate.setOnClickListener(this);
		
		switchTodo.setSelected(true);
		
		loadingView = findViewById(R.id.approveTaskLoading);
		emptyPrompt = (TextView)findViewById(R.id.approveTaskEmptyPrompt);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.work_common_list_footer_view_show_more, null);
		showMoreButton = (Button)footerView.findViewById(R.id.btnShowMore);
		loadingMoreText = (TextView)footerView.findViewById(R.id.tvLoading);
		showMoreButton.setOnClickListener(this);

		backButton = (ImageButton)findViewById(R.id.btnBackTask);
		backButton.setOnClickListener(this);
		
		refreshButton = (ImageButton)findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(this);
		
		handler = new Handler();
		
		loadGroups();
		
		initSystemMenu();
		
		initList();
		loadPage(1);
		
		showLoading();
	}
	

	@Override
	public void onClick(View v) {
		if(v.getId() == selectLayout.getId()) {
			toggleSystemPopup();
			
			// Marks the current systemType in the menu each time the popup is toggled, so the
			// highlight follows the selected filter.
			systemAdapter.setSelectedSystemType(systemType);
			systemAdapter.notifyDataSetInvalidated();
		} else if(v.getId() == switchTodo.getId()) {
			// systemType and sourceId are not reset here, so the current system filter carries
			// over to the new tab.
			listType = "todo";
			showLoading();
			
			switchTodo.setSelected(true);
			switchDone.setSelected(false);
			switchCreate.setSelected(false);
			
			loadPage(1);
			loadGroups();
		} else if(v.getId() == switchDone.getId()) {
			listType = "done";
			showLoading();
			
			switchTodo.setSelected(false);
			switchDone.setSelected(true);
			switchCreate.setSelected(false);
			
			loadPage(1);
			
			loadGroups();
		} else if(v.getId() == switchCreate.getId()) {
			listType = "create";
			showLoading();
			
			switchTodo.setSelected(false);
			switchDone.setSelected(false);
			switchCreate.setSelected(true);
			
			loadPage(1);
			
			loadGroups();
		} else if(v.getId() == showMoreButton.getId()) {
			// Asks for more tasks with action 2, which keeps the current pageIndex instead of
			// resetting it.
			loadPage(2);
		} else if (v.getId() == backButton.getId()) {
			goBack();
		} else if(v.getId() == refreshButton.getId()) {
			showLoading();
			loadPage(1);
			
			loadGroups();
		}
	}
	
	/**
	 * 加载完成后调用,结束刷新并更新底部按钮和加载视图
	 */
	final void onLoadFinished() {
        refreshList.onRefreshComplete();
	    // With pageSize 10, a load of 7 tasks hides the button as the last page, while a load of
	    // 10 shows it.
	    if (loadedCount < pageSize) {
	        showMoreButton.setVisibility(View.GONE);
	    }
	    else {
	        showMoreButton.setVisibility(View.VISIBLE);
	    }
	    loadingMoreText.setVisibility(View.GONE);
	    loadingView.setVisibility(View.GONE);
	    
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key calls finish; the event still goes on to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
        }

        return super.onKeyDown(keyCode, event);
    }
    
    private void goBack() {
        finish();
    }
	
	final void showLoading() {
	    emptyPrompt.setVisibility(View.GONE);
	    refreshList.setVisibility(View.GONE);
	    loadingView.setVisibility(View.VISIBLE);
	}
	
	final void toggleSystemPopup() {
		if(systemPopup.isShowing()) {
			systemPopup.dismiss();
			arrowImage.setImageResource(R.drawable.approve_arrow_down);
	    } else {
	    	// Half the width difference, used to centre the popup under the title. With a popup of
	    	// 570 px and a title of 300 px, the offset is 285 − 150 = 135, so the popup opens 135
	    	// px to the left.
	    	int systemPopupLeftOffset = (systemPopup.getWidth() / 2 - selectLayout.getWidth() / 2);
	    	
	    	systemPopup.showAsDropDown(selectLayout, -systemPopupLeftOffset, 0);
			arrowImage.setImageResource(R.drawable.approve_arrow_up);
	    }
	}
	
	/**
	 * Shows the group whose systemType matches the current one, as "name(count)". If none matches,
	 * it falls back to the group of type "ALL", which is only recorded because an unmatched search
	 * scans the whole list.
	 */
	final void updateTitle() {
		try {
			ApproveGroupEntity allGroup = null;
			boolean matched = false;
			for(ApproveGroupEntity group : groups) {
				if(systemType.equals(group.getSystemType())) {
					selectTitle.setText(group.getSourceName() + "(" + group.getCount() + ")");
					matched = true;
					break;
				} else {
					if("ALL".equals(group.getSystemType())) {
						allGroup = group;
					}
				}
			}
			
			if(!matched && allGroup != null) {
				selectTitle.setText(allGroup.getSourceName() + "(" + allGroup.getCount() + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initSystemMenu() {
		systemAdapter = new ApproveGroupAdapter(this);
		systemAdapter.setGroups(groups);
		
		View contentView = LayoutInflater.from(context).inflate(R.layout.approve_top_menu, null);
		
		systemList = (ListView)contentView.findViewById(R.id.system_list);
		systemList.setAdapter(systemAdapter);
		systemList.setOnItemClickListener(new ApproveGroupItemClickListener(this));

		// The width is fixed at 190 dp, which toggleSystemPopup relies on through getWidth.
		systemPopup = new PopupWindow(contentView, AndroidUtils.dpToPx(this, 190.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a background drawable for outside touches to dismiss it, together with
		// setOutsideTouchable.
		systemPopup.setBackgroundDrawable(new BitmapDrawable());
		systemPopup.setOutsideTouchable(true);
		systemPopup.setFocusable(true);
		systemPopup.setOnDismissListener(new ArrowDownOnDismissListener(this));
		
		try {
			//Set All As Initial Title
			for(ApproveGroupEntity group : groups) {
				if("ALL".equals(group.getSystemType())) {
					selectTitle.setText(group.getSourceName() + "(" + group.getCount() + ")");
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadGroups() {
		if(groupRequestId != 0) {
		    com.alibaba.aliwork.api.ApprovalApi.cancelRequests(groupRequestId);
		}
		// The new id lets the next call or onDestroy cancel this request.
		groupRequestId = new Random().nextInt();
		Map<String, String> params = new HashMap<String, String>();
		params.put("listType", listType);
		com.alibaba.aliwork.api.ApprovalApi.getApproveGroups(groupRequestId, params, new ApproveGroupCallback(this));
	}

	private void initList() {
		refreshList = (PullToRefreshListView)findViewById(R.id.pullToRefreshApproveTask);
		
		taskList = refreshList.getRefreshableView();
		// The footer is added before any adapter is set on the list.
		taskList.addFooterView(footerView);
		taskList.setFooterDividersEnabled(false);
		taskList.setOnItemClickListener(new ApproveTaskItemClickListener(this));
		
		refreshList.setOnRefreshListener(new ApproveTaskRefreshListener(this));
		refreshList.setOnScrollListener(new ApproveTaskScrollListener(this));
	}
	
	final void onListScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
			// getCount includes the footer, so this fires once the footer row is visible after
			// scrolling stops. It loads the next page only if the last load filled a whole page.
			if (view.getLastVisiblePosition() == view.getCount() - 1 &&
					loadedCount >= pageSize) {
				loadPage(2);
			}
			break;
		}
	}
	
	final void loadPage(int action) {
	    // These views are checked for null because loadPage may run before or without the footer
	    // views being set up.
	    if (showMoreButton != null && loadingMoreText != null) {
    	    showMoreButton.setVisibility(View.GONE);
    	    loadingMoreText.setVisibility(View.VISIBLE);
	    }
	    
	    if (taskRequestId != 0) {
	        com.alibaba.aliwork.api.ApprovalApi.cancelRequests(taskRequestId);
	    }
	    // Any other action keeps pageIndex, so the same request parameters carry the current page
	    // index.
	    if (action == 1) {
    	    pageIndex = 1;
	    }
	    taskRequestId = new Random().nextInt();
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("listType", listType);
	    params.put("pageSize", String.valueOf(pageSize));
	    params.put("pageIndex", String.valueOf(pageIndex));
	    params.put("sourceId", sourceId);
	    params.put("systemType", systemType);
        com.alibaba.aliwork.api.ApprovalApi.getApproveTasks(taskRequestId, params, new ApproveTaskListCallback(this, action));
	}

	final void initTaskAdapter() {
	    // A new adapter is built over the shared tasks list, tagged with the current tab so rows
	    // render for that list type.
	    taskAdapter = new ApproveTaskAdapter(this, tasks);
	    taskAdapter.setTabType(listType);
        taskList.setAdapter(taskAdapter);
	}
	
	@Override
	protected void onDestroy() {
	    // Cancelling here keeps callbacks from arriving for a destroyed activity.
	    if (groupRequestId != 0) {
	        com.alibaba.aliwork.api.ApprovalApi.cancelRequests(groupRequestId);
	    }
	    if (taskRequestId != 0) {
	        com.alibaba.aliwork.api.ApprovalApi.cancelRequests(taskRequestId);
	    }
	    if (handler != null) {
	        // A null token removes every pending callback and message, and handler is then set to
	        // null.
	        handler.removeCallbacksAndMessages(null);
	        handler = null;
	    }
		super.onDestroy();
	}
	
	
}
