/*
 * Shows work notifications in three swipeable tabs (mentions, comments on my posts, group
 * messages), each a pull-to-refresh list with a show-more footer, plus count badges and an
 * underline cursor that slides under the tab labels. onCreate binds views, computes the cursor
 * geometry, builds the ViewPager and lists, then loads the first tab; another tab loads when it is
 * selected with an empty list. Every load goes through loadData and a MessageLoadTask, which moves
 * that tab's page cursor and calls the message API with a callback built around the task.
 * handleMessage, run for messages posted to handler, either replaces a tab's list and adapter or
 * appends to them. The footer fields showMoreButton and loadingText are shared by all tabs and
 * repointed by each task, and row taps open post, weekly-report or group detail screens.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.aliwork.api.EventApi;
import com.alibaba.aliwork.api.MessageNotifyApi;
import com.alibaba.aliwork.framework.domains.event.EventDomain;
import com.alibaba.aliwork.framework.domains.event.EventDomainResult;
import com.alibaba.aliwork.framework.domains.msgnotify.InviteMeDomain;
import com.alibaba.aliwork.framework.domains.msgnotify.ValuesDomain;
import com.alibaba.android.weekly.activity.WeeklyDetailsActivity;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.BaseListAdapter;
import com.alibaba.work.android.adapter.InviteMessageAdapter;
import com.alibaba.work.android.adapter.PostWallAdapter;
import com.alibaba.work.android.adapter.ViewPagerAdapter;
import com.alibaba.work.android.adapter.WallListAdapter;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.NetworkInfoUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.PullToRefreshBase;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 工作消息通知页：@我的、评论我的、群消息三个页卡
 */
