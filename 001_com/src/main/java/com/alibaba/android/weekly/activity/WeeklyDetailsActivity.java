/*
 * Shows one weekly report post as a header (sender, title, date range, HTML summary, attachments
 * and next-week tasks) above a pull-to-refresh list of its comments, with bottom-bar actions to
 * refresh, comment and toggle favorite. onCreate builds the views, then initData wires the adapter
 * and dialogs and calls fetchDetails. handleMessage runs on the main thread through the Handler
 * made in initViews and reacts to numbered messages: 1–2 for details, 3–6 for favorite changes,
 * 7–8 for the comment list and 9–10 for deletions. showDetails fills the header and sets postId
 * and publisherId, which the comment, favorite and profile actions read afterwards. A broadcast
 * receiver registered in initData reloads comments after a publish, and onDestroy unregisters it
 * and drops the Handler.
 */
package com.alibaba.android.weekly.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.api.CommentApi;
import com.alibaba.aliwork.api.PostApi;
import com.alibaba.aliwork.api.WeeklyReportApi;
import com.alibaba.aliwork.framework.domains.post.PostAttachment;
import com.alibaba.aliwork.framework.domains.post.PostCommentEntity;
import com.alibaba.aliwork.framework.domains.report.Tasks;
import com.alibaba.aliwork.framework.domains.report.WeeklyMainPostDetailsDomain;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.android.weekly.util.DateUtil2;
import com.alibaba.android.weekly.util.ToastHelper;
import com.alibaba.work.android.R;
import com.alibaba.work.android.adapter.PostCommentAdapter;
import com.alibaba.work.android.adapter.PostListAdapter;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.activity.PersonalInfoActivity;
import com.alibaba.work.android.activity.PictureListShowActivity;
import com.alibaba.work.android.activity.WorkPostDetailsActivity;
import com.alibaba.work.android.activity.WorkPublishCommentsActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.result.HotLineResult;
import com.alibaba.work.android.media.MediaPlayerHelper;
import com.alibaba.work.android.model.DetailInfo;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.UrlBuilder;
import com.alibaba.work.android.widget.PullToRefreshListView;
import com.alibaba.work.android.widget.ZoomableWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Objects;

import org.json.JSONException;

/**
 * Acts as its own click listener for the header, attachment and bottom-bar views, and as the
 * Handler.Callback that applies results to the UI on the main thread.
 */
