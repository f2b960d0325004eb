/*
 * Shows one post with its text, images, voice clip, files and forwarded source. Below it is a
 * pull-to-refresh list that switches between the post's comments and its forwards. onCreate builds
 * the views and shows any post passed as JSON at once. It then asks PostApi for the fresh detail,
 * which reaches showPost through onDetailLoaded, and for the selected list, which reaches
 * showCommentList or showForwardList. These steps share post, the two backing lists and
 * selectedList, and resultChanged is set whenever counts or the favorite state on post are
 * corrected. File attachments go through one reused DownloadInfo: AttachmentClickListener fills
 * it, then a DownloadThread writes the file and posts to DownloadHandler, which drives the
 * progress dialog and opens the result.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.api.PostApi;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.domains.post.Commentor;
import com.alibaba.aliwork.framework.domains.post.PostAttachment;
import com.alibaba.aliwork.framework.domains.post.PostCommentDomain;
import com.alibaba.aliwork.framework.domains.post.PostCommentDomainResult;
import com.alibaba.aliwork.framework.domains.post.PostCommentEntity;
import com.alibaba.aliwork.framework.domains.post.PostDomain;
import com.alibaba.aliwork.framework.domains.post.PostDomainResult;
import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.fastjson.JSON;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.PostCommentAdapter;
import com.alibaba.work.android.adapter.PostListAdapter2;
import com.alibaba.work.android.adapter.WallPostAdapter;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.media.MediaPlayerHelper;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.LinkTextHelper;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.UrlBuilder;
import com.alibaba.work.android.widget.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 动态详情页面：显示一条动态（正文、图片、语音、附件、转发的原动态），下面是评论列表或转发列表。
 * 底部可以评论、转发、收藏，自己的动态可以删除。
 * Extras: postId (必需), postDataString (列表中已有的动态JSON，先行显示), laiwangPostId, position 与
 * msg_type (来自列表，返回时用于广播更新)。
 */