public class WorkMessageNotifierActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Tag passed to Log.e when handling a tap on a group-message row throws.
     */
    private static final String LOG_TAG = WorkMessageNotifierActivity.class.getSimpleName();

    /**
     * Backing lists for the three tabs: handleMessage replaces a list wholesale on refresh and
     * appends to it on show-more, and onItemClick reads from the list of the current tab.
     */
    private List<ValuesDomain> callMeDomains = new ArrayList<ValuesDomain>();
    private List<ValuesDomain> commentMeDomains = new ArrayList<ValuesDomain>();
    private List<InviteMeDomain> inviteMeDomains = new ArrayList<InviteMeDomain>();

    private View callMeView;
    private View commentMeView;
    private View inviteMeView; // 收件箱View

    // ///列表视图
    private WallListAdapter commentMeAdapter;
    /**
     * Created anew on each refresh of its tab; the append path calls notifyDataSetChanged on it,
     * so a show-more result for a tab needs an earlier refresh result for that tab.
     */
    private BaseListAdapter<ValuesDomain> callMeAdapter;
    private BaseListAdapter<InviteMeDomain> inviteMeAdapter; // 收件箱 adapter

    private TextView callMeCount;
    private TextView commentMeCount;
    private TextView inviteMeCount; // 收件箱数
    private TextView callMeTab;
    private TextView commentMeTab;
    private TextView inviteMeTab; // 收件箱

    private PullToRefreshListView callMeList;
    private PullToRefreshListView commentMeList;
    private PullToRefreshListView inviteMeList; // 收件箱
    private ListView callMeListView;
    private ListView commentMeListView;
    private ListView inviteMeListView; // 收件箱
    /**
     * Inflated in bindViews and reused as the first tab's footer; MessageLoadTask repoints it at
     * the footer of the tab it is loading.
     */
    private View footerView;
    private View[] footerViews = new View[3]; // 每个页卡列表各自的底部，一个View只能加入一个列表

    /**
     * Like loadingText below, this refers to a child of whichever footer the most recent
     * MessageLoadTask prepared, and handleMessage updates that footer.
     */
    private Button showMoreButton; // 更多按钮
    private TextView loadingText; // 加载文本
    private ImageButton returnButton; // 返回按钮

    /**
     * Built in onCreate with this activity as its Callback, so each message sent to it runs
     * handleMessage on the main thread, where it was created.
     */
    Handler handler;

    private ViewPager viewPager; // 页卡内容
    private List<View> pageViews; // Tab页面列表
    private ImageView cursorImage; // 动画图片

    /**
     * 布局相关变量
     */
    private int underlineWidth; // 下划线宽度
    /**
     * Index 0 to 2 in pageViews order; loadData, refreshIfEmpty, onItemClick and the footer lookup
     * all read it.
     */
    private int currentTab = 0; // 默认当前页
    private int cursorOffset = 0; // 动画偏移量

    /**
     * One-based page numbers sent as "cursor": refresh resets to 1 and show-more increments before
     * the request, so a refresh followed by two show-more loads asks for pages 1, 2 and 3.
     */
    private long callMeCursor = 1; // 分页查询，新消息的游标
    private long commentMeCursor = 1;
    private long inviteMeCursor = 1;
    /**
     * Sent as "size" with every list request of all three tabs.
     */
    private int pageSize = 10;

    private LinearLayout loadingBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_share_notifier);

        handler = new Handler(this);

        // Order matters: bindViews fills the tab labels and viewPager that initViewPager uses, and
        // initCursor must come before initViewPager because the PageChangeListener built there
        // captures cursorOffset and underlineWidth in its field initializers.
        bindViews();
        initCursor();
        initViewPager();
        bindListeners();

        // Only the first tab loads here; the others load when first selected, through
        // refreshIfEmpty.
        loadInitialData();
    }

    /**
     * 初始化数据
     */
    private void loadInitialData() {
        // Badge counts come from the launching intent; a missing extra reads as 0 and hides that
        // badge.
        int callMe = getIntent().getIntExtra("callMe", 0);
        int commentMe = getIntent().getIntExtra("commentMe", 0);
        int inviteMe = getIntent().getIntExtra("inviteMe", 0);

        updateBadgeCounts(callMe, commentMe, inviteMe);


        // Hidden again by handleMessage once a result arrives, or at once by loadData when
        // offline.
        loadingBar.setVisibility(View.VISIBLE);
        loadData("refresh");
    }

    /**
     * 更新所有数字气泡
     */
    private void updateBadgeCounts(int callMe, int commentMe, int inviteMe) {
        updateCallMeBadge(callMe);
        updateCommentMeBadge(commentMe);
        updateInviteMeBadge(inviteMe);
    }

    // 更新数字标示
    private void updateCallMeBadge(int mentionedCount) {
        callMeTab.setText("@我的");
        if (mentionedCount != 0) {
            callMeCount.setVisibility(View.VISIBLE);
            // Any nonzero count shows the badge, and counts above 99 are capped: 150 shows "99+",
            // 7 shows "7". The ternary binds looser than +, so the "" + count concatenation is
            // only the false branch.
            callMeCount.setText(mentionedCount > 99 ? "99+" : ""
                    + mentionedCount);
        } else {
            callMeCount.setVisibility(View.GONE);
        }
    }

    private void updateCommentMeBadge(int commentCount) {
        commentMeTab.setText("评论我的");
        if (commentCount != 0) {
            commentMeCount.setVisibility(View.VISIBLE);
            commentMeCount.setText(commentCount > 99 ? "99+" : ""
                    + commentCount);
        } else {
            commentMeCount.setVisibility(View.GONE);
        }
    }

    private void updateInviteMeBadge(int inviteCount) {
        inviteMeTab.setText("群消息");
        if (inviteCount != 0) {
            inviteMeCount.setVisibility(View.VISIBLE);
            inviteMeCount.setText(inviteCount > 99 ? "99+" : ""
                    + inviteCount);
        } else {
            inviteMeCount.setVisibility(View.GONE);
        }
    }


    //初始化 @ 我的列表
    private void setupCallMeList() {
        // All three pages inflate the same layout, so the list is looked up under this page's root
        // view rather than the activity to find the right one.
        callMeList = (PullToRefreshListView) callMeView.findViewById(R.id.pull_down_refresh);
        callMeListView = callMeList.getRefreshableView();
        callMeList.setOnRefreshListener(this);
        callMeListView.setOnItemClickListener(this);// 列表监听
        // The first tab takes the footer made in bindViews, so showMoreButton and loadingText
        // start out pointing into this list's footer.
        footerViews[0] = footerView;
        callMeListView.addFooterView(footerView); // 增加底部查看更多 // 要在setAdapter前调用
        // 监听滑动状态
        callMeListView.setOnScrollListener(this);
    }

    //初始化评论我的列表
    private void setupCommentMeList() {
        commentMeList = (PullToRefreshListView) commentMeView.findViewById(R.id.pull_down_refresh);
        commentMeListView = commentMeList.getRefreshableView();
        commentMeList.setOnRefreshListener(this);
        commentMeListView.setOnItemClickListener(this);// 列表监听
        footerViews[1] = LayoutInflater.from(this).inflate(
                R.layout.work_common_list_footer_view_show_more, null);
        commentMeListView.addFooterView(footerViews[1]); // 增加底部查看更多 // 要在setAdapter前调用
        // 监听滑动状态
        commentMeListView.setOnScrollListener(this);
    }

    /**
     * 初始化收件箱列表
     */
    private void setupInviteMeList() {
        inviteMeList = (PullToRefreshListView) inviteMeView.findViewById(R.id.pull_down_refresh);
        // 初始化收件箱列表
        inviteMeListView = inviteMeList.getRefreshableView();
        inviteMeList.setOnRefreshListener(this);
        inviteMeListView.setOnItemClickListener(this);
        footerViews[2] = LayoutInflater.from(this).inflate(
                R.layout.work_common_list_footer_view_show_more, null);
        inviteMeListView.addFooterView(footerViews[2]);
        inviteMeListView.setOnScrollListener(this);
    }

    /**
     * Only the return button gets its listener here; the tab labels get theirs in bindListeners.
     */
    private void bindViews() {
        callMeTab = (TextView) findViewById(R.id.callMe);
        commentMeTab = (TextView) findViewById(R.id.commentMe);
        inviteMeTab = (TextView) findViewById(R.id.inviteMe);
        loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
        callMeCount = (TextView) findViewById(R.id.call_me_message_count);
        commentMeCount = (TextView) findViewById(R.id.comment_me_message_count);
        inviteMeCount = (TextView) findViewById(R.id.invite_me_message_count);

        viewPager = (ViewPager) findViewById(R.id.vPager);

        footerView = LayoutInflater.from(this).inflate(
                R.layout.work_common_list_footer_view_show_more, null);
        showMoreButton = (Button) footerView.findViewById(R.id.btnShowMore);
        loadingText = (TextView) footerView.findViewById(R.id.tvLoading);

        returnButton = (ImageButton) findViewById(R.id.returnTxt);
        returnButton.setOnClickListener(this);
    }

    /**
     * 切换至某个页卡时检查该页卡数据是否为空(或为null),为空则刷新
     */
    private void refreshIfEmpty() {
        boolean needRefresh = true;
        switch (currentTab) {
            case 0: // 列表一
                // The condition comes down to "list is non-null and non-empty", which skips
                // loading; a null or empty list loads the tab with action "refresh".
                if (callMeDomains != null && (callMeDomains == null || callMeDomains.size() != 0)) {
                    needRefresh = false; // 列表有数据，不刷新
                }
                break;
            case 1: // 列表二
                if (commentMeDomains != null
                        && (commentMeDomains == null || commentMeDomains.size() != 0)) {
                    needRefresh = false; // 列表有数据，不刷新
                }
                break;
            case 2: // 列表三
                if (inviteMeDomains != null && (inviteMeDomains == null || inviteMeDomains.size() != 0)) {
                    needRefresh = false; // 列表有数据，不刷新
                }
                break;
            default:
                needRefresh = false;
                break;
        }
        if (needRefresh) {
            loadingBar.setVisibility(View.VISIBLE);
            loadData("refresh");
        }
    }

    /**
     * 根据不同的action参数实现 加载更多和刷新操作
     *
     * @param action "refresh" 或 "showMore"
     */
    private void loadData(String action) {
        // With no network no task starts, so the cursor is not advanced or reset; the loading bar
        // and a pull end as on a failure.
        if (NetworkInfoUtils.isNetworkConnected(this)) {
            // The task captures currentTab now, so a pull on any list or a scroll to the bottom
            // loads whichever tab is current at that moment.
            new MessageLoadTask(currentTab, action).execute(); // 执行任务
        } else {
            ToastUtils.showToast(getString(R.string.network_fail));
            loadingBar.setVisibility(View.GONE);
            callMeList.onRefreshComplete();
            commentMeList.onRefreshComplete();
            inviteMeList.onRefreshComplete();
        }
    }

    /****** 监听器 *****/
    /**
     * OnClickListener 点击事件监听
     */
    @Override
    public void onClick(View v) { // 监听事件触发
        // Only the return button is registered with this listener.
        switch (v.getId()) {
            case R.id.returnTxt: // 返回事件
                finish();
                break;

            default:
                break;
        }// switch
    }// on_click

    @Override
    public void onRefresh() {
        // Called for a pull on any of the three lists.
        loadData("refresh");
    }

    /**
     * OnItemClickListener点击某一条消息事件监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (view == footerViews[currentTab]) { // 底部“显示更多”行没有对应的数据
            return;
        }
        if (currentTab == 0) {
            // The tap position is shifted down by one before indexing, so a tap at position 1
            // opens element 0.
            ValuesDomain callMeDomain = callMeDomains.get(position - 1);

            if (callMeDomain != null) {
                String postId;
                // For "COMMENTS" entries the target is the message model's post id; other entries
                // use the model's own id as the post id.
                if ("COMMENTS".equalsIgnoreCase(callMeDomain.getType())) {
                    postId = callMeDomain.getMessageModel().getPostId();
                } else {
                    postId = callMeDomain.getMessageModel().getId();
                }

                // Messages whose model type is "WREPORT" open the weekly detail screen with only
                // the id; others open the post detail screen, which also receives the entry's
                // toString().
                if ("WREPORT".equalsIgnoreCase(callMeDomain.getMessageModel().getType())) {
                    Intent intent = new Intent(this,
                            WeeklyDetailsActivity.class);
                    intent.putExtra("postId", postId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this,
                            WorkPostDetailsActivity.class);
                    intent.putExtra("postDataString", callMeDomain.toString());
                    intent.putExtra("postId", postId);
                    startActivity(intent);
                }
            }
        } else if (currentTab == 1) {
            // Comment entries pass the model's post id to whichever detail screen the "WREPORT"
            // check picks.
            ValuesDomain commentDomain = commentMeDomains.get(position - 1);

            if ("WREPORT".equalsIgnoreCase(commentDomain.getMessageModel().getType())) {
                Intent intent = new Intent(this,
                        WeeklyDetailsActivity.class);
                intent.putExtra("postId", commentDomain.getMessageModel().getPostId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this,
                        WorkPostDetailsActivity.class);
                intent.putExtra("postId", commentDomain.getMessageModel().getPostId());
                startActivity(intent);
            }
        } else if (currentTab == 2) { // 收件箱
            // Group notifications look the event up before opening anything, group comment
            // notifications open the post detail directly, and other types do nothing; any
            // exception in this branch is logged and swallowed.
            InviteMeDomain domain = inviteMeDomains.get(position - 1);
            try {
                String type = domain.getType();

                if ("GROUP_NOTIFY".equalsIgnoreCase(type) ||
                        "GROUP_POST_NOTIFY".equalsIgnoreCase(type)) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventId", domain.getResourceId());

                    // The request id is a random int, and the callback receives this activity.
                    EventApi.getEventById(new Random().nextInt(), params,
                            new MessageNotifyCallback(this));
                } else if ("GROUP_COMMENT_NOTIFY".equalsIgnoreCase(type)) {
                    String postId = domain.getResourceId();
                    Intent intent = new Intent(this,
                            WorkPostDetailsActivity.class);
                    intent.putExtra("postId", postId);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * 打开群详细 activity
     *
     * @param eventRes 群查询结果
     */
    void openGroupDetail(EventDomainResult eventRes) {
        // Opens group detail only when the result holds an event with a non-empty id; null content
        // or an empty id shows a toast that the group is missing or dissolved.
        EventDomain event = eventRes.getContent();
        if (event != null && !TextUtils.isEmpty(event.getId())) {
            Intent intent = new Intent(this, WorkShareGroupDetailActivity.class);
            intent.putExtra("groupId", event.getId());
            startActivity(intent);
        } else {
            ToastUtils.showToast("此群不存在，或已解散!");
        }
    }

    /*****
     * TabClickListener Tab按钮点击监听
     *****/
    public class TabClickListener implements View.OnClickListener {
        /**
         * Page index this label selects, fixed in bindListeners.
         */
        private int tab = 0;

        public TabClickListener(int index) { // 构造函数，index为当前页
            this.tab = index;
        }

        @Override
        public void onClick(View v) {
            // Changing the page fires PageChangeListener.onPageSelected, which slides the cursor
            // and loads the tab if its list is empty.
            viewPager.setCurrentItem(tab); // 设置页卡切换为当前页
        }
    }

    /****** PageChangeListener ViewPager页面切换监听 ***/
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * These initializers run once, when initViewPager builds the listener after initCursor.
         * baseOffset is one tab's width: with a 1080 px screen and a 120 px underline,
         * cursorOffset is 120 and baseOffset is 2*120+120 = 360, that is 1080/3, while
         * slideDistance 720 is the x of the third tab.
         */
        int baseOffset = cursorOffset * 2 + underlineWidth;
        int slideDistance = baseOffset * 2;

        @Override
        public void onPageSelected(int arg0) {
            // Start and end x depend on currentTab, which still holds the previous tab here; with
            // the sizes above, going from tab 1 to tab 0 slides from 360 to 0.
            Animation animation = null;
            switch (arg0) {
                case 0: // 滑动至页卡一
                    if (currentTab == 1) {
                        animation = new TranslateAnimation(baseOffset, 0, 0, 0);
                    } else if (currentTab == 2) {
                        animation = new TranslateAnimation(slideDistance, 0, 0, 0);
                    }

                    break;
                case 1: // 滑动至页卡二
                    if (currentTab == 0) {
                        animation = new TranslateAnimation(cursorOffset, baseOffset, 0, 0);
                    } else if (currentTab == 2) {
                        animation = new TranslateAnimation(slideDistance, baseOffset, 0, 0);
                    }
                    break;
                case 2: // 滑动至页卡三
                    if (currentTab == 0) {
                        animation = new TranslateAnimation(cursorOffset, slideDistance, 0, 0);
                    } else if (currentTab == 1) {
                        animation = new TranslateAnimation(baseOffset, slideDistance, 0, 0);
                    }
                    break;
                default:
                    break;
            }
            // Set before refreshIfEmpty, which decides by currentTab whether the newly shown tab
            // needs loading.
            currentTab = arg0; // 设置当前页卡（滚动、点击都设置为当前tab）
            refreshIfEmpty(); // 检查是否需要加载数据
            // Fill-after keeps the cursor at its end position once the 300 ms slide ends instead
            // of snapping back.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursorImage.startAnimation(animation);
        }// on_page_selected

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // arg0 is the leftmost page being shown during a scroll; that tab's label turns orange
            // and the other two black.
            switch (arg0) {
                case 0: // 滑动至页卡一
                    callMeTab.setTextColor(getResources().getColor(R.color.orange));
                    commentMeTab.setTextColor(getResources().getColor(R.color.black));
                    inviteMeTab.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 1: // 滑动至页卡二
                    commentMeTab.setTextColor(getResources().getColor(R.color.orange));
                    callMeTab.setTextColor(getResources().getColor(R.color.black));
                    inviteMeTab.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 2: // 滑动至页卡三
                    inviteMeTab.setTextColor(getResources().getColor(R.color.orange));
                    callMeTab.setTextColor(getResources().getColor(R.color.black));
                    commentMeTab.setTextColor(getResources().getColor(R.color.black));
                    break;
            }
        }// on_page_scrolled

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }// page_change_listener

    // 滚动事件的监听
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    // 返回滚动状态的改变,用于判断是否滚动到底部
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state is checked, once a drag or fling has stopped.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 状态空闲
                // 判断是否滚动到底部
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // The footer is each list's last row, so this fires when the footer is visible
                    // at the bottom, and the task loads the next page of currentTab.
                    loadData("showMore");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing pending messages keeps handleMessage from touching the views of a destroyed
        // screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化动画
     */
    private void initCursor() {
        cursorImage = (ImageView) findViewById(R.id.cursor);

        // The underline bitmap is decoded only to read its width in pixels.
        underlineWidth = BitmapFactory.decodeResource(getResources(), R.drawable.contact_bg_underline_hover)
                .getWidth(); // 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centers the underline in the first third of the screen: (1080/3 - 120)/2 = 120 for a
        // 1080 px screen and a 120 px image.
        cursorOffset = (screenW / 3 - underlineWidth) / 2; // 计算偏移量
        Matrix matrix = new Matrix();
        // The start position is applied through the image matrix.
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 初始化翻页
     */
    private void initViewPager() {
        // The add order below fixes the tab indices used by currentTab and TabClickListener: 0
        // mentions, 1 comments, 2 group messages.
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        callMeView = inflater.inflate(R.layout.msg_refresh_down, null); // 页卡1
        commentMeView = inflater.inflate(R.layout.msg_refresh_down, null);
        inviteMeView = inflater.inflate(R.layout.msg_refresh_down, null); // 收件箱

        pageViews.add(callMeView);
        pageViews.add(commentMeView);
        pageViews.add(inviteMeView);

        viewPager.setAdapter(new ViewPagerAdapter(pageViews)); // 设置ViewPager Adapter
        viewPager.setCurrentItem(0); // 设置ViewPager当前页
        // The listener is attached after setCurrentItem(0), so the first tab's label is colored
        // orange by hand on the next line.
        viewPager.setOnPageChangeListener(new PageChangeListener()); // 给ViewPager添加一个页面切换事件监听器
        callMeTab.setTextColor(getResources().getColor(R.color.orange));
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        callMeTab.setOnClickListener(new TabClickListener(0)); // 添加页卡切换监听，页卡为第1页（索引为0）
        commentMeTab.setOnClickListener(new TabClickListener(1));// 添加页卡切换监听，页卡为第2页（索引为1）
        inviteMeTab.setOnClickListener(new TabClickListener(2));// 收件箱

        // These must run after initViewPager, which inflates the page views they search.
        setupCallMeList();
        setupCommentMeList();
        setupInviteMeList();
    }

    /**
     * 线程更新提示信息
     */
    @Override
    public boolean handleMessage(Message message) {

        // Codes come in pairs per tab: 100/101 first, 200/201 second, 300/301 third; 500 is a
        // failure and 600 means nothing came back. In each pair one code replaces the list (100,
        // 201, 300) and the other appends; each data result also hides the loading bar and clears
        // that tab's badge.
        switch (message.what) {
            case 100:
            case 101:

                loadingBar.setVisibility(View.GONE);

                updateCallMeBadge(0);
                List<ValuesDomain> postRefreshData = (List<ValuesDomain>) message.obj;
                // Replacing the list also starts a PrefetchTask for this tab and builds a fresh
                // adapter over the new list.
                if (message.what == 100) { // 如果是刷新
                    callMeDomains = postRefreshData;
                    new PrefetchTask(0).execute();
                    // Later show-more results append to this same list object and notify this
                    // adapter.
                    callMeAdapter = new PostWallAdapter(this, callMeDomains, callMeListView);
                    callMeListView.setAdapter(callMeAdapter);
                    callMeList.onRefreshComplete();// 刷新完毕
                } else {
                    // Items are added in the order received, after the existing ones.
                    for (ValuesDomain work : postRefreshData) {
                        callMeDomains.add(work);
                    }
                    callMeAdapter.notifyDataSetChanged(); // 更新列表
                }
                break;

            case 200:
            case 201:
                loadingBar.setVisibility(View.GONE);

                updateCommentMeBadge(0);
                List<ValuesDomain> comments = (List<ValuesDomain>) message.obj;

                if (message.what == 201) { // 如果是刷新
                    commentMeDomains = comments;
                    new PrefetchTask(1).execute();
                    commentMeAdapter = new WallListAdapter(this, commentMeDomains,
                            commentMeListView); // 更新列表
                    commentMeListView.setAdapter(commentMeAdapter);
                    commentMeList.onRefreshComplete(); // 刷新完毕
                } else {
                    for (ValuesDomain comment : comments) {
                        commentMeDomains.add(comment);
                    }
                    commentMeAdapter.notifyDataSetChanged(); // 更新列表
                }
                break;

            case 300:
            case 301:

                loadingBar.setVisibility(View.GONE);

                updateInviteMeBadge(0);
                // 新添加入
                List<InviteMeDomain> inviteDomains = (List<InviteMeDomain>) message.obj;
                if (message.what == 300) { // 如果是刷新
                    inviteMeDomains = inviteDomains;
                    inviteMeAdapter = new InviteMessageAdapter(this, inviteMeDomains);
                    inviteMeListView.setAdapter(inviteMeAdapter);
                    inviteMeList.onRefreshComplete(); // 刷新完毕
                } else {
                    for (InviteMeDomain domain : inviteDomains) {
                        inviteMeDomains.add(domain);
                    }
                    inviteMeAdapter.notifyDataSetChanged(); // 更新列表
                }
                break;

            case 500:

                loadingBar.setVisibility(View.GONE);

                ToastUtils.showToast(getString(R.string.message_fail));// 失败没有刷出来
                // The failure doesn't say which tab asked; only a list that is refreshing resets.
                callMeList.onRefreshComplete();
                commentMeList.onRefreshComplete();
                inviteMeList.onRefreshComplete();
                break;

            // The bundle's "action" decides the message. "showMore" marks the footer as exhausted.
            // "refresh" shows a toast, hides the loading bar and ends the pull.
            case 600:
                // The bundle carries the action of the request that came back empty.
                Bundle bundle = message.getData();

                String action = bundle.getString("action");
                if ("showMore".equalsIgnoreCase(action)) { // 没有更多消息了
                    showMoreButton.setVisibility(View.VISIBLE);
                    showMoreButton.setText("没有更多了");
                    loadingText.setVisibility(View.GONE);
                } else if ("refresh".equalsIgnoreCase(action)) { // 没有新消息
                    Toast.makeText(WorkMessageNotifierActivity.this, "没有新消息", Toast.LENGTH_SHORT).show();
                    loadingBar.setVisibility(View.GONE);
                    callMeList.onRefreshComplete();
                    commentMeList.onRefreshComplete();
                    inviteMeList.onRefreshComplete();
                }
                break;
        }

        // Every other code, including the 500 failure, restores the footer of the last-loaded tab
        // to "显示更多" with the loading text hidden.
        if (message.what != 600) {
            showMoreButton.setVisibility(View.VISIBLE);
            showMoreButton.setText("显示更多");
            loadingText.setVisibility(View.GONE);
        }
        // Returning false passes the message on to the Handler's own handleMessage as well.
        return false;
    }

    /**
     * 刷新成功后，按页卡调用对应的消息通知接口
     */
    private class PrefetchTask extends AsyncTask<Void, Void, Void> {

        private int tab;

        public PrefetchTask(int tab) {
            this.tab = tab;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The reset calls are made with an empty parameter map.
            Map<String, String> map = new HashMap<String, String>();
            // Tab 0 resets post notifications and tab 1 comment notifications; any other tab makes
            // no call, and handleMessage starts no task for the third tab.
            switch (tab) {
                case 0:
                    MessageNotifyApi.resetPostNotify(map);
                    break;
                case 1:
                    MessageNotifyApi.resetCommentsNotify(map);
                    break;
            }

            return null;
        }
    }

    /**
     * 异步加载消息列表（刷新或加载更多）
     */
    class MessageLoadTask extends AsyncTask<Void, Void, JSONObject> {
        /** The outer screen, read by the split-out callbacks. */
        final WorkMessageNotifierActivity activity = WorkMessageNotifierActivity.this;
        /**
         * "refresh" or "showMore"; any other value leaves the cursor unchanged but still sends a
         * request.
         */
        String action;
        private int tab;

        public MessageLoadTask(int tab, String action) {
            this.tab = tab;
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            // The footer fields point at this tab's own footer, which the result updates.
            footerView = footerViews[tab];
            // onPreExecute runs on the main thread before the background work, so the footer is
            // switched in place: for show-more the button gives way to the loading text until
            // handleMessage restores it.
            showMoreButton = (Button) footerView.findViewById(R.id.btnShowMore);
            loadingText = (TextView) footerView.findViewById(R.id.tvLoading);
            if ("showMore".equalsIgnoreCase(action)) { // 加载更多
                showMoreButton.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            // Each case moves the tab's cursor, fills cursor and size, and hands the request to
            // the API with a callback built around this task.
            switch (tab) {
                case 0:
                    Map<String, String> postQueryParams = new HashMap<String, String>();

                    // Compared case-insensitively here, while the other two tabs use equals.
                    if ("showMore".equalsIgnoreCase(action)) { // 加载更多
                        callMeCursor++; // 下一个游标位
                    } else if ("refresh".equalsIgnoreCase(action)) {
                        callMeCursor = 1;
                    }
                    // Tab 0 sends source "POST-COMMENTS" and tab 1 "COMMENTS_ME", both with
                    // messageType "toMe"; tab 2 sends only cursor and size through the invite API.
                    postQueryParams.put("cursor", "" + callMeCursor);
                    postQueryParams.put("size", "" + pageSize);
                    postQueryParams.put("source", "POST-COMMENTS");
                    postQueryParams.put("messageType", "toMe");
                    MessageNotifyApi.getWorkMessages(postQueryParams,
                            new WorkMessagesCallback(this));
                    break;
                case 1:
                    Map<String, String> commentQueryParams = new HashMap<String, String>();
                    // With cursor 1, a show-more request asks for page 2; a later refresh asks for
                    // page 1 again.
                    if ("showMore".equals(action)) { // 如果是加载更多时
                        commentMeCursor++;
                    }
                    if ("refresh".equals(action)) {// 刷新操作
                        commentMeCursor = 1;// 刷新始终从头开始
                    }
                    commentQueryParams.put("cursor", "" + commentMeCursor);
                    commentQueryParams.put("size", "" + pageSize);
                    commentQueryParams.put("source", "COMMENTS_ME");
                    commentQueryParams.put("messageType", "toMe");
                    MessageNotifyApi.getWorkMessages(commentQueryParams,
                            new MessagesCallback(this));
                    break;
                case 2:
                    Map<String, String> inviteMeQueryParams = new HashMap<String, String>();
                    if ("showMore".equals(action)) { // 如果是加载更多时
                        inviteMeCursor++; // 下一个游标位
                    }
                    if ("refresh".equals(action)) {// 刷新
                        inviteMeCursor = 1;
                    }
                    // The third tab pages through its own cursor, which the first two tabs never
                    // touch.
                    inviteMeQueryParams.put("cursor", "" + inviteMeCursor);
                    inviteMeQueryParams.put("size", "" + pageSize);
                    MessageNotifyApi.getInviteMeMessages(inviteMeQueryParams,
                            new InviteMeCallback(this));
                    break;
            }

            // Always returns null and no onPostExecute is defined here, so results reach the
            // screen through the callbacks rather than this return value.
            return null;
        }
    }
}