public class WeeklyDetailsActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Horizontal, cancelable progress dialog given to the download handler in initData, so
     * attachment downloads can report progress through it.
     */
    private ProgressDialog cancelableDialog;

    /**
     * Recreated on each delete in DeleteCommentTask.onPreExecute; handleMessage codes 9 and 10
     * dismiss it, and so does cancelling the task.
     */
    private ProgressDialog deleteDialog;

    /**
     * Report id from the "id" extra; when it is non-empty, fetchDetails looks the report up by it
     * rather than by postId.
     */
    private String weeklyId;

    /**
     * Starts as the "postId" extra and is replaced in showDetails by the id the details carry, so
     * comment loads, replies and favorites use the loaded post's id.
     */
    private String postId;

    /**
     * Starts a comment-list request in the background; the outcome reaches the UI as handleMessage
     * codes 7 or 8, not through onPostExecute.
     */
    class LoadCommentsTask extends AsyncTask<String, Void, HotLineResult> {

        final WeeklyDetailsActivity outerActivity = WeeklyDetailsActivity.this;

        private LoadCommentsTask() {}

        @Override
        public HotLineResult doInBackground(String... params) {
            return loadComments(params);
        }

        @Override
        protected void onCancelled() {
            listView.onRefreshComplete();
            super.onCancelled();
        }

        /**
         * Returns FAILED only when no post id was passed; otherwise it returns null after handing
         * the request to PostApi together with a callback built from this task.
         */
        public HotLineResult loadComments(String... params) {
            HotLineResult result = null;
            if (params == null || params[0] == null) {
                return HotLineResult.FAILED;
            }
            String postId = params[0];
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("postId", postId);
            // Every load sends size 30 and cursor 0, so a refresh always asks for the same first
            // page again rather than appending.
            requestParams.put("size", "30");
            requestParams.put("cursor", "0");
            PostApi.getPostComments(null, requestParams, new PostCommentListCallback(this));
            return result;
        }

        /**
         * Only the FAILED case stops the refresh spinner here; on the null result the spinner
         * stays until handleMessage code 7 or 8 calls onRefreshComplete.
         */
        @Override
        protected void onPostExecute(HotLineResult result) {
            if (result == HotLineResult.FAILED) {
                listView.onRefreshComplete();
            }
        }
    };

    /**
     * Deletes one comment; params must be, in order, the post id, comment id and publisher id, and
     * any shorter array throws on indexing.
     */
    class DeleteCommentTask extends AsyncTask<String, Void, HotLineResult> {

        final WeeklyDetailsActivity outerActivity = WeeklyDetailsActivity.this;

        String commentId = null;

        @Override
        public HotLineResult doInBackground(String... params) {
            return deleteComment(params);
        }

        /**
         * Runs on the main thread before doInBackground, so the loading dialog is visible while
         * the removal request is issued.
         */
        @Override
        protected void onPreExecute() {
            deleteDialog = new ProgressDialog(WeeklyDetailsActivity.this);
            deleteDialog.setMessage(getString(R.string.tip_loading));
            deleteDialog.show();
        }

        public HotLineResult deleteComment(String... params) {

            String commentId = null;
            String postId = params[0];
            commentId = params[1];
            String publisherId = params[2];
            // Copies the comment id into the field so onCancelled can pass it to
            // ApiFacade.cancelRequests after doInBackground has run.
            this.commentId = commentId;
            // When online, the result arrives later through DeleteCommentCallback; when offline,
            // the task posts code 10 directly, which dismisses the dialog and shows the failure
            // toast.
            if (ConnectivityUtils.isAnyNetworkConnected(context)) {

                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("postId", postId);
                requestParams.put("commentId", commentId);
                requestParams.put("publisherId", publisherId);

                CommentApi.removeComment(requestParams, new DeleteCommentCallback(this));

                return null;
            }
            // Reads the field into a local once, because onDestroy sets handler to null and this
            // code runs off the main thread.
            Handler h = handler;
            if (h != null) {
                h.sendEmptyMessage(10);
            }
            return null;
        }

        /**
         * Dismisses the dialog and passes the remembered comment id to ApiFacade.cancelRequests;
         * commentId is still null if cancellation came before doInBackground.
         */
        @Override
        protected void onCancelled() {
            deleteDialog.dismiss();
            ApiFacade.cancelRequests(commentId);
            super.onCancelled();
        }

    };

    private TextView senderText;

    private TextView titleText;

    private ImageView privateIcon;

    private TextView timeText;

    private RelativeLayout contentLayout;

    private RelativeLayout voicePlayLayout;

    private RelativeLayout gridPicLayout;

    private LinearLayout downloadLayout;

    private LinearLayout tasksLayout;

    private ProgressDialog loadingDialog = null;

    private LinearLayout headerView;

    PullToRefreshListView listView;

    /**
     * Comment entities shown by commentAdapter; created lazily by handleMessage code 7 and cleared
     * and refilled on each successful load, and code 9 removes deleted entries from it.
     */
    private List<PostCommentEntity> comments;

    private PostCommentAdapter commentAdapter;

    /**
     * One DownloadInfo shared by the comment adapter and every attachment click listener, whose
     * handler drives cancelableDialog.
     */
    private WorkPostDetailsActivity.DownloadInfo postDetailsListener;

    /**
     * Receiver names joined with ", " by showDetails, passed as the "receiverUser" extra when the
     * recipients row is tapped; null until details load.
     */
    private String receiverUsers;

    private String receiverMailGroups;

    private TextView favoriteText;

    private RelativeLayout favoriteLayout;

    /**
     * Created in initViews on the main thread and set to null in onDestroy, so background code
     * must check it for null before sending.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekly_activity_details);
        initialize();
    }

    /**
     * initViews must come first: initData reads listView, and its fetchDetails leads to
     * showDetails, which fills the header views.
     */
    private void initialize() {
        initViews();
        initData();
    }

    /**
     * Builds the dialogs, adapter and download listener, starts the details request and only then
     * registers the publish-success receiver.
     */
    private void initData() {
        weeklyId = getIntent().getStringExtra("id");
        postId = getIntent().getStringExtra("postId");
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.tip_loading));

        cancelableDialog = new ProgressDialog(this);
        cancelableDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        cancelableDialog.setCancelable(true);
        cancelableDialog.setOnDismissListener(new DetailsDismissListener(this));

        postDetailsListener = new WorkPostDetailsActivity.DownloadInfo();
        postDetailsListener.setHandler(new WorkPostDetailsActivity.DownloadHandler(cancelableDialog, postDetailsListener, this));
        // comments is still null at this point; handleMessage code 7 creates the list and hands it
        // over with setItems before notifying the adapter.
        commentAdapter = new PostCommentAdapter(this, comments, listView.getRefreshableView());
        commentAdapter.setReplyId(postId);
        commentAdapter.setListener(postDetailsListener);
        listView.getRefreshableView().setAdapter(commentAdapter);
        // Details load asynchronously; the first comment load is started from showDetails once
        // postId and publisherId are known.
        fetchDetails();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.work.android.COMMENTS_PUBLISH_SUCCESS");
        // Only the COMMENTS_PUBLISH_SUCCESS action is registered; onDestroy unregisters the same
        // receiver instance.
        registerReceiver(broadcastReceiver, filter);
    }

    private void initViews() {
        // Handler(this) on the main thread routes every posted message to handleMessage below.
        handler = new Handler(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        findViewById(R.id.rel_refresh).setOnClickListener(this);
        findViewById(R.id.rel_comment).setOnClickListener(this);
        favoriteLayout = (RelativeLayout) findViewById(R.id.rel_favorite);
        favoriteLayout.setOnClickListener(this);
        favoriteText = (TextView) findViewById(R.id.txtFavorite);
        initHeaderViews();
        listView.setPullLoadEnabled(false);
        // The header is added before initData calls setAdapter, since older Android ListView
        // versions reject addHeaderView after an adapter is set.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setOnRefreshListener(new DetailsRefreshListener(this));
        registerForContextMenu(listView.getRefreshableView());
        // Context-menu items with ids 0 and 1 on comment rows are handled in
        // onContextItemSelected.
        listView.getRefreshableView().setOnCreateContextMenuListener(new DetailsContextMenuListener(this));

    }

    private void initHeaderViews() {
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.weekly_item_details_header, null);
        senderText = (TextView) headerView.findViewById(R.id.sender);
        headerView.findViewById(R.id.ll_user).setOnClickListener(this);
        headerView.findViewById(R.id.ll_recipients).setOnClickListener(this);
        titleText = (TextView) headerView.findViewById(R.id.title);
        privateIcon = (ImageView) headerView.findViewById(R.id.iv_private);
        timeText = (TextView) headerView.findViewById(R.id.time);
        contentLayout = (RelativeLayout) headerView.findViewById(R.id.content);
        voicePlayLayout = (RelativeLayout) headerView.findViewById(R.id.voice_play);
        gridPicLayout = (RelativeLayout) headerView.findViewById(R.id.gridPic);
        downloadLayout = (LinearLayout) headerView.findViewById(R.id.ll_download);
        tasksLayout = (LinearLayout) headerView.findViewById(R.id.ll_tasks);

    }

    @Override
    public void onClick(View v) {

        // Handles the bottom bar, the header rows and the attachment views wired up in
        // bindAttachments, which all register this activity as their listener.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.voice_play:
                RelativeLayout play_Button = (RelativeLayout) v;
                ImageView play_img = (ImageView) play_Button.findViewById(R.id.imgRecordPlay);
                // The tag is the authorized audio URL stored by bindAttachments.
                String voice_path = (String) play_Button.getTag();
                if (play_img != null) {
                    MediaPlayerHelper.getInstance().play(context, play_img, voice_path);
                }
                break;
            case R.id.imgChild_0:
            case R.id.imgChild_1:
            case R.id.imgChild_2:
            case R.id.imgChild_3:
            case R.id.imgChild_4:
            case R.id.imgChild_5:
            case R.id.imgChild_6:
            case R.id.imgChild_7:
            case R.id.imgChild_8:

                ImageView imgView = (ImageView) v;
                String clik_url = (String) imgView.getTag();
                // Every grid image carries the same list object under the gridPic key, so the full
                // list and the clicked URL's index within it go to the viewer; e.g. tapping the
                // third of four images sends position 2.
                ArrayList<String> pic_list = (ArrayList<String>) imgView.getTag(R.id.gridPic);
                int position = pic_list.indexOf(clik_url);
                Intent intent = new Intent(context, PictureListShowActivity.class);
                intent.putExtra("clik_position", position);
                intent.putExtra("pic_list", pic_list);
                context.startActivity(intent);
                break;
            case R.id.rel_refresh:
                // Shows the pull-to-refresh spinner first so the reload in refreshComments is
                // visible; the spinner is closed by handleMessage or by the offline branch.
                listView.setRefreshing();
                refreshComments();
                break;
            case R.id.rel_comment:
                Intent intentComment = new Intent(this, WorkPublishCommentsActivity.class);
                intentComment.putExtra("postId", postId);
                intentComment.putExtra("laiwangPostId", postId);
                intentComment.putExtra("publisherId", publisherId);
                // Request code 3000 is shared with replies from the context menu; the list itself
                // reloads when the publish-success broadcast arrives.
                startActivityForResult(intentComment, 3000);
                break;
            case R.id.rel_favorite: {
                if (!ConnectivityUtils.isAnyNetworkConnected(this)) {
                    ToastUtils.showToast("网络连接失败，请检查网络设置！");
                    return;
                }

                // favorited chooses remove versus add; the flag itself changes only in showDetails
                // and when handleMessage gets code 3 or 5.
                if (favorited) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("postId", postId);
                    PostApi.removePostRepository(params, new PostOperationCallback(this));
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("postId", postId);
                    PostApi.postRepository(params, new PostOperationStatusCallback(this));
                }
            }
            break;
            case R.id.ll_user: {
                Intent i = new Intent(context, PersonalInfoActivity.class);
                // publisherId is null until showDetails has run, so the profile screen gets a null
                // "workId" when tapped earlier.
                i.putExtra("workId", publisherId);
                context.startActivity(i);
            }
            break;
            case R.id.ll_recipients: {
                // Passes the comma-joined receiver and mail-group strings built in showDetails.
                Intent i = new Intent(WeeklyDetailsActivity.this, WeeklyRecevierListActivity.class);
                i.putExtra("receiverUser", receiverUsers);
                i.putExtra("receiverMailGroup", receiverMailGroups);
                startActivity(i);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Sender id of the loaded report, set in showDetails and used for the comment screen and the
     * profile screen.
     */
    private String publisherId;

    /**
     * Reads the comment's id, source id, text and publisher from tags on the long-pressed row
     * before choosing an action by item id.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        View targetView = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).targetView;
        String commentId = (String) targetView.getTag(R.id.comment_id);
        String srcCommentId = (String) targetView.getTag(R.id.comment_src_id);
        String content = (String) targetView.getTag(R.id.comment_content);
        String publisherId = (String) targetView.getTag(R.id.comment_publisherId);
        switch (item.getItemId()) {
            // Item 0 replies: the comment id goes in as the post id and the comment's text as
            // INIT_CONTENT for the compose screen.
            case 0:
                Intent intent = new Intent(this, WorkPublishCommentsActivity.class);
                intent.putExtra("laiwangPostId", commentId);
                intent.putExtra("postId", commentId);
                intent.putExtra("INIT_CONTENT", content);
                intent.putExtra("srcCommentId", srcCommentId);
                intent.putExtra("publisherId", publisherId);
                startActivityForResult(intent, 3000);
                break;
            case 1:
                // Item 1 asks for confirmation first; only the positive button's listener acts on
                // the ids, and the negative button just closes the dialog.
                AlertDialog confirmDialog = new AlertDialog.Builder(this).setTitle("删除评论")
                        .setPositiveButton("确定", new ConfirmDeleteClickListener(this, commentId, srcCommentId, publisherId))
                        .setNegativeButton("取消", null).create();
                confirmDialog.show();
                break;
            default:
                break;
        }
        // The superclass result is returned for both handled items rather than true.
        return super.onContextItemSelected(item);
    }

    /**
     * Fills the header from freshly loaded details; it can run again on a later load, so each
     * section resets what an earlier call showed.
     */
    private void showDetails(WeeklyMainPostDetailsDomain details) {
        senderText.setText(details.getPostPublisher().getDisplayName());
        titleText.setText(details.getWorkReportDomain().getTitle());
        List<String> receivers = details.getWorkReportDomain().getReceivers();
        // List.toString gives "[a, b]"; stripping the brackets leaves "a, b" for the recipients
        // screen.
        receiverUsers = receivers.toString().replace("[", "").replace("]", "");
        List<String> mailGroups = details.getWorkReportDomain().getReceiverMailGroups();
        receiverMailGroups = mailGroups.toString().replace("[", "").replace("]", "");
        this.favorited = details.isPostRepository();
        updateFavoriteView();
        // The private icon appears only for the exact scope "private"; any other or empty scope
        // hides it.
        if (!TextUtils.isEmpty(details.getScope()) && "private".equals(details.getScope())) {
            privateIcon.setVisibility(View.VISIBLE);
        } else {
            privateIcon.setVisibility(View.GONE);
        }
        timeText.setText(DateUtil2.formatDate(details.getBeginTime()) + " 到 " + DateUtil2.formatDate(details.getEndTime()));
        //过滤掉样式格式
        String regEx_script = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        // Case-insensitive and non-greedy: "<STYLE>p{}</STYLE><p>hi</p>" becomes "<p>hi</p>", and
        // each style block is removed separately.
        Pattern p = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(details.getSummaryContent());
        details.setSummaryContent(m.replaceAll(""));
        ZoomableWebView contentView;
        // Reuses the web view already in the content layout so a repeat call does not stack a
        // second one.
        if (contentLayout.getChildAt(0) instanceof WebView) {
            contentView = ((ZoomableWebView) contentLayout.getChildAt(0));
        } else {
            contentLayout.removeAllViews();
            contentView = new ZoomableWebView(context);
            contentLayout.addView(contentView);
        }
        // Image URLs inside the summary HTML get the access token before loading, so they can be
        // fetched.
        PostListAdapter.loadHtmlContent(contentView, ImageUtils.addAccessTokenToImages(details.getSummaryContent()));

        // All three attachment sections start hidden; bindAttachments shows only those it has data
        // for.
        voicePlayLayout.setVisibility(View.GONE);
        gridPicLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        // Attachment errors are caught and printed so the tasks and the comment load below still
        // run.
        try {
            bindAttachments(voicePlayLayout, gridPicLayout, downloadLayout, details.getWorkReportDomain().getAttachments());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<Tasks> relatedTasks = details.getTasks();
        // Clears old task rows, adds an orange heading and then one view per task; a null or empty
        // task list hides the section.
        if (relatedTasks != null && relatedTasks.size() > 0) {
            tasksLayout.setVisibility(View.VISIBLE);
            tasksLayout.removeAllViews();
            TextView textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#ff7300"));
            textView.setTextSize(18f);
            textView.setText("下周工作计划");
            tasksLayout.addView(textView);
            for (int i = 0, len = relatedTasks.size(); i < len; i++) {
                addTaskView(relatedTasks.get(i));
            }
        } else {
            tasksLayout.setVisibility(View.GONE);
        }

        // The activity may start with only a report id, so these ids come from the details before
        // comments are requested.
        this.postId = details.getPostId();
        this.publisherId = details.getSenderId();
        commentAdapter.setReplyId(postId);
        refreshComments();

    }

    /**
     * Created with the activity so the same instance can be registered in initData and
     * unregistered in onDestroy.
     */
    private WeeklyDetailsBroadcastReceiver broadcastReceiver = new WeeklyDetailsBroadcastReceiver();

    /**
     * Offline, it only shows a toast and no message is posted; with neither id set, nothing is
     * requested.
     */
    private void fetchDetails() {
        if (!ConnectivityUtils.isAnyNetworkConnected(this)) {
            ToastUtils.showToast("网络连接失败，请检查网络设置！");
            return;
        }
        // The report id wins when both extras are present; the post-id lookup uses a different
        // callback.
        if (!TextUtils.isEmpty(weeklyId)) {
            WeeklyReportApi.getWorkReportWrapPostWall(weeklyId, new PostDetailsCallback2(this));
        } else if (!TextUtils.isEmpty(postId)) {
            WeeklyReportApi.getWorkReportWrapPostWallByPostId(postId, new PostDetailsRefreshCallback(this));
        }
    }

    /**
     * Builds one vertical block per task: content text with a 25-pixel top margin, then optional
     * assignee and expected-time rows.
     */
    private void addTaskView(Tasks relatedTask) {
        LinearLayout ll_task = new LinearLayout(this);
        ll_task.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(relatedTask.content)) {
            TextView tv_content = new TextView(this);
            tv_content.setTextSize(15f);
            LinearLayout.LayoutParams paramsf = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsf.setMargins(0, 25, 0, 0);
            tv_content.setLayoutParams(paramsf);
            tv_content.setTextColor(getResources().getColor(R.color.black));
            tv_content.setText(relatedTask.content + "");
            ll_task.addView(tv_content);
        }
        if (!TextUtils.isEmpty(relatedTask.assignee)) {
            LinearLayout line1 = new LinearLayout(this);
            line1.setOrientation(LinearLayout.HORIZONTAL);
            line1.setGravity(Gravity.CENTER_VERTICAL);
            TextView tv_zer = new TextView(this);
            tv_zer.setTextColor(getResources().getColor(R.color.black));
            tv_zer.setTextSize(15f);
            tv_zer.setText("任务责任人：");
            TextView tv_assignee_value = new TextView(this);
            tv_assignee_value.setTextSize(15f);
            tv_assignee_value.setText(relatedTask.assignee + "");
            tv_assignee_value.setTextColor(Color.parseColor("#81cef5"));
            // The assignee text is kept as the tag for UserTagClickListener to read on tap.
            tv_assignee_value.setTag(relatedTask.assignee);
            tv_assignee_value.setOnClickListener(new UserTagClickListener(this));
            line1.addView(tv_zer);
            line1.addView(tv_assignee_value);
            ll_task.addView(line1);
            // The expected-time row is built inside the assignee check, so a task without an
            // assignee shows no time row even if it has one.
            if (!TextUtils.isEmpty(relatedTask.expectedTime)) {
                LinearLayout line2 = new LinearLayout(this);
                line2.setOrientation(LinearLayout.HORIZONTAL);
                line2.setGravity(Gravity.CENTER_VERTICAL);
                TextView tv_wang = new TextView(this);
                tv_wang.setTextColor(getResources().getColor(R.color.black));
                tv_wang.setTextSize(15f);
                tv_wang.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tv_wang.setText("期望完成时间：");
                TextView tv_expectedTime = new TextView(this);
                tv_expectedTime.setTextSize(15f);
                tv_expectedTime.setTextColor(getResources().getColor(R.color.black));
                tv_expectedTime.setText(relatedTask.expectedTime + "");
                line2.addView(tv_wang);
                line2.addView(tv_expectedTime);
                ll_task.addView(line2);
            }
        }
        tasksLayout.addView(ll_task);
    }

    /**
     * Offline, it stops the refresh spinner and shows a toast; online, it loads comments for the
     * current postId.
     */
    final void refreshComments() {
        if (!ConnectivityUtils.isAnyNetworkConnected(this)) {
            ToastUtils.showToast("网络连接失败，请检查网络设置！");
            listView.onRefreshComplete();
            return;
        }
        new LoadCommentsTask().execute(postId);
    }

    private boolean favorited = false;

    /**
     * While favorited the layout gets weight 1.45 instead of 1.0, widening it beside its siblings
     * for the four-character label.
     */
    private void updateFavoriteView() {
        if (favoriteText != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            if (favorited) {
                favoriteText.setText("取消收藏");
                params.weight = 1.45f;
            } else {
                params.weight = 1.0f;
                favoriteText.setText("收藏");
            }
            favoriteLayout.setBackgroundResource(R.drawable.detail_bottom_state);
            favoriteLayout.setLayoutParams(params);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in initData; skipping it would leak the receiver past the
        // activity.
        unregisterReceiver(broadcastReceiver);
        if(handler!=null){
            // Passing null drops every pending message and callback, so none reach handleMessage
            // after the views are gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Sorts attachments into at most nine images, three downloads and one audio clip, then shows
     * the matching header slots.
     */
    private void bindAttachments(RelativeLayout voice_layout, RelativeLayout gridPic_layout, LinearLayout download_layout, List<PostAttachment> attachments) throws JSONException, IOException {
        List<DetailInfo> pics = null;
        List<DetailInfo> downloads = null;
        for (int i = 0, len = attachments.size(); i < len; i++) {
            PostAttachment postAttachment = attachments.get(i);
            String type = postAttachment.getType();
            // DetailInfo fields hold other data here: name is the download URL, type the file
            // name, link the extension and count the size.
            DetailInfo detailInfo = new DetailInfo();
            detailInfo.setName(postAttachment.getDownloadUrl());
            detailInfo.setType(postAttachment.getFileName());
            detailInfo.setLink(postAttachment.getExtName());
            detailInfo.setCount(postAttachment.getSize());
            if ("IMG".equalsIgnoreCase(type)) {
                // pics stays null when there are no images, which keeps the grid hidden.
                if (pics == null)
                    pics = new LinkedList<DetailInfo>();
                // only 9 picture slots exist in the grid
                if (pics.size() < 9) {
                    detailInfo.setSummary("IMG");
                    pics.add(detailInfo);
                }
            } else if ("OTHER".equalsIgnoreCase(type)) {
                if (downloads == null)
                    downloads = new LinkedList<DetailInfo>();
                // only 3 download slots exist
                if (downloads.size() < 3) {
                    detailInfo.setSummary("OTHER");
                    downloads.add(detailInfo);
                }
            } else if ("AUDIO".equalsIgnoreCase(type)) {
                // Only amr or mp3 audio is shown; with several such attachments, each one
                // overwrites the single voice view's tag and duration.
                if ("amr".equalsIgnoreCase(detailInfo.getLink()) || "mp3".equalsIgnoreCase(detailInfo.getLink())) {
                    voice_layout.setVisibility(View.VISIBLE);
                    String voice_url = detailInfo.getName();
                    if (voice_url != null && voice_url.length() > 0) {
                        voice_url = UrlBuilder.buildAuthUrl(voice_url);
                        voice_layout.setTag(voice_url);
                        String durationText = "0";
                        // Shows the duration divided by 1000 with a trailing double-quote mark; a
                        // zero duration shows a bare "0".
                        if (postAttachment.getDuration() != 0) {
                            durationText = String.valueOf(postAttachment.getDuration() / 1000) + "\"";
                        }
                        TextView tv_voice_times = (TextView) voice_layout.findViewById(R.id.voice_times);
                        tv_voice_times.setText(durationText);
                        voice_layout.setOnClickListener(this);
                    } else {
                        voice_layout.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (pics != null) {
            gridPic_layout.setVisibility(View.VISIBLE);
            List<String> gridPics = null;
            int i;
            // The slot index is the position in pics, so an image with an empty URL leaves its
            // slot untouched.
            for (i = 0; i < pics.size(); i++) {
                String picUrl = pics.get(i).getName();
                if (picUrl != null && picUrl.length() > 0) {
                    // Grid cells load the 400 by 400 thumbnail, while the tag keeps the URL built
                    // with -1, -1 for the full viewer.
                    String thumbUrl = UrlBuilder.buildImageUrl(picUrl, 400, 400);
                    String picUrl_show = UrlBuilder.buildImageUrl(picUrl, -1, -1);
                    ImageView pic = null;
                    switch (i) {
                        case 0:
                            pic = (ImageView) gridPic_layout.findViewById(R.id.imgChild_0);
                            break;
                        case 1:
                            pic = (ImageView) gridPic_layout.findViewById(R.id.imgChild_1);
                            break;
                        case 2:
                            pic = (ImageView) gridPic_layout.findViewById(R.id.imgChild_2);
                            break;
                        case 3:
                            pic = (ImageView) gridPic_layout.findViewById(R.id.imgChild_3);
                            break;
                        case 4:
                            pic = (ImageView) gridPic_layout.findViewById(R.id.imgChild_4);
                            break;
                        case 5:
                            pic = (ImageView) gridPic_layout.findViewById(R.id.imgChild_5);
                            break;
                        case 6:
                            pic = (ImageView) gridPic_layout.findViewById(R.id.imgChild_6);
                            break;
                        case 7:
                            pic = (ImageView) gridPic_layout.findViewById(R.id.imgChild_7);
                            break;
                        case 8:
                            pic = (ImageView) gridPic_layout.findViewById(R.id.imgChild_8);
                            break;
                    }
                    pic.setVisibility(View.VISIBLE);
                    pic.setTag(picUrl_show);
                    // One list is shared by every image in the grid, so after the loop each tag
                    // sees every URL, not just those added before it.
                    if (gridPics == null) {
                        gridPics = new ArrayList<String>();
                    }
                    gridPics.add(picUrl_show);
                    pic.setTag(R.id.gridPic, gridPics);
                    pic.setOnClickListener(this);
                    pic.setImageResource(R.drawable.work_post_photo_2x);
                    picUrl = ImageUtils.normalizeUrlPrefix(thumbUrl);
                    // A placeholder is set first; a null token suffix becomes an empty string
                    // before the URL goes to ImageLoader.
                    ImageLoader.getInstance().displayImage(picUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(picUrl), ""), pic, XyjApplication.albumOptions);

                }

            }

            // Starts where the fill loop stopped; with four images, j runs 4 to 8 and hides slots
            // 4 through 8.
            for (int j = i; j < 9; j++) {

                switch (j) {
                    case 0:
                        gridPic_layout.findViewById(R.id.imgChild_0).setVisibility(View.GONE);
                        break;
                    case 1:
                        gridPic_layout.findViewById(R.id.imgChild_1).setVisibility(View.GONE);
                        break;
                    case 2:
                        gridPic_layout.findViewById(R.id.imgChild_2).setVisibility(View.GONE);
                        break;
                    case 3:
                        gridPic_layout.findViewById(R.id.imgChild_3).setVisibility(View.GONE);
                        break;
                    case 4:
                        gridPic_layout.findViewById(R.id.imgChild_4).setVisibility(View.GONE);
                        break;
                    case 5:
                        gridPic_layout.findViewById(R.id.imgChild_5).setVisibility(View.GONE);
                        break;
                    case 6:
                        gridPic_layout.findViewById(R.id.imgChild_6).setVisibility(View.GONE);
                        break;
                    case 7:
                        gridPic_layout.findViewById(R.id.imgChild_7).setVisibility(View.GONE);
                        break;
                    case 8:
                        gridPic_layout.findViewById(R.id.imgChild_8).setVisibility(View.GONE);
                        break;
                }
            }
        }

        if (downloads != null) {
            download_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < downloads.size(); i++) {
                DetailInfo info = downloads.get(i);
                String download_url = info.getName();
                if (download_url != null && download_url.length() > 0) {
                    download_url = UrlBuilder.buildImageUrl(download_url, -1, -1);
                    TextView download = null;
                    switch (i) {
                        case 0:
                            download = (TextView) download_layout.findViewById(R.id.title_item_0);
                            break;
                        case 1:
                            download = (TextView) download_layout.findViewById(R.id.title_item_1);
                            break;
                        case 2:
                            download = (TextView) download_layout.findViewById(R.id.title_item_2);
                            break;
                    }
                    download.setVisibility(View.VISIBLE);
                    download.setText(info.getType());
                    // The URL and size are joined with "___", e.g. an attachment of size 2048 gets
                    // a tag ending "___2048".
                    download.setTag(download_url + "___" + info.getCount());
                    download.setOnClickListener(new WorkPostDetailsActivity.AttachmentClickListener(postDetailsListener, context));
                }
            }
            // downloads holds at least one entry here; with one, j = 1 and 2 hide items 1 and 2
            // and dividers 0 and 1.
            for (int j = downloads.size(); j < 3; j++) {
                switch (j) {
                    case 0:
                        download_layout.findViewById(R.id.title_item_0).setVisibility(View.GONE);
                        break;
                    case 1:
                        download_layout.findViewById(R.id.title_item_1).setVisibility(View.GONE);
                        download_layout.findViewById(R.id.title_item_divider_0).setVisibility(View.GONE);
                        break;
                    case 2:
                        download_layout.findViewById(R.id.title_item_2).setVisibility(View.GONE);
                        download_layout.findViewById(R.id.title_item_divider_1).setVisibility(View.GONE);
                        break;
                }

            }
        }
    }

    /**
     * Runs on the main thread for every code posted to handler; codes 3 and 5 are the only ones
     * here that change favorited.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                WeeklyMainPostDetailsDomain mDomain = (WeeklyMainPostDetailsDomain) msg.obj;
                if (mDomain != null) {
                    showDetails(mDomain);
                    break;
                }
                // missing details are reported as a failure
            case 2:
                ToastHelper.showToast(this, "周报获取失败");
                break;
            case 3: {
                ToastHelper.showToast(this, "取消收藏成功!");
                this.favorited = false;
                updateFavoriteView();
            }
            break;
            case 4: {
                ToastHelper.showToast(this, "取消失败!");
            }
            break;
            case 5: {
                ToastHelper.showToast(this, "收藏成功!");
                this.favorited = true;
                updateFavoriteView();
            }
            break;
            case 6: {
                ToastHelper.showToast(this, "收藏失败!");
            }
            break;
            case 7:
            case 8: {

                // Code 7 copies the new entities into the one list the adapter holds, so clearing
                // and refilling it keeps the adapter's reference valid.
                if (msg.what == 7) {
                    if (comments == null) {
                        comments = new LinkedList<PostCommentEntity>();
                    }
                    comments.clear();
                    List<PostCommentEntity> comments2 = (List<PostCommentEntity>) msg.obj;
                    if (comments2 != null) {
                        for (PostCommentEntity entity : comments2) {
                            comments.add(entity);
                        }
                    }
                    commentAdapter.setItems(comments);
                    commentAdapter.notifyDataSetChanged();

                } else if (msg.what == 8) {
                    ToastUtils.showToast("获取信息失败");
                }
                int top = 0;
                // 记录当前显示的位置
                int index = listView.getRefreshableView().getFirstVisiblePosition();
                View v = listView.getRefreshableView().getChildAt(0);
                top = (v == null) ? 0 : v.getTop();
                listView.getRefreshableView().setSelectionFromTop(index, top);
                listView.onRefreshComplete();
            }
            break;
            case 9:{
                if(deleteDialog!=null){
                    deleteDialog.dismiss();
                }

                // The deleted id comes from the "deletePostId" bundle key; only the first matching
                // comment is removed before the list is redrawn.
                String commentId = msg.getData().getString("deletePostId");
                Iterator<PostCommentEntity> iterator = comments.iterator();
                while(iterator.hasNext()){
                    PostCommentEntity entity = iterator.next();
                    if(commentId.equals(entity.getId())){
                        iterator.remove();
                        break;
                    }
                }
                commentAdapter.notifyDataSetChanged();
                ToastUtils.showToast("删除成功");
            }break;
            // Offline deletes and failed deletes both end here, closing the dialog if it exists
            // and showing the failure toast.
            case 10:{
                if(deleteDialog!=null){
                    deleteDialog.dismiss();
                }
                ToastUtils.showToast("删除失败");
            }
            default:
                break;
        }
        // Returning false lets the Handler run its own handleMessage after this callback.
        return false;
    }

    public class WeeklyDetailsBroadcastReceiver extends BroadcastReceiver {

        public WeeklyDetailsBroadcastReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, then shows the success toast and reloads comments through
            // refreshComments.
            if ("com.alibaba.work.android.COMMENTS_PUBLISH_SUCCESS".equals(intent.getAction())) {
                ToastUtils.showToast("评论成功");
                refreshComments();
            }
        }
    }
}
