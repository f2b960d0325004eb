/*
 * Shows one approval task's details, with its form, history link, action buttons and comment list.
 * onCreate finds the header views inside the comment list, registers a receiver for
 * comment-published broadcasts and calls loadTask. loadTask reads the task id, source id and
 * system type from the current intent and passes them to ApprovalApi with a fresh random request
 * id. onDetailLoaded turns the result into header text, form rows built from Label, Attachment and
 * Table options, footer buttons with an overflow popup, and a new comment adapter. onClick routes
 * every button by view id: 2200 is the comment button, 2100 is the "more" button, and 2000+i is
 * task operation i. Load failures either toast and finish through showError, or pass message 200
 * through the Handler, which does the same.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.api.ApprovalApi;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.FormInfoEntity;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.FormOption;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.GetApproveTaskDetailDomain;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.GetApproveTaskDetailDomainResult;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.RelationPersonInfo;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.Task;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.TaskDto;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.TaskOperation;
import com.alibaba.aliwork.framework.domains.post.PostCommentEntity;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.PostCommentAdapter;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.DateUtils;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.NumericStringUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback, so the Handler built with this sends its messages to
 * handleMessage. It is also the click listener for the fixed header and title-bar views and for
 * every button added through addButton.
 */
public class ApproveTaskDetailActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

	/**
	 * Intent extra keys. loadTask reads them again on every load, so a refresh after onNewIntent
	 * uses the values from the newest intent.
	 */
	private static final String INTENT_TASK_ID = "taskId";
	private static final String INTENT_SOURCE_ID = "sourceId";
	private static final String INTENT_SYSTEM_TYPE = "systemType";
	/**
	 * Message code for a JSON parse failure in onDetailLoaded. handleMessage shows a toast for it
	 * and closes the screen.
	 */
	private static final int MESSAGE_SHOW_LOAD_TASK_DETAIL_FAIL = 200;

	private String taskId;
	private String sourceId;
	private String systemType;
	/**
	 * Set in the JSONException handler just before message 200 is sent, and appended to the toast
	 * in handleMessage.
	 */
	private String errorMessage;
	private RelativeLayout historyLayout;
	private LinearLayout historyView; // 历史视图
	PostCommentAdapter commentAdapter;
	private ListView listView;// comment list
	ProgressDialog loadingDialog;

	Handler handler;
	/**
	 * Regenerated in requestDetail for each load and passed to ApprovalApi with the request
	 * parameters.
	 */
	private int requestId;
	/**
	 * Stays null until the first result with content arrives. onClick checks it before matching
	 * operation ids, and the history click catches any exception it causes.
	 */
	private GetApproveTaskDetailDomain detailDomain;

	// create views for listView
	private View headView; // 任务头部
	private ImageView creatorLogo;
	private TextView creatorNameView;
	private TextView sourceView;
	private TextView statusView;
	private TextView createTimeView;
	private TextView endTimeView;
	private TextView historyStateView;
	private TextView commentsTitleView;
	private ImageButton backButton;
	private ImageButton refreshButton;

	// footer
	private LinearLayout footerLayout;
	private LinearLayout formInfoLayout;// formInfoLayout 表单信息
	private LinearLayout creatorLayout;
	private LinearLayout rootLayout;
	private View lineView; // 评论头部视图
	private View sharpView; // 评论头部视图

	/**
	 * Sized to the full operation count, whether a button sits in the footer or in the popup. Slot
	 * i holds the button whose id is 2000+i.
	 */
	private Button[] operationButtons;
	/**
	 * Created only when there are more operations than the footer can show. The 2100 "more" button
	 * is added in that same branch, so the popup exists whenever that button is clicked.
	 */
	private PopupWindow popupWindow; // 弹出button
	/**
	 * Sets the popup width to screenWidth/(maxVisibleButtons+1). For example, 1080 px / 5 gives
	 * 216 px.
	 */
	private int screenWidth; // 屏幕宽度

	// 初始化变量
	private ProgressDialog downloadDialog; // 下载提示框
	/**
	 * Shares progress with downloadDialog through its handler and is given to each new comment
	 * adapter as its listener.
	 */
	private WorkPostDetailsActivity.DownloadInfo downloadInfo; // 下载进度

	// 发布评论成功后重新加载时是否滚动到底部
	private boolean pendingRefresh = false;
	/**
	 * The footer shows at most maxVisibleButtons-1 operation buttons, which is 3 with the value 4.
	 * Any further operations go into the popup behind a "more" button.
	 */
	private int maxVisibleButtons = 4;


	/**
	 * Built as "taskcenter--" plus the task id. The comment button sends it as both post ids to
	 * the publish screen.
	 */
	private String taskKey; // 任务的key，用于发布评论

	//评论
	List<PostCommentEntity> comments; // 评论

	/**
	 * The header must be added to listView before the lookups below, because those views live in
	 * the header layout. setAdapter runs only later, in onDetailLoaded, which keeps addHeaderView
	 * ahead of setAdapter as older ListView versions require.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approve_task_detail);

		// 获取设备屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		// Records the display width in pixels, used later only for the popup width.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		comments = new ArrayList<PostCommentEntity>();
		handler = new Handler(this);
		listView = (ListView) findViewById(R.id.approveTaskDetailComments);
		// Long-pressing a comment row opens a context menu, handled in onContextItemSelected by
		// item id: 0 replies and 1 deletes.
		registerForContextMenu(listView); // 注册上下文菜单
		listView.setOnCreateContextMenuListener(new CommentContextMenuListener2(this));

		rootLayout = (LinearLayout) findViewById(R.id.approveTaskDetailsRoot);
		headView = LayoutInflater.from(this).inflate(R.layout.approve_task_detail_head, null);
		listView.addHeaderView(headView);

		// 获取listView的子view
		creatorLogo = (ImageView) listView.findViewById(R.id.imgCreatorLogo);
		creatorNameView = (TextView) listView.findViewById(R.id.txtCreatorName);
		sourceView = (TextView) listView.findViewById(R.id.txtSource);
		statusView = (TextView) listView.findViewById(R.id.txtTaskStatus);
		createTimeView = (TextView) listView.findViewById(R.id.txtCreateTime);
		endTimeView = (TextView) listView.findViewById(R.id.txtEndTime);
		historyStateView = (TextView) listView.findViewById(R.id.txtHistoryState);
		commentsTitleView = (TextView) findViewById(R.id.txtComments);
		historyView = (LinearLayout) listView.findViewById(R.id.historyView);
		sharpView = listView.findViewById(R.id.commentsSharp);
		lineView = listView.findViewById(R.id.commentsLine);
		creatorLayout = (LinearLayout) listView.findViewById(R.id.lytCreator);

		footerLayout = (LinearLayout) findViewById(R.id.approvetaskDetailsFooter);
		formInfoLayout = (LinearLayout) listView.findViewById(R.id.lytFormInfo);
		historyLayout = (RelativeLayout) listView.findViewById(R.id.lytHistory);
		refreshButton = (ImageButton) findViewById(R.id.btnRefresh);
		backButton = (ImageButton) findViewById(R.id.btnBackTask);

		// Each of these views routes to onClick, which tells them apart by view id.
		historyLayout.setOnClickListener(this);
		creatorLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		// 广播接收者
		IntentFilter filter = new IntentFilter();
		// The action must match the string checked in WorkPostDetailsBroadcastReceiver.onReceive.
		// The receiver is unregistered in onDestroy.
		filter.addAction("com.alibaba.work.android.COMMENTS_PUBLISH_SUCCESS");
		registerReceiver(receiver, filter);

		// 初始化下载对象
		downloadDialog = new ProgressDialog(this);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setCancelable(true);
		downloadDialog.setOnDismissListener(new ResetFlagDismissListener(this));

		downloadInfo = new WorkPostDetailsActivity.DownloadInfo();
		downloadInfo.setHandler(new WorkPostDetailsActivity.DownloadHandler(downloadDialog, downloadInfo, this));

		// Starts the first load. The views stay hidden until onDetailLoaded makes them visible.
		loadTask();
	}
	
	/**
	 * Dismisses the overflow popup so it is not left showing over a paused screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// 释放pop
		if (popupWindow != null) {
			popupWindow.dismiss();
		}

	}
	
	/**
	 * Only stores the new intent. The new task id takes effect on the next loadTask, from the
	 * refresh button or the broadcast.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Removing queued messages keeps a pending message 200 from calling finish after the screen is
	 * gone. The receiver unregistered here pairs with the registration in onCreate.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);

		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		super.onDestroy();
	}

	/**
	 * Reads the comment id, its source id, content and publisher id from tags on the long-pressed
	 * row view. Item 0 opens the reply screen and item 1 asks to confirm a delete.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		View selectedView = menuInfo.targetView;
		final String commentId = (String)selectedView.getTag(R.id.comment_id);
		final String postId = (String)selectedView.getTag(R.id.comment_src_id);
		final String content = (String)selectedView.getTag(R.id.comment_content);
		final String publisherId = (String)selectedView.getTag(R.id.comment_publisherId);
		switch (item.getItemId()) {
		// 回复
        case 0:
			// Starts the reply screen with request code 3000, the same code the comment button
			// uses.
			Intent intent = new Intent(context, WorkPublishCommentsActivity.class);
			intent.putExtra("laiwangPostId", commentId);
			intent.putExtra("postId", commentId);
			intent.putExtra("INIT_CONTENT", content);
			intent.putExtra("srcCommentId", postId);
			intent.putExtra("publisherId", publisherId);
			((Activity) context).startActivityForResult(intent, 3000);
            break;
        // 删除
        case 1:
			// The delete runs only from the confirm button's listener, which gets the comment id,
			// source id and publisher id. Cancel does nothing.
			new AlertDialog.Builder(context)
			.setTitle("删除评论").setPositiveButton("确定", new DeleteCommentClickListener2(ApproveTaskDetailActivity.this, commentId, postId, publisherId))
			.setNegativeButton("取消", new EmptyClickListener(this)).create().show();
            break;
        default:
            break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Works in two stages. The fixed ids are handled first, then every click is also matched
	 * against the operation ids 2000+i. The ranges stay apart only while there are fewer than 100
	 * operations, since operation 100 would share id 2100.
	 */
	@Override
	public void onClick(View v) {
		// 刷新点击事件
		if (R.id.btnRefresh == v.getId()) {
			loadTask();
			// 发布评论点击事件
		} else if (2200 == v.getId()) {
			Intent intent = new Intent(this, WorkPublishCommentsActivity.class);
			intent.putExtra("postId", taskKey);
			intent.putExtra("laiwangPostId", taskKey);
			startActivityForResult(intent, 3000);
			// 更多按钮点击事件
		} else if (2100 == v.getId()) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
					location[1] - popupWindow.getHeight());
			// 后退操作
		} else if (R.id.btnBackTask == v.getId()) {
			finish();
			// 点击头像进入个人信息
		} else if (R.id.lytCreator == v.getId()) {
			Intent intent = new Intent(this, PersonalInfoActivity.class);
			String workId = NumericStringUtils.padToSixDigits(creatorEmplId);
			intent.putExtra("workId", workId);
			startActivity(intent);
		} else if (R.id.lytHistory == v.getId()) {
			try {
				Intent intent = new Intent(this,
						ApproveTaskHistoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList(
						"com.alibaba.work.android.activity.taskHistory",
						detailDomain.getOperationRecordInfos().getEntities());
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 客户端操作点击事件
		if (detailDomain != null) {
			if (detailDomain.getFormInfo() != null) {
				if (detailDomain.getFormInfo().getEntity() != null) {
					List<TaskOperation> operations = detailDomain.getFormInfo()
							.getEntity().getTaskOperations();
					if (operations != null) {
						for (int i = 0; i < operations.size(); i++) {
							// A matching id launches the execute screen with operation i and the
							// same three intent values that loaded this task.
							if (v.getId() == 2000 + i) {
								Bundle bundle = new Bundle();
								bundle.putParcelable(
										"com.alibaba.work.android.activity.taskOperation",
										operations.get(i));
								Intent intent = new Intent(this,
										ApproveTaskExecuteActivity.class);
								intent.putExtras(bundle);
								intent.putExtra("taskId", taskId);
								intent.putExtra("sourceId", sourceId);
								intent.putExtra("systemType", systemType);
								startActivity(intent);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Only message 200 has an action. Every message is reported as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MESSAGE_SHOW_LOAD_TASK_DETAIL_FAIL) {
			ToastUtils.showToast(getString(R.string.approve_task_detail_fail)
					+ ":" + errorMessage);
			finish();
		}

		return true;
	}

	// 加载待审批任务详情
	protected void loadTask() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.tip_loading));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		rootLayout.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
		footerLayout.removeAllViews();
		formInfoLayout.removeAllViews();

		taskId = getIntent().getStringExtra(INTENT_TASK_ID);
		sourceId = getIntent().getStringExtra(INTENT_SOURCE_ID);
		systemType = getIntent().getStringExtra(INTENT_SYSTEM_TYPE);

		requestDetail();
	}

	/**
	 * Each request gets a new random requestId, passed to ApprovalApi along with the three
	 * intent values.
	 */
	private void requestDetail() {
		// 请求参数组装
		requestId = (new Random()).nextInt();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("taskId", taskId);
		parameters.put("sourceId", sourceId);
		parameters.put("systemType", systemType);

		// The request goes out with the random requestId, the three intent values and a callback
		// that receives this activity.
		ApprovalApi.getApproveTaskDetail(requestId, parameters,
				new ApproveTaskDetailCallback(this));
	}

	/**
	 * Picks the toast text from the result. An empty server message always gives the default text.
	 * A non-empty message is shown only when the error code is exactly "MA_100001", and any other
	 * code gives the default. The screen then closes.
	 */
	private void showError(GetApproveTaskDetailDomainResult result) {
		String defaultErrorTip = getString(R.string.approve_task_detail_fail);
		String errorTip = "MA_100001"
				.equals(result.getErrorCode()) ? result.getErrorMsg()
				: defaultErrorTip;
		String resultTip = ((TextUtils.isEmpty(result.getErrorMsg())) ? defaultErrorTip
				: errorTip);
		ToastUtils.showToast(resultTip);
		finish();
	}

	/**
	 * Set from the creator's employee id on each successful load. It is used by the creator click
	 * and by the comment adapter's setEmptyId.
	 */
	private String creatorEmplId;

	// 刷新页面信息
	final void onDetailLoaded(GetApproveTaskDetailDomainResult result) {
		if (result.getContent() != null) {
			detailDomain = result.getContent();
			try {
				TaskDto taskDto = detailDomain.getTaskDto();

				// 基础信息
				Task task = taskDto.getTask();
				String taskStatus = task.getTaskStatus();

				// 初始化taskKey,用于评论
				taskKey = "taskcenter--" + task.getId();
				// 发起人、处理人等基本信息
				RelationPersonInfo creatorVO = taskDto.getCreatorVO();
				RelationPersonInfo assignVO = taskDto.getAssigneeVO();

				this.creatorEmplId = creatorVO.getEmplId();

				String creatorName = creatorVO.getName();
				String creatorNickName = creatorVO.getNickNameCn();
				// A non-blank nickname is appended in brackets, for example "Name(Nick)". The
				// assignee name gets the same treatment below.
				if (StringUtils2.isNotBlank(creatorNickName)) {
					creatorName += "(" + creatorNickName + ")";
				}

				String assignWorkId = task.getAssigneeWorkId();
				String assignName = assignVO.getName();
				String assignNickName = assignVO.getNickNameCn();
				if (StringUtils2.isNotBlank(assignNickName)) {
					assignName += "(" + assignNickName + ")";
				}
				// 当前处理人信息显示
				if (assignWorkId.equals(XyjApplication.workId)) {
					assignName = "您";
				}

				creatorNameView.setText(creatorName);
				sourceView.setText("来源: " + task.getSourceName());

				// 设置标题相关头部信息
				statusView.setText("审批环节: " + task.getIndex3());
				createTimeView.setText("发起: "
						+ DateUtils.formatDateTime(new Date(task
								.getCreateTime())));
				// The status text is chosen by an exact match on "NEW", "CANCLED" or "COMPLETED".
				// Any other status leaves the line empty.
				if (taskStatus.equals("NEW")) {
					endTimeView.setText("状态: 待" + assignName + "处理");
				} else if (taskStatus.equals("CANCLED")) {
					endTimeView.setText("状态: 已取消");
				} else if (taskStatus.equals("COMPLETED")) {
					endTimeView.setText("状态: 已完成");
				} else {
					endTimeView.setText("");
				}

				// 设置个人头像
				String workId = creatorVO.getEmplId();
				// The avatar URL is the photo host, the employee id and a fixed 64x64 suffix. Its
				// scheme is normalized, then the access-token suffix is appended, where
				// Objects.toString turns a null suffix into "".
				String userLogo = ServerConfig.photoUrl + "/" + workId
						+ ".64x64.jpg";
				userLogo = ImageUtils.normalizeUrlScheme(userLogo);
				ImageLoader.getInstance().displayImage(userLogo + Objects.toString(ImageUtils.getAccessTokenSuffix(userLogo), ""),
						creatorLogo, XyjApplication.userLogoOptions);

				// 表单部分
				FormInfoEntity formInfoEntity = detailDomain.getFormInfo()
						.getEntity();

				// 表单内容
				List<FormOption> formOptions = formInfoEntity.getFormOptions();
				// Each option gets a fresh vertical container. Label and Attachment add their
				// title above the container, and Table adds its own title view the same way. An
				// option with an unknown control type builds a container but never adds it.
				if (formOptions != null && formOptions.size() > 0) {

					for (int i = 0; i < formOptions.size(); i++) {
						FormOption option = formOptions.get(i);
						String controlType = option.getControlType();
						LinearLayout child = new LinearLayout(this);
						child.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						child.setBackgroundResource(R.drawable.profile_bg);
						child.setOrientation(LinearLayout.VERTICAL);

						// 根据控件类型动态的添加表单内容
						if (controlType.equals("Label")) {
							TextView titleView = new TextView(this);
							TextView contentView = new TextView(this);
							// 上面字段名称 下面字段内容
							styleTextView(titleView, 16, R.color.approve_text_black, null);
							titleView.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
							styleTextView(contentView, 16, R.color.approve_text_black, null);
							contentView.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));

							titleView.setText(option.getTitle());
							contentView.setText(option.getContent());
							// Content that contains a newline gets 1.5x line spacing.
							if (option.getContent().indexOf("\n") != -1) {
								contentView.setLineSpacing(0.0F, 1.5F);
							}
							formInfoLayout.addView(titleView);
							child.addView(contentView);
							formInfoLayout.addView(child);

						} else if (controlType.equals("Attachment")) {
							// 添加标题
							TextView titleView = new TextView(this);
							styleTextView(titleView, 16, R.color.approve_text_black, null);
							titleView.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));

							titleView.setText(option.getTitle());
							formInfoLayout.addView(titleView);

							// Attachment content must be a JSON array of objects with fileSize,
							// fileName, fileType, downloadUrl and isNeedBucToken. A missing key or
							// bad JSON throws JSONException, which takes the message 200 path.
							JSONArray content = new JSONArray(
									option.getContent());
							for (int contentCount = 0; contentCount < content
									.length(); contentCount++) {
								final JSONObject object = content
										.getJSONObject(contentCount);
								TextView contentView = new TextView(this);
								styleTextView(contentView, 16, R.color.approve_text_black, null);
								contentView.setLayoutParams(new LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT));
								contentView.setPadding(dpToPx(12), dpToPx(5), dpToPx(12), dpToPx(5));

								long fileSize = object.getLong("fileSize");
								final String fileName = object
										.getString("fileName");
								// The size is shown in whole kilobytes by integer division: 2560
								// bytes shows "2K", and anything under 1024 bytes shows "0K".
								contentView.setText(object
										.getString("fileName")
										+ "("
										+ object.getLong("fileSize")
										/ 1024
										+ "K)");
								// 文件类型
								final String fileType = object
										.getString("fileType");

								Drawable drawable = getResources().getDrawable(
										R.drawable.icon_download_state);
								// The download icon's bounds are 48x48 raw pixels, not converted
								// from dp like the paddings.
								drawable.setBounds(0, 0, 48, 48);
								contentView.setCompoundDrawablePadding(dpToPx(10));
								contentView.setCompoundDrawables(null, null,
										drawable, null);

								String downloadUrl = object
										.getString("downloadUrl");
								boolean isNeedBucToken = object
										.getBoolean("isNeedBucToken");
								// The separator depends on whether the URL already has a query.
								// ".../f?id=1" gets "&__bucToken=..." appended, while ".../f" gets
								// "?__bucToken=...". Both forms carry the SDK token twice and the
								// app's access token once.
								if (isNeedBucToken) {
									String temptDownloadUrl = downloadUrl;
									if (temptDownloadUrl.indexOf("?") != -1) {
										temptDownloadUrl += "&__bucToken="
												+ AlilangSDK.getAccessToken()
												+ "&accessToken="
												+ XyjApplication.accessToken + "&bucAccessToken="
												+AlilangSDK.getAccessToken();
									} else {
										temptDownloadUrl += "?__bucToken="
												+ AlilangSDK.getAccessToken()
												+ "&accessToken="
												+ XyjApplication.accessToken + "&bucAccessToken="
												+AlilangSDK.getAccessToken();
									}
									downloadUrl = temptDownloadUrl;
								}

								// The final URL is kept as the row's tag. The click listener is
								// given the file type, size and name.
								contentView.setTag(downloadUrl);

								contentView
										.setOnClickListener(new AttachmentClickListener(ApproveTaskDetailActivity.this, fileType, fileSize, fileName));
								child.addView(contentView);

								// Adds a 1 dp line between entries only, so 3 attachments get 2
								// lines and a single attachment gets none.
								if (contentCount < content.length() - 1) {
									View v = new View(this);
									LayoutParams layoutParams = new LayoutParams(
											LayoutParams.MATCH_PARENT,
											dpToPx(1));
									v.setLayoutParams(layoutParams);
									v.setBackgroundColor(getResources()
											.getColor(
													R.color.work_msg_background_border));
									child.addView(v);
								}
							}

							// 将子View添加到表格中
							formInfoLayout.addView(child);

						} else if (controlType.equals("Table")) {
							// 标题 内容 标题 内容
							List<String> titles = new ArrayList<String>();
							List<List<List<String>>> values = new ArrayList<List<List<String>>>();

							JSONArray content = new JSONArray(
									option.getContent());
							for (int contentCount = 0; contentCount < content
									.length(); contentCount++) {
								JSONObject object = content
										.getJSONObject(contentCount);
								JSONArray head = object.getJSONArray("head");
								JSONArray list = object.getJSONArray("list");

								List<List<String>> tempFirstValues = new ArrayList<List<String>>();
								// 取出子内容
								for (int k = 0; k < list.length(); k++) {
									List<String> itemList = new ArrayList<String>();
									for (int j = 0; j < list.getJSONArray(k)
											.length(); j++) {
										itemList.add(head.getString(j) + ": "
												+ list.getJSONArray(k)
														.getString(j));
									}
									// 第一层内容
									tempFirstValues.add(itemList);

								}

								values.add(tempFirstValues);
								titles.add(object.getString("title"));

							}

							// 添加最外层标题
							TextView titleView = new TextView(this);
							styleTextView(titleView, 16, R.color.approve_text_black, null);
							titleView.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));

							titleView.setText(option.getTitle());
							formInfoLayout.addView(titleView);

							// 显示表格的逻辑
							for (int j = 0; j < titles.size(); j++) {
								// 添加二级标题
								String title = titles.get(j);
								TextView secondTitleView = new TextView(this);
								styleTextView(secondTitleView, 16, R.color.approve_text_black, null);
								secondTitleView.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(5));

								secondTitleView.setText(title);
								child.addView(secondTitleView);

								List<List<String>> secondValues = values.get(j);
								int countIndex = 0;
								String strSecondValue;
								for (List<String> row : secondValues) {
									for (String cell : row) {

										strSecondValue = cell;

										// 外层整体
										LinearLayout layoutContainer = new LinearLayout(
												this);
										layoutContainer
												.setLayoutParams(new LayoutParams(
														LayoutParams.MATCH_PARENT,
														LayoutParams.WRAP_CONTENT));
										layoutContainer
												.setOrientation(LinearLayout.HORIZONTAL);
										layoutContainer
												.setGravity(Gravity.TOP);

										// 圆点
										View imgFlag = new View(this);
										LayoutParams imgLayoutParams = new LayoutParams(
												dpToPx(10), dpToPx(10));
										imgLayoutParams.setMargins(dpToPx(12), dpToPx(6),
												dpToPx(5), dpToPx(7));
										imgFlag.setLayoutParams(imgLayoutParams);
										// countIndex counts rows, not cells, so every cell in row
										// 0 gets a blue dot, every cell in row 1 a green one, and
										// so on alternately.
										if (countIndex % 2 == 0) {
											imgFlag.setBackgroundResource(R.drawable.approve_detail_head_circle_blue);
										} else {
											imgFlag.setBackgroundResource(R.drawable.approve_detail_head_circle_green);
										}
										layoutContainer.addView(imgFlag);

										// 字段内容
										TextView contentView = new TextView(
												this);
										styleTextView(contentView, 16, R.color.approve_text_gray, null);

										secondTitleView.setPadding(dpToPx(12), dpToPx(5), dpToPx(12), dpToPx(5));

										// 设置内容
										contentView
												.setText(strSecondValue);
										layoutContainer.addView(contentView);

										// 第二层的大内容
										child.addView(layoutContainer);

									}

									countIndex++;

									// 内部分割线
									if (countIndex < secondValues.size()) {
										View v = new View(this);
										LayoutParams layoutParams = new LayoutParams(
												LayoutParams.MATCH_PARENT,
												dpToPx(2));
										layoutParams.setMargins(dpToPx(10),
												dpToPx(8), dpToPx(10), dpToPx(8));
										v.setLayoutParams(layoutParams);
										v.setBackgroundResource(R.drawable.work_line_bg);
										child.addView(v);
									}
								}

								// 显示每个最外层分割线
								if (j < titles.size() - 1) {
									View v = new View(this);
									LayoutParams layoutParams = new LayoutParams(
											LayoutParams.MATCH_PARENT,
											dpToPx(2));
									layoutParams.setMargins(0, dpToPx(8), 0,
											dpToPx(8));
									v.setLayoutParams(layoutParams);
									v.setBackgroundResource(R.drawable.work_line_bg);
									child.addView(v);

								} else if (j == titles.size() - 1) {
									// 最后添加底部留白
									View bottomSpace = new View(this);
									LayoutParams layoutParams = new LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT);
									layoutParams.setMargins(0, dpToPx(5), 0,
											dpToPx(5));
									bottomSpace.setLayoutParams(layoutParams);
									bottomSpace.setPadding(0, dpToPx(5), 0, dpToPx(5));
									child.addView(bottomSpace);
								}

							}

							// 将自定义的View添加到表格中
							formInfoLayout.addView(child);
						}
					}

				} else {
					// 标题 内容相关
					TextView titleView = new TextView(this);
					styleTextView(titleView, 16, R.color.approve_text_black, null);
					titleView.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
					titleView.setText("标题");
					formInfoLayout.addView(titleView);

					TextView titleValueView = new TextView(this);
					styleTextView(titleValueView, 16, R.color.approve_text_black, null);
					titleValueView.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
					titleValueView.setBackgroundResource(R.drawable.approve_detail_head_bg);
					titleValueView.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));

					titleValueView.setText(task.getSubject());
					formInfoLayout.addView(titleValueView);

					// 内容相关
					TextView contentView = new TextView(this);
					styleTextView(contentView, 16, R.color.approve_text_black, null);
					contentView.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
					contentView.setText("内容");
					formInfoLayout.addView(contentView);

					TextView contentValueView = new TextView(this);
					styleTextView(contentValueView, 16, R.color.approve_text_black, null);
					contentValueView.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
					contentValueView.setBackgroundResource(R.drawable.approve_detail_head_bg);
					contentValueView.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					contentValueView.setText(task.getBody());

					formInfoLayout.addView(contentValueView);
				}

				// 在历史视图中显示当前历史条数
				List<?> opers = detailDomain
						.getOperationRecordInfos().getEntities();
				if (opers != null && opers.size() > 0) {
					historyStateView.setText("点击查看历史(" + opers.size() + ")");
					historyView.setVisibility(View.VISIBLE);
				} else {
					historyView.setVisibility(View.GONE);
				}

				// 底部评论操作
				Button commentButton = new Button(this);
				commentButton.setId(2200);
				commentButton.setText("评论");
				addButton(commentButton, footerLayout, 0,
						LayoutParams.MATCH_PARENT, 1);

				// 根据操作状态添加点击事件,当前登入人且状态为NEW
				if (taskStatus.equals("NEW")
						&& assignWorkId.equals(XyjApplication.workId)) {

					// 底部添加界限
					addDivider(new ImageView(this));

					List<TaskOperation> taskOperations = formInfoEntity
							.getTaskOperations();
					if (taskOperations != null && taskOperations.size() > 0) {
						// 添加button,底部最多显示maxVisibleButtons - 1个,其余放入pop
						operationButtons = new Button[taskOperations.size()];
						Button tempButton;
						int i = 0;
						for (i = 0; i < taskOperations.size()
								&& i < maxVisibleButtons - 1; i++) {
							TaskOperation opera = taskOperations.get(i);

							// 添加底部button
							tempButton = new Button(this);
							operationButtons[i] = tempButton;
							operationButtons[i].setId(2000 + i);
							operationButtons[i].setText(opera.getActionName());
							addButton(operationButtons[i], footerLayout, 0,
									LayoutParams.MATCH_PARENT, 1);

							// A divider follows every footer operation except the very last
							// operation of the list. When a "more" button follows, the divider
							// before it is therefore still added.
							if (i != taskOperations.size() - 1) {
								addDivider(new ImageView(this));
							}
						}

						if (i < taskOperations.size()) {
							// 添加pop
							Button otherButton = new Button(this);
							otherButton.setId(2100);
							otherButton.setText("更多▲");
							addButton(otherButton, footerLayout, 0,
									LayoutParams.MATCH_PARENT, 1);

							// pop中最外层
							LinearLayout layout = new LinearLayout(this);
							layout.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							layout.setBackgroundColor(Color.GRAY);
							layout.setOrientation(LinearLayout.VERTICAL);
							int popHeight = 0;

							// 添加剩下操作项
							for (; i < taskOperations.size(); i++) {
								TaskOperation opera = taskOperations.get(i);

								// 添加pop中的button
								tempButton = new Button(this);
								operationButtons[i] = tempButton;
								operationButtons[i].setId(2000 + i);
								operationButtons[i].setText(opera
										.getActionName());
								// Popup buttons are full width and 45 dp tall, and use this
								// activity as their click listener, so their 2000+i ids reach the
								// same operation branch in onClick.
								addButton(operationButtons[i], layout,
										LayoutParams.MATCH_PARENT,
										dpToPx(45), 1);

								popHeight += dpToPx(45);
							}

							// 使用最外层创建一个PopupWindow
							popupWindow = new PopupWindow(
									layout,
									screenWidth
											/ (maxVisibleButtons + 1),
									popHeight);

							// A background drawable is set so that touches outside the popup
							// dismiss it together with setOutsideTouchable.
							popupWindow.setBackgroundDrawable(new BitmapDrawable());
							popupWindow.setOutsideTouchable(true);
							popupWindow.setFocusable(true);
						}
					}
				}

				// 刷新评论相关信息
				List<PostCommentEntity> tempComments = detailDomain
						.getPostComments();

				// A null comment list counts as 0. The dot and line above the comments are hidden
				// in that case.
				int commentsCount = (tempComments != null ? tempComments.size()
						: 0);
				commentsTitleView.setText("评论(" + commentsCount + ")");
				// 没有评论时候隐去commentsSharp
				if (commentsCount == 0) {
					sharpView.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
				} else {
					sharpView.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
				}

				// The same list instance is cleared and refilled, and a new adapter wraps it on
				// every load.
				comments.clear();
				if (tempComments != null && tempComments.size() > 0) {
					comments.addAll(tempComments);
				}

				commentAdapter = new PostCommentAdapter(this, comments,
						listView);
				commentAdapter.setEmptyId(creatorEmplId);
				commentAdapter.setListener(downloadInfo);
				commentAdapter.setTitleView(commentsTitleView);

				if (comments.size() > 0) {
					// 初始化时 使用第一条评论的postId
					PostCommentEntity postCommentEntity = comments.get(0);
					// Replies default to the first comment's post id when there is at least one
					// comment.
					commentAdapter.setReplyId(postCommentEntity.getPostId());
				}

				listView.setAdapter(commentAdapter);

				// The root and footer are shown only after every view has been built. A failure
				// earlier in the method leaves them hidden.
				loadingDialog.dismiss();
				rootLayout.setVisibility(View.VISIBLE);
				footerLayout.setVisibility(View.VISIBLE);

				// 判断是否为"刷新"动作
				if (pendingRefresh) {
					// 滚动到底部
					scrollToBottom();
					pendingRefresh = false;
				}

			} catch (JSONException e) {
				errorMessage = e.getMessage();
				e.printStackTrace();
				handler.sendEmptyMessage(MESSAGE_SHOW_LOAD_TASK_DETAIL_FAIL);
			}

		} else {
			showError(result);
		}
	}

	/**
	 * 设置文字属性
	 * 
	 * @param view
	 * @param fontSize
	 *            文字大小，单位为sp
	 * @param fontColor
	 *            文字的颜色
	 * @param fontStyle
	 *            文字的字体，如粗体等，用Typeface标注
	 */
	private void styleTextView(TextView view, int fontSize, int fontColor,
			Typeface fontStyle) {
		view.setTextColor(getResources().getColor(fontColor));
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		if (fontStyle != null) {
			view.setTypeface(fontStyle);
		}
	}

	// 添加按钮并设置统一样式
	private void addButton(Button button, ViewGroup group, int width,
			int height, int weight) {
		button.setBackgroundResource(R.drawable.detail_bottom_state);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		LayoutParams params = new LayoutParams(width, height);
		// 按weight分配宽度
		params.weight = weight;
		button.setLayoutParams(params);
		button.setOnClickListener(this);
		group.addView(button);
	}

	/**
	 * Always adds the divider to footerLayout, 1 dp wide and as tall as the footer.
	 */
	private void addDivider(ImageView view) {
		view.setBackgroundResource(R.drawable.approve_detail_btn_bg);
		view.setImageResource(R.drawable.approve_foot_btn_line);
		view.setLayoutParams(new LayoutParams(dpToPx(1),
				LayoutParams.MATCH_PARENT));
		footerLayout.addView(view);
	}

	// 滚动到底部
	private void scrollToBottom() {
		int bottom = listView.getCount() - 1;
		listView.setSelection(bottom);
	}

	// 转换像素
	private int dpToPx(float dp) {
		return AndroidUtils.dpToPx(this, dp);
	}
	
	/**
	 * 发布评论成功广播接收器，收到广播后重新加载任务详情
	 * 
	 */
	public class WorkPostDetailsBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 发布评论成功时
			if ("com.alibaba.work.android.COMMENTS_PUBLISH_SUCCESS".equals(intent
					.getAction())) {
				// Set before the reload so that onDetailLoaded scrolls the list to the newly
				// published comment.
				pendingRefresh = true;
				ToastUtils.showToast("发布成功");
				loadTask(); // 重新加载任务详情
			}
		}
	}

	/**
	 * Created as the activity is constructed, so the receiver already exists when onCreate
	 * registers it and when onDestroy unregisters it.
	 */
	private WorkPostDetailsBroadcastReceiver receiver = new WorkPostDetailsBroadcastReceiver();
}