public class WorkPostDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used for log output here and in the static DownloadThread.
     */
    private static final String TAG = WorkPostDetailsActivity.class.getSimpleName();

    /** 当前的附件下载线程，对话框关闭时由 DismissFlagListener 标记取消 */
    public static DownloadThread downloadThread;

    /** 评论列表 */
    private static final int LIST_COMMENTS = 0;
    /** 转发列表 */
    private static final int LIST_FORWARDS = 1;

    /**
     * Created in onCreate; onDestroy clears it along with all its pending messages.
     */
    Handler handler;

    /**
     * May arrive empty, in which case showPost takes it from the post. loadDetail and
     * loadSelectedList do nothing useful without it.
     */
    String postId;
    private String laiwangPostId;
    /**
     * Row position in the list that opened this page. Together with msgType it decides whether a
     * deletion is broadcast back.
     */
    int position = -1;
    String msgType;

    /** 评论数、转发数、收藏状态有改变时返回列表要广播更新 */
    boolean resultChanged = false;
    /**
     * Favorite state shown on the favorite button. showPost reads it from the post and
     * updateFavoriteButton writes it back.
     */
    boolean isPostRepository = false;

    /**
     * Null until showPost runs; until then updateTabs counts from the loaded lists instead.
     */
    PostEntity post;

    PullToRefreshListView listView;
    /**
     * Refilled in place by showCommentList, so the adapter keeps the same list object. forwards
     * works the same way for forwardAdapter.
     */
    List<PostCommentEntity> comments = new LinkedList<PostCommentEntity>();
    PostCommentAdapter commentAdapter;
    private List<PostEntity> forwards = new LinkedList<PostEntity>();
    private PostListAdapter2 forwardAdapter;
    /**
     * Decides both which adapter is on the list and which PostApi call loadSelectedList makes.
     */
    private int selectedList = LIST_COMMENTS;

    private ProgressDialog loadingDialog;
    private ProgressDialog downloadDialog;
    /**
     * One instance is reused for every attachment tapped on this page.
     */
    private DownloadInfo downloadInfo;

    private LinearLayout headerView;
    private ImageView avatarView;
    private TextView userNameView;
    private TextView publishTimeView;
    private TextView contentView;
    private RelativeLayout voicePlayLayout;
    private RelativeLayout gridPicLayout;
    private LinearLayout downloadLayout;
    private LinearLayout sourceLayout;
    private TextView sourceUserView;
    private TextView sourceContentView;
    private TextView weeklyView;
    private TextView commentsTabView;
    private TextView forwardsTabView;
    private View deleteButton;
    private TextView favoriteText;

    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
     */
    private BroadcastReceiver commentsReceiver = new CommentsPublishedReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_post_details);
        handler = new Handler();

        Intent intent = getIntent();
        postId = intent.getStringExtra("postId");
        laiwangPostId = intent.getStringExtra("laiwangPostId");
        // -1 when the page was not opened from a list row.
        position = intent.getIntExtra("position", -1);
        msgType = intent.getStringExtra("msg_type");

        // Must run before showPost, which writes into the header views and adapters created here.
        initViews();

        // 列表传来的动态先显示，再从服务器取最新的详情
        String postDataString = intent.getStringExtra("postDataString");
        if (!TextUtils.isEmpty(postDataString)) {
            // Malformed or non-post JSON is only logged; the page still loads the post from the
            // server below.
            try {
                PostEntity entity = JSON.parseObject(postDataString, PostEntity.class);
                if (entity != null) {
                    showPost(entity);
                }
            } catch (Exception e) {
                Log.e(TAG, "postDataString is not a post: " + e.getMessage());
            }
        }
        // The detail and the list load independently. setRefreshing shows the pull indicator until
        // a list result or failure calls finishRefresh.
        loadDetail();
        listView.setRefreshing();
        loadSelectedList();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.work.android.COMMENTS_PUBLISH_SUCCESS");
        registerReceiver(commentsReceiver, filter);
    }

    private void initViews() {
        // The same listener also handles the hardware back key, through onBackPressed.
        findViewById(R.id.btn_back).setOnClickListener(new PostDetailsBackListener(this));
        findViewById(R.id.rel_refresh).setOnClickListener(this);
        findViewById(R.id.rel_comment).setOnClickListener(this);
        findViewById(R.id.rel_forward).setOnClickListener(this);
        findViewById(R.id.rel_favorite).setOnClickListener(this);
        favoriteText = (TextView) findViewById(R.id.txtFavorite);
        deleteButton = findViewById(R.id.rel_delete);
        deleteButton.setOnClickListener(this);
        // Hidden until showPost finds that the post's publisher is the current user.
        deleteButton.setVisibility(View.GONE);

        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.work_post_details_header, null);
        avatarView = (ImageView) headerView.findViewById(R.id.imgbtn_wall_item_userLogo);
        avatarView.setOnClickListener(this);
        userNameView = (TextView) headerView.findViewById(R.id.txt_wall_item_userName);
        publishTimeView = (TextView) headerView.findViewById(R.id.txt_wall_item_publishDatetime);
        contentView = (TextView) headerView.findViewById(R.id.txtContent);
        voicePlayLayout = (RelativeLayout) headerView.findViewById(R.id.voice_play);
        gridPicLayout = (RelativeLayout) headerView.findViewById(R.id.gridPic);
        downloadLayout = (LinearLayout) headerView.findViewById(R.id.ll_download);
        sourceLayout = (LinearLayout) headerView.findViewById(R.id.event_forward);
        sourceUserView = (TextView) headerView.findViewById(R.id.txt_forward_userName);
        sourceContentView = (TextView) headerView.findViewById(R.id.txt_forward_content);
        weeklyView = (TextView) headerView.findViewById(R.id.txt_weekly_report);
        commentsTabView = (TextView) headerView.findViewById(R.id.tab_comments);
        forwardsTabView = (TextView) headerView.findViewById(R.id.tab_forwards);
        commentsTabView.setOnClickListener(this);
        forwardsTabView.setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        ListView list = listView.getRefreshableView();
        // 表头要在 setAdapter 之前加入
        list.addHeaderView(headerView);
        // Only pull-to-refresh is used. loadSelectedList always fetches the first page, so there
        // is no load-more.
        listView.setPullLoadEnabled(false);
        listView.setOnRefreshListener(new PullRefreshListener(this));

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.tip_loading));

        downloadDialog = new ProgressDialog(this);
        // Horizontal style shows a 0–100 percentage. Because the dialog is cancelable, the back
        // key dismisses it, which reaches DismissFlagListener.
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(true);
        downloadDialog.setOnDismissListener(new DismissFlagListener(this));
        downloadInfo = new DownloadInfo();
        // The handler is created on the main thread during onCreate, so messages DownloadThread
        // posts from its own thread are handled on the main thread.
        downloadInfo.setHandler(new DownloadHandler(downloadDialog, downloadInfo, this));

        commentAdapter = new PostCommentAdapter(this, comments, list);
        commentAdapter.setReplyId(postId);
        // The comment adapter gets the same DownloadInfo as the file rows in the header.
        commentAdapter.setListener(downloadInfo);
        commentAdapter.setTitleView(commentsTabView);
        forwardAdapter = new PostListAdapter2(this, forwards, list);
        list.setAdapter(commentAdapter);
        // A long-press on any row opens the menu from CommentContextMenuListener, and the chosen
        // item comes back in onContextItemSelected.
        registerForContextMenu(list);
        list.setOnCreateContextMenuListener(new CommentContextMenuListener(this));
        // With no post yet, both tabs show the sizes of the still-empty lists, that is zero.
        updateTabs();
    }

    /**
     * 从服务器取动态详情，结果经 ShareDetailCallback 回到 onDetailLoaded
     */
    private void loadDetail() {
        // Returns silently when offline, so a page opened offline keeps whatever postDataString
        // showed.
        if (TextUtils.isEmpty(postId) || !ConnectivityUtils.isAnyNetworkConnected(this)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", postId);
        PostApi.getPostDetail(this, params, new ShareDetailCallback(this));
    }

    /**
     * 按当前选中的标签页加载评论或转发列表
     */
    final void loadSelectedList() {
        // Unlike loadDetail, a failure here shows a toast and stops the refresh indicator that the
        // caller started.
        if (TextUtils.isEmpty(postId) || !ConnectivityUtils.isAnyNetworkConnected(this)) {
            ToastUtils.showToast("网络连接失败，请检查网络设置！");
            finishRefresh();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", postId);
        // Always the first 30 items from cursor 0. showCommentList and showForwardList compare
        // against the same 30.
        params.put("size", "30");
        params.put("cursor", "0");
        if (selectedList == LIST_FORWARDS) {
            PostApi.getForwardPosts(this, params, new PostLoadCallback(this));
        } else {
            PostApi.getPostComments(this, params, new CommentCallback(this));
        }
    }

    final void finishRefresh() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    final void showLoading() {
        // Skips showing on a finishing activity, whose window may no longer accept a dialog.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.show();
        }
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    final void onDetailLoaded(PostDomainResult result) {
        // On any failure the post already on screen stays. An empty value list is taken to mean
        // the post was deleted.
        if (result == null || !result.isSuccess() || result.getContent() == null) {
            ToastUtils.showToast("获取分享详情失败，请重试");
            return;
        }
        List<PostEntity> values = result.getContent().getValues();
        if (values == null || values.isEmpty()) {
            ToastUtils.showToast("该分享已被删除");
            return;
        }
        // Only the first value is used.
        showPost(values.get(0));
    }

    final void showCommentList(PostCommentDomainResult result) {
        finishRefresh();
        // On failure the previous comments stay in the list.
        if (result == null || !result.isSuccess()) {
            ToastUtils.showToast("获取信息失败");
            return;
        }
        comments.clear();
        PostCommentDomain domain = result.getContent();
        if (domain != null && domain.getValues() != null) {
            comments.addAll(domain.getValues());
        }
        // Fewer than 30 results means the whole list fit in one page, so its size is the true
        // count. For example, a post claiming 5 comments with 4 returned is set to 4 and marked
        // changed. At 30 or more the page may be cut off, so the post's own count is kept.
        if (post != null && comments.size() < 30 && post.getCommentCount() != comments.size()) {
            post.setCommentCount(comments.size());
            resultChanged = true;
        }
        commentAdapter.notifyDataSetChanged();
        updateTabs();
    }

    final void showForwardList(PostDomainResult result) {
        finishRefresh();
        if (result == null || !result.isSuccess()) {
            ToastUtils.showToast("获取信息失败");
            return;
        }
        forwards.clear();
        PostDomain domain = result.getContent();
        if (domain != null && domain.getValues() != null) {
            forwards.addAll(domain.getValues());
        }
        // Same check as in showCommentList, applied to the forwarding count.
        if (post != null && forwards.size() < 30 && post.getForwardingCount() != forwards.size()) {
            post.setForwardingCount(forwards.size());
            resultChanged = true;
        }
        forwardAdapter.notifyDataSetChanged();
        updateTabs();
    }

    final void updateFavoriteButton() {
        if (favoriteText != null) {
            favoriteText.setText(isPostRepository ? "取消收藏" : "收藏");
        }
        // Keeps post in step with isPostRepository and sets resultChanged only when they differed.
        if (post != null && post.isPostRepository() != isPostRepository) {
            post.setPostRepository(isPostRepository);
            resultChanged = true;
        }
    }

    /**
     * 删除动态的结果：成功时通知列表删除这一行并关闭页面
     */
    final void handleDeletePostResult(AliworkBaseDomainResult result) {
        hideLoading();
        // Only an explicit FALSE content counts as failure; a successful result with null content
        // is treated as deleted.
        if (result != null && result.isSuccess() && !Boolean.FALSE.equals(result.getContent())) {
            ToastUtils.showToast("删除成功");
            // The delete broadcast needs both the list position and the message type from the
            // opening extras. Without them the page just closes.
            if (position != -1 && msgType != null) {
                Intent intent = new Intent("com.alibaba.work.android.activity.WorkShareMessageFragment.modify");
                intent.putExtra("type", "delete");
                intent.putExtra("position", position);
                intent.putExtra("msg_type", msgType);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            finish();
            return;
        }
        ToastUtils.showToast("删除遇到问题，稍后再试！");
    }

    private void updateTabs() {
        // Prefers the post's counts, which can exceed the loaded page. For example, a post with 45
        // comments shows 45 even though only 30 are listed.
        int commentCount = post != null ? post.getCommentCount() : comments.size();
        int forwardCount = post != null ? post.getForwardingCount() : forwards.size();
        commentsTabView.setText("评论 " + commentCount);
        forwardsTabView.setText("转发 " + forwardCount);
        commentsTabView.setSelected(selectedList == LIST_COMMENTS);
        forwardsTabView.setSelected(selectedList == LIST_FORWARDS);
    }

    private void selectList(int which) {
        // Tapping the tab already selected does nothing. A real switch swaps adapters and reloads
        // that list from the server.
        if (selectedList == which) {
            return;
        }
        selectedList = which;
        ListView list = listView.getRefreshableView();
        list.setAdapter(which == LIST_FORWARDS ? forwardAdapter : commentAdapter);
        updateTabs();
        listView.setRefreshing();
        loadSelectedList();
    }

    /**
     * 显示动态本身
     */
    private void showPost(PostEntity entity) {
        this.post = entity;
        // Extras take precedence; the post's ids fill in only what the intent left empty.
        if (TextUtils.isEmpty(postId)) {
            postId = entity.getPostId();
        }
        if (TextUtils.isEmpty(laiwangPostId)) {
            laiwangPostId = entity.getId();
        }
        isPostRepository = entity.isPostRepository();
        updateFavoriteButton();

        Commentor publisher = entity.getPublisher();
        String publisherId = getPublisherId(entity);
        // The placeholder is set first because showPost runs again after the server reply. The
        // avatar tag carries the id used when the avatar is tapped.
        avatarView.setImageResource(R.drawable.avatar50_50);
        avatarView.setTag(publisherId);
        if (publisher != null) {
            userNameView.setText(publisher.getName());
            String avatar = publisher.getAvatarBig();
            if (!TextUtils.isEmpty(avatar)) {
                // The avatar key gets the photo base URL and a 50x50 suffix. The access-token
                // suffix is appended when one is returned, and Objects.toString turns a null
                // suffix into nothing.
                String imgUrl = ImageUtils.normalizeUrlScheme(ServerConfig.photoUrl + "/" + avatar + ".50x50.jpg");
                ImageLoader.getInstance().displayImage(imgUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(imgUrl), ""),
                        avatarView, XyjApplication.userLogoOptions);
            }
        }
        // createdAt is read as epoch milliseconds and shown as month-day hour:minute in the
        // device's time zone.
        publishTimeView.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(entity.getCreatedAt())));

        String content = stripExtra(entity.getContent());
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
            LinkTextHelper.setLinkTextForItem(contentView, headerView, listView.getRefreshableView(), 0, context, 0);
        }

        // All attachment sections are hidden before binding, so the second call with the server's
        // copy leaves no section from the first.
        voicePlayLayout.setVisibility(View.GONE);
        gridPicLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        bindAttachments(entity.getAttachments());

        // 转发的原动态，点击打开原动态的详情
        PostEntity sourcePost = entity.getSourcePost();
        // A source without a post id is not shown, because the click listener needs that id.
        if (sourcePost != null && !TextUtils.isEmpty(sourcePost.getPostId())) {
            sourceLayout.setVisibility(View.VISIBLE);
            Commentor sourcePublisher = sourcePost.getPublisher();
            sourceUserView.setText(sourcePublisher != null ? "@" + sourcePublisher.getName() : "");
            sourceContentView.setText(stripExtra(sourcePost.getContent()));
            sourceLayout.setOnClickListener(new OpenPostDetailsListener(this, sourcePost.getPostId()));
        } else {
            sourceLayout.setVisibility(View.GONE);
        }

        // 周报动态，点击打开周报
        if (entity.getWorkReportDomain() != null) {
            weeklyView.setVisibility(View.VISIBLE);
            weeklyView.setText(entity.getWorkReportDomain().getTitle());
            weeklyView.setOnClickListener(new OpenWeeklyReportListener(this, entity));
        } else {
            weeklyView.setVisibility(View.GONE);
        }

        // 只有自己的动态可以删除
        boolean mine = publisherId != null && (publisherId.equals(XyjApplication.encodedWorkId)
                || publisherId.equals(XyjApplication.workId));
        // The publisher id may match either the encoded or the plain work id of the current user.
        deleteButton.setVisibility(mine ? View.VISIBLE : View.GONE);

        // Set again because postId may have just been filled in from the post.
        commentAdapter.setReplyId(postId);
        updateTabs();
    }

    private static String getPublisherId(PostEntity entity) {
        Commentor publisher = entity.getPublisher();
        if (publisher != null) {
            // Prefers the publisher's emplId, then its id. With no publisher object, the post's
            // own publisherEmplId is used.
            return !TextUtils.isEmpty(publisher.getEmplId()) ? publisher.getEmplId() : publisher.getId();
        }
        return entity.getPublisherEmplId();
    }

    /** 去掉 "[EXTRA__" 及其后面的内容 */
    private static String stripExtra(String content) {
        // For example, "Hi[EXTRA__x]" becomes "Hi"; null and text without the marker come back
        // unchanged.
        if (content != null && content.indexOf("[EXTRA__") != -1) {
            return content.substring(0, content.indexOf("[EXTRA__"));
        }
        return content;
    }

    /**
     * Nine image slots; the number of images shown is capped by this length.
     */
    private static final int[] IMAGE_IDS = {R.id.imgChild_0, R.id.imgChild_1, R.id.imgChild_2, R.id.imgChild_3,
            R.id.imgChild_4, R.id.imgChild_5, R.id.imgChild_6, R.id.imgChild_7, R.id.imgChild_8};
    private static final int[] DOWNLOAD_IDS = {R.id.title_item_0, R.id.title_item_1, R.id.title_item_2};
    /**
     * Divider i sits before file item i, so item 0 has none, marked by 0. For example, with one
     * file, items 1 and 2 and dividers 0 and 1 are hidden.
     */
    private static final int[] DIVIDER_IDS = {0, R.id.title_item_divider_0, R.id.title_item_divider_1};

    /**
     * 绑定附件：最多9张图片、3个文件、1段语音(amr/mp3)
     */
    private void bindAttachments(List<PostAttachment> attachments) {
        if (attachments == null) {
            return;
        }
        ArrayList<String> picUrls = new ArrayList<String>();
        List<PostAttachment> files = new ArrayList<PostAttachment>();
        for (PostAttachment attachment : attachments) {
            String url = attachment.getDownloadUrl();
            // Attachments without a download URL are skipped entirely.
            if (url == null || url.length() == 0) {
                continue;
            }
            if ("IMG".equalsIgnoreCase(attachment.getType())) {
                if (picUrls.size() < IMAGE_IDS.length) {
                    // The current list size is the next free slot, so images fill slots 0 to 8 in
                    // order and any beyond nine are dropped.
                    ImageView imageView = (ImageView) gridPicLayout.findViewById(IMAGE_IDS[picUrls.size()]);
                    String webUrl = UrlBuilder.buildImageUrl(url, -1, -1);
                    String thumbUrl = ImageUtils.normalizeUrlPrefix(UrlBuilder.buildImageUrl(url, 400, 400));
                    picUrls.add(webUrl);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setTag(webUrl);
                    // Every image view holds the same picUrls object, so at click time each one
                    // sees the complete list for the viewer.
                    imageView.setTag(R.id.gridPic, picUrls);
                    imageView.setOnClickListener(this);
                    imageView.setImageResource(R.drawable.work_post_photo_2x);
                    ImageLoader.getInstance().displayImage(thumbUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(thumbUrl), ""),
                            imageView, XyjApplication.albumOptions);
                }
            } else if ("OTHER".equalsIgnoreCase(attachment.getType())) {
                if (files.size() < DOWNLOAD_IDS.length) {
                    TextView item = (TextView) downloadLayout.findViewById(DOWNLOAD_IDS[files.size()]);
                    item.setVisibility(View.VISIBLE);
                    item.setText(attachment.getFileName());
                    // tag 格式: 下载地址___大小
                    item.setTag(UrlBuilder.buildImageUrl(url, -1, -1) + "___" + attachment.getSize());
                    // Each file row gets its own listener, but all of them share downloadInfo.
                    item.setOnClickListener(new AttachmentClickListener(downloadInfo, this));
                    files.add(attachment);
                }
            } else if ("AUDIO".equalsIgnoreCase(attachment.getType())) {
                if ("amr".equalsIgnoreCase(attachment.getExtName()) || "mp3".equalsIgnoreCase(attachment.getExtName())) {
                    voicePlayLayout.setVisibility(View.VISIBLE);
                    // The tag holds the authorised URL that onClick passes to the media player. A
                    // later matching audio attachment overwrites an earlier one.
                    voicePlayLayout.setTag(UrlBuilder.buildAuthUrl(url));
                    TextView timesView = (TextView) voicePlayLayout.findViewById(R.id.voice_times);
                    // Duration is in milliseconds and cut to whole seconds; for example, 4500
                    // shows as 4 followed by a double quote mark.
                    timesView.setText(String.valueOf(attachment.getDuration() / 1000) + "\"");
                    voicePlayLayout.setOnClickListener(this);
                }
            }
        }
        if (!picUrls.isEmpty()) {
            gridPicLayout.setVisibility(View.VISIBLE);
            // Slots past the last image are hidden, so a second bind with fewer images leaves no
            // stale thumbnail.
            for (int i = picUrls.size(); i < IMAGE_IDS.length; i++) {
                gridPicLayout.findViewById(IMAGE_IDS[i]).setVisibility(View.GONE);
            }
        }
        if (!files.isEmpty()) {
            downloadLayout.setVisibility(View.VISIBLE);
            for (int i = files.size(); i < DOWNLOAD_IDS.length; i++) {
                downloadLayout.findViewById(DOWNLOAD_IDS[i]).setVisibility(View.GONE);
                if (DIVIDER_IDS[i] != 0) {
                    downloadLayout.findViewById(DIVIDER_IDS[i]).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_refresh:
                // Refresh reloads both the post and the selected list.
                listView.setRefreshing();
                loadDetail();
                loadSelectedList();
                break;
            case R.id.tab_comments:
                selectList(LIST_COMMENTS);
                break;
            case R.id.tab_forwards:
                selectList(LIST_FORWARDS);
                break;
            case R.id.rel_comment: {
                Intent intent = new Intent(this, WorkPublishCommentsActivity.class);
                intent.putExtra("postId", postId);
                intent.putExtra("laiwangPostId", laiwangPostId);
                intent.putExtra("publisherId", post != null ? getPublisherId(post) : null);
                // Request code 3000 is shared with the reply action in onContextItemSelected. The
                // comment list is reloaded by CommentsPublishedReceiver when its broadcast
                // arrives.
                startActivityForResult(intent, 3000);
                break;
            }
            case R.id.rel_forward: {
                // 与动态列表中的一行一样转发：交给这条动态一行的转发按钮
                if (post != null) {
                    // A throwaway list row is built for this post and its forward button is
                    // clicked, so forwarding runs whatever that adapter's forward button does.
                    // Nothing happens before the post is known.
                    View row = new WallPostAdapter(this, Collections.singletonList(post), null).getView(0, null, null);
                    row.findViewById(R.id.imgForward).performClick();
                }
                break;
            }
            case R.id.rel_favorite: {
                // Checked before showLoading, so no dialog is left open while offline.
                if (!ConnectivityUtils.isAnyNetworkConnected(this)) {
                    ToastUtils.showToast("网络连接失败，请检查网络设置！");
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("postId", postId);
                showLoading();
                // The current state decides whether the post is removed from favorites or added to
                // them.
                if (isPostRepository) {
                    PostApi.removePostRepository(params, new UnfavoriteCallback(this));
                } else {
                    PostApi.postRepository(params, new FavoriteCallback(this));
                }
                break;
            }
            case R.id.rel_delete:
                new AlertDialog.Builder(this).setTitle("删除分享").setMessage("确定要删除这条分享吗？")
                        .setPositiveButton("确定", new DeletePostListener(this))
                        .setNegativeButton("取消", new DeletePostCancelListener(this)).create().show();
                break;
            case R.id.imgbtn_wall_item_userLogo: {
                // The tag is the publisher id set in showPost; an empty id opens nothing.
                String workId = (String) v.getTag();
                if (!TextUtils.isEmpty(workId)) {
                    Intent intent = new Intent(this, PersonalInfoActivity.class);
                    intent.putExtra("workId", workId);
                    startActivity(intent);
                }
                break;
            }
            case R.id.voice_play: {
                ImageView playView = (ImageView) v.findViewById(R.id.imgRecordPlay);
                if (playView != null) {
                    // The tag is the authorised audio URL stored by bindAttachments.
                    MediaPlayerHelper.getInstance().play(context, playView, (String) v.getTag());
                }
                break;
            }
            case R.id.imgChild_0:
            case R.id.imgChild_1:
            case R.id.imgChild_2:
            case R.id.imgChild_3:
            case R.id.imgChild_4:
            case R.id.imgChild_5:
            case R.id.imgChild_6:
            case R.id.imgChild_7:
            case R.id.imgChild_8: {
                // The shared URL list and the tapped view's own URL together give the start index
                // in the picture viewer.
                ArrayList<String> picList = (ArrayList<String>) v.getTag(R.id.gridPic);
                Intent intent = new Intent(this, PictureListShowActivity.class);
                intent.putExtra("clik_position", picList.indexOf((String) v.getTag()));
                intent.putExtra("pic_list", picList);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 评论的长按菜单：0 回复评论，1 删除评论（见 CommentContextMenuListener）
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // All of the comment's data is read from tags on the long-pressed row view.
        View targetView = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).targetView;
        String commentId = (String) targetView.getTag(R.id.comment_id);
        String srcCommentId = (String) targetView.getTag(R.id.comment_src_id);
        String content = (String) targetView.getTag(R.id.comment_content);
        String publisherId = (String) targetView.getTag(R.id.comment_publisherId);
        switch (item.getItemId()) {
            // Reply opens the composer prefilled with the comment's content and aimed at its
            // source comment id.
            case 0: {
                Intent intent = new Intent(this, WorkPublishCommentsActivity.class);
                intent.putExtra("laiwangPostId", laiwangPostId);
                intent.putExtra("postId", postId);
                intent.putExtra("INIT_CONTENT", content);
                intent.putExtra("srcCommentId", srcCommentId);
                intent.putExtra("publisherId", publisherId);
                startActivityForResult(intent, 3000);
                break;
            }
            case 1:
                // Deletion asks for confirmation first; the listener gets the post id, the source
                // comment id and the publisher id.
                new AlertDialog.Builder(this).setTitle("删除评论")
                        .setPositiveButton("确定", new DeleteCommentClickListener(this, postId, srcCommentId, publisherId))
                        .setNegativeButton("取消", new ReportCancelListener(this)).create().show();
                break;
            default:
                break;
        }
        // super is still called after handling, and its result is returned.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key runs the same code as the on-screen back button, passing no view.
        new PostDetailsBackListener(this).onClick(null);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and this page's PostApi requests are cancelled first. Then
        // queued handler messages and the loading dialog are cleared.
        unregisterReceiver(commentsReceiver);
        PostApi.cancelRequests(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        hideLoading();
        // A running download is flagged to stop at its next read, and the static reference is
        // cleared.
        if (downloadThread != null) {
            downloadThread.cancelled = true;
            downloadThread = null;
        }
        // Dismissed last, when downloadThread is already null.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 评论发表成功后刷新评论列表
     */
    class CommentsPublishedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-checks the action, although the filter registers only this one.
            if ("com.alibaba.work.android.COMMENTS_PUBLISH_SUCCESS".equals(intent.getAction())) {
                // Sets resultChanged, as the other count corrections do.
                resultChanged = true;
                // Switching tabs already reloads, so the explicit reload is needed only when
                // comments are already showing.
                if (selectedList != LIST_COMMENTS) {
                    selectList(LIST_COMMENTS);
                } else {
                    listView.setRefreshing();
                    loadSelectedList();
                }
            }
        }
    }

    /**
     * 一次附件下载的信息：地址、大小、文件名，以及接收进度的 Handler。
     * 同一个对象在点击不同附件时被重用。
     */
    public static class DownloadInfo {
        /**
         * Package-private fields written by AttachmentClickListener and DownloadThread. progress
         * holds the last percentage sent, so unchanged percentages are not sent again.
         */
        String url;
        long size;
        String fileName;
        File file;
        int progress;
        private Handler handler;

        public Handler getHandler() {
            return handler;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public String getUrl() {
            return url;
        }

        public String getFileName() {
            return fileName;
        }

        public File getFile() {
            return file;
        }
    }

    /**
     * 附件点击：tag 为 "下载地址___大小"，文字为文件名。询问后开始下载。
     */
    public static class AttachmentClickListener implements View.OnClickListener {
        final DownloadInfo info;
        private final Context context;

        public AttachmentClickListener(DownloadInfo info, Context context) {
            this.info = info;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Without network or a tag the click is ignored; the offline case shows a toast.
            if (info == null) {
                return;
            }
            if (!ConnectivityUtils.isAnyNetworkConnected(context)) {
                ToastUtils.showToast("网络未连接");
                return;
            }
            String tag = (String) v.getTag();
            if (tag == null) {
                return;
            }
            // Splits at the last "___", so a URL that itself contains the marker keeps it. For
            // example, tag "u___2048" gives url "u" and size 2048, and a size that does not parse
            // becomes 0.
            int split = tag.lastIndexOf("___");
            info.url = split != -1 ? tag.substring(0, split) : tag;
            info.size = 0;
            if (split != -1) {
                try {
                    info.size = Long.parseLong(tag.substring(split + 3));
                } catch (NumberFormatException e) {
                    info.size = 0;
                }
            }
            // The row's text is the file name; if it is empty, the last path segment of the URL is
            // used.
            String name = v instanceof TextView ? ((TextView) v).getText().toString() : null;
            if (TextUtils.isEmpty(name)) {
                name = Uri.parse(info.url).getLastPathSegment();
            }
            info.fileName = name;
            // Nothing downloads until an item of this dialog is chosen, which ChoiceDialogListener
            // handles.
            new AlertDialog.Builder(context).setTitle(name)
                    .setItems(new String[]{"下载并打开", "取消"}, new ChoiceDialogListener(this))
                    .create().show();
        }
    }

    /**
     * 下载线程。cancelled 由进度框关闭时设置，线程读到后停止；needRefresh 表示进度框已关闭，
     * 不再发送进度，只在结束时通知。
     */
    public static class DownloadThread extends Thread {
        /**
         * volatile because the flags are set from the main thread while run reads them on the
         * download thread.
         */
        public volatile boolean cancelled = false;
        public volatile boolean needRefresh = false;
        private final DownloadInfo info;

        public DownloadThread(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            Handler handler = info.getHandler();
            // With no handler there is nowhere to report, so nothing is downloaded.
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(DownloadHandler.MSG_START);
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // Files go into a fixed folder on external storage, which is created on first use.
                File dir = new File(Environment.getExternalStorageDirectory(), "Aliwork/Download");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Slashes in the name are replaced so it cannot point into a subfolder; a null
                // name becomes a fixed default.
                File file = new File(dir, info.fileName != null ? info.fileName.replace('/', '_') : "download");
                HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
                conn.connect();
                // The response length is used when positive, otherwise the size from the
                // attachment tag. If neither is positive, no progress is sent.
                long length = conn.getContentLength() > 0 ? conn.getContentLength() : info.size;
                is = conn.getInputStream();
                fos = new FileOutputStream(file);
                byte[] buf = new byte[4096];
                long total = 0;
                int read;
                while ((read = is.read(buf)) != -1) {
                    // Cancellation is checked after each read of up to 4096 bytes. On cancel, the
                    // partial file is deleted and neither a finished nor a failed message is sent.
                    if (cancelled) {
                        fos.close();
                        fos = null;
                        file.delete();
                        return;
                    }
                    fos.write(buf, 0, read);
                    total += read;
                    if (length > 0 && !needRefresh) {
                        // Multiplying as long before dividing avoids int overflow; for example,
                        // 2048 of 8192 bytes gives 25. Only changed percentages are posted, so at
                        // most about a hundred progress messages go out.
                        int progress = (int) (total * 100 / length);
                        if (progress != info.progress) {
                            info.progress = progress;
                            handler.sendEmptyMessage(DownloadHandler.MSG_PROGRESS);
                        }
                    }
                }
                // Set before the finished message, so openFile finds the file.
                info.file = file;
                handler.sendEmptyMessage(DownloadHandler.MSG_FINISHED);
            } catch (IOException e) {
                Log.e(TAG, "download failed: " + e.getMessage());
                handler.sendEmptyMessage(DownloadHandler.MSG_FAILED);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 下载进度的处理：显示进度框，完成后用系统中能打开该类型的应用打开文件。
     */
    public static class DownloadHandler extends Handler {
        static final int MSG_START = 0;
        static final int MSG_PROGRESS = 1;
        static final int MSG_FINISHED = 2;
        static final int MSG_FAILED = 3;

        private final ProgressDialog dialog;
        private final DownloadInfo info;
        private final Activity activity;

        public DownloadHandler(ProgressDialog dialog, DownloadInfo info, Activity activity) {
            this.dialog = dialog;
            this.info = info;
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are ignored, so no dialog
            // is shown on a closing page.
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_START:
                    // Resets the shared percentage so a reused DownloadInfo starts from zero.
                    info.progress = 0;
                    dialog.setTitle(info.fileName);
                    dialog.setMax(100);
                    dialog.setProgress(0);
                    dialog.show();
                    break;
                case MSG_PROGRESS:
                    dialog.setProgress(info.progress);
                    break;
                case MSG_FINISHED:
                    // 先清掉线程，关闭进度框不会再标记取消
                    downloadThread = null;
                    dialog.dismiss();
                    openFile();
                    break;
                case MSG_FAILED:
                    downloadThread = null;
                    dialog.dismiss();
                    ToastUtils.showToast("下载失败，请检查网络");
                    break;
                default:
                    break;
            }
        }

        private void openFile() {
            if (info.file == null) {
                return;
            }
            String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(info.file).toString());
            String mime = ext != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase()) : null;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(info.file), mime != null ? mime : "*/*");
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                new AlertDialog.Builder(activity).setTitle("提示")
                        .setMessage("文件已保存到 " + info.file.getAbsolutePath() + "，没有可以打开它的应用")
                        .setPositiveButton("确定", new ActivityDialogNoOpListener(this)).create().show();
            }
        }
    }
}
