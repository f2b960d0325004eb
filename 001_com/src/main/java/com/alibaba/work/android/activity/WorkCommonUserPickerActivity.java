/*
 * Lets the user pick people, or mail groups, and hands them back to the calling activity as text:
 * an @-mention string or a semicolon-separated email list. The intent's chooseType decides which
 * list header, search controls and initial load are used. Network tasks either post a cached list
 * to the main-thread Handler or call a search API with a callback object. handleMessage either
 * refills candidateUsers or adds a whole peer or team list into SelectedUsers. The candidate
 * adapter and the horizontal picked list share that one selection map, so both redraw from the
 * same data. Lists are kept in static fields with expiry times, so a later opening in the same
 * process reuses them until they expire.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.aliwork.api.MailGroupApi;
import com.alibaba.aliwork.api.SuggestionApi;
import com.alibaba.aliwork.framework.domains.report.SearchGroupItem;
import com.alibaba.aliwork.framework.domains.report.SearchUserItem;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.BaseListAdapter;
import com.alibaba.work.android.result.HotLineResult;
import com.alibaba.work.android.task.NetworkTask;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.work.android.widget.HorizontalListView;
import com.alibaba.work.android.widget.searchview.SearchType;
import com.alibaba.work.android.widget.searchview.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own Handler.Callback, so every posted result arrives in handleMessage on the
 * thread that built the Handler in onCreate, which is the main thread. It is also the click
 * listener for the buttons and for the peer and team header rows.
 */
public class WorkCommonUserPickerActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    /** 检索候选人员列表 */
    List<SearchUserItem> candidateUsers = new ArrayList<SearchUserItem>();

    /** 默认人员搜索结果缓存 */
    static List<SearchUserItem> cachedSearchUsers = new ArrayList<SearchUserItem>();
    /** 联系人缓存的时间 */
    static long cachedSearchTime = -1;

    /** 组内成员 */
    static List<SearchUserItem> teamUsers = null;
    /** 同僚 */
    static List<SearchUserItem> peerUsers = null;
    /** 邮件群组列表结果缓存 */
    static List<SearchUserItem> emailGroupCache = null;

    /** 同僚同行缓存过期时间 */
    static long teamExpireTime = -1, peerExpireTime = -1;

    /** 邮箱群组缓存过期时间 */
    static long emailGroupExpireTime = -1;

    /** 选择类型（1为@人，2为邮件群组） */
    int chooseType;

    /** 当前选中用户列表的展现 */
    private HorizontalListView pickedUsersList;
    /** 当前选中用户列表的适配器 */
    PickedUserAdapter pickedUsersAdapter;

    /** 当前选中用户数据 */
    SelectedUsers selectedUsers;

    /** 检索候选人员列表的展现 */
    ListView atsListView;
    /**
     * Raw type because the adapter is built with both the candidate list and the shared
     * SelectedUsers, so its rows can show which candidates are already picked.
     */
    @SuppressWarnings("rawtypes")
    com.alibaba.work.android.adapter.UserPickerAdapter userAdapter;
    /**
     * Set to null in onDestroy, after its pending messages are removed.
     */
    Handler handler;

    private View pickedUserLayout;
    /**
     * Either the @ header, with the "my peer" and "my team" rows, or the email-group header. It is
     * removed again in single mode and on some email-group reloads.
     */
    private View headerView;

    private RelativeLayout searchLayout;

    EditText atEditText;
    Button cancelButton;
    private Button completeButton;
    private Button backButton;

    private CheckBox peerCheckBox;
    private CheckBox teamCheckBox;
    private View peerLayout;
    private View teamLayout;
    /** 是否为单选（单选时不显示列表头部，且不展示当前选中的用户列表） */
    Boolean single = false;

    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the picker opens, even though the layout contains a
        // text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.work_common_user_picker);
        Intent intent = getIntent();
        single = intent.getBooleanExtra("single", false);
        chooseType = intent.getIntExtra("chooseType", com.alibaba.work.android.activity.WorkCommonUserPickerActivity.CHOOSE_AT);

        pickedUserLayout = (View) findViewById(R.id.lytPickedUser);
        atEditText = (EditText) findViewById(R.id.edtAt);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        completeButton = (Button) findViewById(R.id.btnComplete);
        backButton = (Button) findViewById(R.id.btn_back);
        atsListView = (ListView) findViewById(R.id.listAtsChoose);
        searchLayout = (RelativeLayout) findViewById(R.id.lytSearch);

        // Must exist before either adapter is built, because PickedUserAdapter gets its map and
        // UserPickerAdapter gets the object itself. Both therefore see every later add or remove
        // without being re-created.
        selectedUsers = new SelectedUsers();
        pickedUsersList = (HorizontalListView) findViewById(R.id.listPickedUsers);
        pickedUsersAdapter = new PickedUserAdapter(this, selectedUsers.selectedMap);
        pickedUsersList.setAdapter(pickedUsersAdapter);

        searchView = (SearchView) findViewById(R.id.email_search_view);

        handler = new Handler(this);

        // 初始化列表
        initHeaderView();
        userAdapter = new com.alibaba.work.android.adapter.UserPickerAdapter(WorkCommonUserPickerActivity.this,
                candidateUsers, selectedUsers);
        atsListView.setAdapter(userAdapter);

        // 加载初始列表
        loadInitialData();

        bindListeners();

        // In single mode the header rows and the picked strip are hidden after setup, rather than
        // never created.
        if (single) {
            atsListView.removeHeaderView(headerView);
            pickedUserLayout.setVisibility(View.GONE);
        }
        Log.i("ONcreate", "ONcreate");
    }

    /**
     * 将header加入候选人列表
     */
    private void initHeaderView() {
        // In @ mode the header offers bulk "peer" and "team" rows, and the plain edit-text search
        // is used. The SearchView is hidden.
        if (CHOOSE_AT == chooseType) {
            headerView = getLayoutInflater().inflate(R.layout.work_common_user_picker_list_header, null);
            headerView.setTag(TAG_HEADER);
            peerLayout = (View) headerView.findViewById(R.id.lytPickMyPeer);
            teamLayout = (View) headerView.findViewById(R.id.lytPickMyTeam);
            peerCheckBox = (CheckBox) headerView.findViewById(R.id.ckbPickMyPeer);
            teamCheckBox = (CheckBox) headerView.findViewById(R.id.ckbPickMyTeam);
            teamLayout.setOnClickListener(WorkCommonUserPickerActivity.this);
            peerLayout.setOnClickListener(WorkCommonUserPickerActivity.this);
            atsListView.addHeaderView(headerView);
            searchView.setVisibility(View.GONE);
        } else if ((CHOOSE_EMAIL_GROUP == chooseType)) {
            headerView = getLayoutInflater().inflate(R.layout.search_email_header, null);
            headerView.setTag(TAG_HEADER);
            atsListView.addHeaderView(headerView);
            searchLayout.setVisibility(View.GONE);

            searchView.setVisibility(View.VISIBLE);
            ArrayList<SearchType> typeList = new ArrayList<SearchType>();
            typeList.add(new SearchType("搜人", 1));
            typeList.add(new SearchType("搜组", 2));
            searchView.setTypes(typeList);

            searchView.setQueryListener(new SearchQueryListener(this));
        }

    }

    /** 加载初始列表 */
    protected void loadInitialData() {
        // An empty String array makes each task treat the query as blank, which is what allows the
        // cached lists to be served.
        if (CHOOSE_AT == chooseType) {
            new SearchUsersTask(this, 0).execute(new String[0]);
        } else if (CHOOSE_EMAIL_GROUP == chooseType) {
            // Reset so that the first email-group result after this load keeps the header. Only
            // later results remove it; see handleMessage.
            emailGroupLoaded = false;
            new SearchEmailGroupTask(this, 0).execute(new String[0]);
        }
    }

    /** 为控件设置监听器，在onCreate方法中调用 */
    protected void bindListeners() {
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        atsListView.setOnItemClickListener(new UserListItemClickListener(this));
        pickedUsersList.setOnItemClickListener(new PickedUserClickListener(this));
        atEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * 根据加载的同僚和组内成员列表更新复选框
     */
    @SuppressWarnings("unchecked")
    final void updateCheckBoxes() {
        // 同僚
        if (null != peerUsers) {
            boolean checked = true;
            for (SearchUserItem su : peerUsers) {
                try {
                    if (!selectedUsers.contains(su.getEmplId())) {
                        checked = false;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.peerCheckBox.setChecked(checked);
        }

        // 组内成员
        if (null != teamUsers) {
            boolean checked = true;
            for (SearchUserItem su : teamUsers) {
                try {
                    if (!selectedUsers.contains(su.getEmplId())) {
                        checked = false;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.teamCheckBox.setChecked(checked);
        }
    }

    /**
     * 创建PickedUser
     */
    final void addUserItem(SearchUserItem item) {
        if (item != null) {
            String userName = item.getName();
            String userId = item.getEmplId();
            String displayName = item.getNickNameCn();
            String email = item.getEmail();

            PickedUser pickedUser = null;
            if (StringUtils2.isNotBlank(displayName)) {
                pickedUser = new PickedUser(userName, displayName, userId, email);
            } else {
                pickedUser = new PickedUser(userName, null, userId, email);
            }

            // 添加用户
            this.selectedUsers.add(pickedUser);
        }
    }

    /**
     * Shows the live selection count, e.g. three picked gives "完成(3)". Callers must run it after
     * each change to selectedUsers.
     */
    final void updateCompleteButton() {
        completeButton.setText("完成(" + this.selectedUsers.size() + ")");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_RELOAD_PEER_OR_TEAM:
            List<SearchUserItem> users = null;
            // Here arg1 holds CHOOSE_PEER or CHOOSE_TEAM, set in loadPeerOrTeam, not a chooseType
            // value.
            if (msg.arg1 == CHOOSE_PEER) {
                users = peerUsers;
                if (null == users || users.isEmpty()) {
                    ToastUtils.showToast("亲，您目前没有下属哦");
                } else {
                    this.peerCheckBox.setChecked(true);
                }
            } else if (msg.arg1 == CHOOSE_TEAM) {
                users = teamUsers;
                if (null == users || users.isEmpty()) {
                    ToastUtils.showToast("亲，您团队就您自己哦");
                } else {
                    this.teamCheckBox.setChecked(true);
                }
            }
            // Every member is added. SelectedUsers.add stops accepting entries once 100 are
            // selected, and a failure on one member is logged and skipped, so the rest are still
            // tried.
            if (null != users && !users.isEmpty()) {
                for (SearchUserItem su : users) {
                    try {
                        PickedUser pu = null;
                        if (null != su.getNickNameCn()) {
                            pu = new PickedUser(su.getName(), su.getNickNameCn(), su.getEmplId(), su.getEmail());
                        } else {
                            pu = new PickedUser(su.getName(), null, su.getEmplId(), su.getEmail());
                        }
                        this.selectedUsers.add(pu);
                    } catch (Exception e) {
                        Log.e("WorkCommonUserPickerActivity", e.getMessage());
                    }

                }
            }
            // Both adapters read the shared selection map. updateCheckBoxes then recomputes the
            // boxes from what was actually added, so a box checked above is cleared again if the
            // 100 cap kept a member out.
            pickedUsersAdapter.notifyDataSetChanged();
            userAdapter.notifyDataSetChanged();
            updateCompleteButton();
            updateCheckBoxes();
            break;
        case MSG_RELOAD_USER_LIST:
            List<SearchUserItem> candidates = (List<SearchUserItem>) msg.obj;
            // The list is replaced, not appended to. A null obj, such as convertGroups returning
            // null for no groups, leaves the candidate list empty.
            this.candidateUsers.clear();
            if (null != candidates) {
                this.candidateUsers.addAll(candidates);
            }
            Bundle bundle = msg.getData();
            String flag = bundle.getString("tag");
            // For email-group results the first delivery after loadInitialData keeps the header
            // and marks it loaded; every later one removes the header. A person search made while
            // in email mode always removes it.
            if ("SearchEmailGroupAsyncTask".equals(flag)) {
                if (emailGroupLoaded) {
                    atsListView.removeHeaderView(headerView);
                } else {
                    emailGroupLoaded = true;
                }
            } else if ("SearchAterTask".equals(flag)) {
                if (CHOOSE_EMAIL_GROUP == chooseType) {
                    atsListView.removeHeaderView(headerView);
                }
            }
            userAdapter.notifyDataSetChanged();
            break;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel: {
            // Clearing the text and reloading restores the default candidate list, which will
            // usually be served from the static cache.
            atEditText.setText("");
            cancelButton.setVisibility(View.GONE);
            loadInitialData();// 取消的时候，把个人信息与小组信息再次加进去
            break;
        }
        case R.id.btn_back:
            finish();
            break;
        case R.id.btnComplete: {
            Intent intent = new Intent();

            // The extra key depends on chooseType, e.g. "choosenAt" holds "@Li(123) " for one
            // picked user. For any other chooseType no result is set, but the activity still
            // finishes.
            if (CHOOSE_AT == chooseType) {
                // @的功能需要把已选人的信息传回
                intent.putExtra("choosenAt", this.selectedUsers.buildAtText());
                setResult(Activity.RESULT_OK, intent);
            } else if (CHOOSE_EMAIL_GROUP == chooseType) {
                intent.putExtra("choosenEmail", this.selectedUsers.buildEmailText());
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
            break;
        }
        // A click on the row or on the box toggles. If the box is checked and peers are known,
        // each peer is removed from the selection and the box is cleared. Otherwise the peer list
        // is loaded or served from cache with the "-p" filter, and handleMessage then adds
        // everyone.
        case R.id.lytPickMyPeer:
        case R.id.ckbPickMyPeer:
            // Removal only needs the employee ids, so peers that were never selected are removed
            // harmlessly.
            if (this.peerCheckBox.isChecked() && null != peerUsers && !peerUsers.isEmpty()) {
                for (SearchUserItem su : peerUsers) {
                    try {
                        this.selectedUsers.remove(su.getEmplId());
                        this.pickedUsersAdapter.notifyDataSetChanged();
                        this.userAdapter.notifyDataSetChanged();
                        this.peerCheckBox.setChecked(false);
                        this.updateCompleteButton();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                new LoadPeerOrTeamTask(this, 0).execute(new String[] { "-p" });
            }
            break;
        case R.id.lytPickMyTeam:
        case R.id.ckbPickMyTeam:
            // Same toggle as the peer row, but with the team list and the "-d" filter.
            if (this.teamCheckBox.isChecked() && null != teamUsers && !teamUsers.isEmpty()) {
                for (SearchUserItem su : teamUsers) {
                    try {
                        this.selectedUsers.remove(su.getEmplId());
                        this.pickedUsersAdapter.notifyDataSetChanged();
                        this.userAdapter.notifyDataSetChanged();
                        this.teamCheckBox.setChecked(false);
                        this.updateCompleteButton();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                new LoadPeerOrTeamTask(this, 0).execute(new String[] { "-d" });
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        if (null != handler) {
            // Drops queued result messages so nothing is delivered to views of a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Ordered selection keyed by user id. Insertion order drives the order of the result text, and
     * PickedUserAdapter shows it newest first.
     */
    public static class SelectedUsers {

        /**
         * Upper bound on the selection size. Once reached, add rejects every user, including one
         * whose id is already present.
         */
        private int maxCount = 100;
        protected Map<String, PickedUser> selectedMap = new LinkedHashMap<String, PickedUser>();

        public boolean add(PickedUser pickedUser) {
            if (null != pickedUser && selectedMap.size() < maxCount) {
                // Re-adding an existing id overwrites the value but keeps its original position,
                // because that is how LinkedHashMap orders keys.
                selectedMap.put(pickedUser.getUserId(), pickedUser);
                return true;
            }
            return false;
        }

        public void remove(String userId) {
            // Null or empty ids are ignored, and removing an id that is not present has no effect.
            if (null != userId && userId.length() != 0) {
                selectedMap.remove(userId);
            }
        }

        public String buildAtText() {
            StringBuffer atText = new StringBuffer();
            for (Map.Entry<String, PickedUser> entry : selectedMap.entrySet()) {
                String name = entry.getValue().getDisplayName();
                if (StringUtils2.isBlank(name)) {
                    name = entry.getValue().getName();
                }
                atText.append("@").append(name).append("(").append(entry.getValue().getUserId()).append(") ");
            }
            return atText.toString();
        }

        /**
         * Each entry becomes name, then "/display" only if a display name exists, then "/" + email
         * + ";". E.g. name "n", display "d" and email "e" give "n/d/e;", while without a display
         * name it is "n/e;".
         */
        public String buildEmailText() {
            StringBuffer atText = new StringBuffer();
            for (Map.Entry<String, PickedUser> entry : selectedMap.entrySet()) {
                String name = entry.getValue().getName();
                String userName = entry.getValue().getDisplayName();
                atText.append(name);
                if (!TextUtils.isEmpty(userName)) {
                    atText.append("/").append(userName);
                }
                atText.append("/").append(entry.getValue().getEmail()).append(";");
            }
            return atText.toString();
        }

        public boolean contains(String userId) {
            return selectedMap.containsKey(userId);
        }

        public int size() {
            return this.selectedMap.size();
        }
    }

    /**
     * Views the shared selection map directly, so calling notifyDataSetChanged is enough after the
     * map changes.
     */
    public static class PickedUserAdapter extends BaseListAdapter<PickedUser> {

        private Map<String, PickedUser> pickedUserMap;

        public PickedUserAdapter(Activity activity, Map<String, PickedUser> pickedUserMap) {
            super(activity);
            this.pickedUserMap = pickedUserMap;
        }

        @Override
        public int getCount() {
            return null != pickedUserMap ? pickedUserMap.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Reverses the order: position 0 maps to the last-inserted entry. With 3 selected,
            // position 0 reads array index 2 and position 2 reads index 0. The entry set is copied
            // to an array on every call. An empty map yields a placeholder user with empty fields.
            return null != pickedUserMap && pickedUserMap.size() > 0 ? ((Map.Entry<Object, PickedUser>) pickedUserMap
                    .entrySet().toArray()[pickedUserMap.size() - 1 - position]).getValue() : new PickedUser("", "", "",
                    "");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made every time, but when a view is recycled it is replaced by the
            // holder stored in the view's tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = activity.getLayoutInflater()
                        .inflate(R.layout.work_common_user_picker_picked_users_list_item, null);
                holder.button = (Button) convertView.findViewById(R.id.btnPickedUser);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PickedUser pu = (PickedUser) getItem(position);

            String name = pu.getName();
            String displayName = pu.getDisplayName();

            // Only names with a display part are shortened. "Zhang" with "San" becomes
            // "Zhang(San)", which is 10 characters, more than 8, so it is cut to its first 7 plus
            // "..", giving "Zhang(S..". A name without a display part is never cut.
            if (null != displayName && displayName.length() > 0) {
                name += "(" + displayName + ")";
                if (name.length() > 8) {
                    name = name.substring(0, 7) + "..";
                }
            }
            holder.button.setText(name);
            // Stores the shown user on the row under a keyed tag, separate from the holder tag, so
            // the user can be read back from the view.
            convertView.setTag(R.id.common_at_picked_user, pu);
            return convertView;
        }

        class ViewHolder {
            Button button;
        }
    }

    /**
     * One selected entry. userId is the selection key, which for email groups is the group
     * account.
     */
    public static class PickedUser implements Parcelable {
        private String name;
        private String displayName;
        private String userId;
        private String email;

        public PickedUser(String name, String displayName, String userId, String email) {
            super();
            this.name = name;
            this.userId = userId;
            this.displayName = displayName;
            this.email = email;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEmail() {
            return email;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here (userId, name, displayName, email) must match the Parcel
            // constructor below, or the fields would be read back into the wrong slots.
            dest.writeString(this.userId);
            dest.writeString(this.name);
            dest.writeString(this.displayName);
            dest.writeString(this.email);
        }

        public PickedUser(Parcel inStream) {

            this.userId = inStream.readString();
            this.name = inStream.readString();
            this.displayName = inStream.readString();
            this.email = inStream.readString();
        }

        /**
         * Built by PickedUserCreator.
         */
        public static final Parcelable.Creator<PickedUser> CREATOR = new PickedUserCreator();

        /**
         * 构造方法
         */
        public PickedUser() {
        }

        @Override
        public String toString() {
            // Serialises to a JSON object with the same four keys that readFromJson reads, so the
            // two round-trip.
            JSONObject obj = new JSONObject();
            try {
                obj.put("userId", getUserId());
                obj.put("name", getName());
                obj.put("displayName", getDisplayName());
                obj.put("email", getEmail());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }

        public PickedUser readFromJson(JSONObject json) {
            // optString turns a missing key into "", not null, so a partly filled JSON object
            // still yields non-null fields. The same object is returned so the call can be chained
            // after the no-argument constructor.
            this.userId = json.optString("userId");
            this.name = json.optString("name");
            this.displayName = json.optString("displayName");
            this.email = json.optString("email");
            return this;
        }

    }

    /**
     * Person search for @ mode and for the email SearchView's people tab. A blank query may be
     * answered from the one-day static cache, and other queries go to SuggestionApi.
     */
    class SearchUsersTask extends NetworkTask {

        public SearchUsersTask(Activity context, int flag) {
            super(context, flag);
        }

        @Override
        public Object doInBackground(String... params) {
            return searchUsers(params);
        }

        @Override
        public void onTaskFinished(Object result) {
            onSearchResult((HotLineResult) result);
        }

        public HotLineResult searchUsers(String... params) {
            HotLineResult result = HotLineResult.OK;
            if (ConnectivityUtils.isAnyNetworkConnected(WorkCommonUserPickerActivity.this.context)) {
                try {
                    String search = EMPTY_STRING;
                    // The query is trimmed. A whitespace-only or missing argument becomes the
                    // empty string, which is what selects the cache path.
                    if (null != params && params.length != 0 && params[0].trim().length() > 0) {
                        search = params[0].trim();
                    }
                    if (null != search && search.length() == 0) {
                        if (null != cachedSearchUsers && !cachedSearchUsers.isEmpty()
                                && System.currentTimeMillis() - cachedSearchTime < MIN_1 * 24 * 60) {// 有缓存结果
                            Message msg = handler.obtainMessage(MSG_RELOAD_USER_LIST);
                            msg.obj = cachedSearchUsers;
                            Bundle bundle = new Bundle();
                            // The "SearchAterTask" tag tells handleMessage to drop the header when
                            // the picker is in email-group mode.
                            bundle.putString("tag", "SearchAterTask");
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            return result;
                        }
                    }
                    Map<String, String> params1 = new HashMap<String, String>();
                    // Asks for the first page of 15 suggestions. The callback object receives this
                    // task.
                    params1.put("size", "15");
                    params1.put("offset", "0");
                    params1.put("key", search);
                    SuggestionApi.searchSuggestions(params1, new UserSearchCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    result = HotLineResult.FAILED;
                }
            } else {
                // With no network the query is not attempted and IO_ERROR is returned. Exceptions
                // during the request give FAILED.
                result = HotLineResult.IO_ERROR;
            }
            return result;
        }

        /**
         * Empty hook: the task's own status is ignored, and results reach the UI only through
         * handler messages.
         */
        public void onSearchResult(HotLineResult result) {
        }
    }

    /**
     * Loads the whole peer list ("-p") or team list ("-d") for the header rows. The filter string
     * itself is sent as the search key.
     */
    class LoadPeerOrTeamTask extends NetworkTask {

        public LoadPeerOrTeamTask(Activity context, int flag) {
            super(context, flag);
        }

        @Override
        public Object doInBackground(String... params) {
            return loadPeerOrTeam(params);
        }

        @Override
        public void onTaskFinished(Object result) {
            onLoadResult((HotLineResult) result);
        }

        @SuppressWarnings("unchecked")
        public HotLineResult loadPeerOrTeam(String... params) {
            HotLineResult result = HotLineResult.OK;
            if (ConnectivityUtils.isAnyNetworkConnected(WorkCommonUserPickerActivity.this.context)) {
                try {
                    String filter = EMPTY_STRING;
                    if (null != params && params.length != 0) {
                        if (params[0].trim().length() > 0) {
                            filter = params[0].trim();
                        }
                    }
                    // A cache is used only when the list is non-null and its expiry is still in
                    // the future. On a hit, arg1 tells handleMessage which static list to read:
                    // "-d" maps to CHOOSE_TEAM and "-p" to CHOOSE_PEER.
                    if (("-d".equals(filter) && null != teamUsers && teamExpireTime > System.currentTimeMillis())
                            || ("-p".equals(filter) && null != peerUsers && peerExpireTime > System
                                    .currentTimeMillis())) {
                        int arg1 = 0;
                        if ("-d".equals(filter)) {
                            arg1 = CHOOSE_TEAM;
                        } else if ("-p".equals(filter)) {
                            arg1 = CHOOSE_PEER;
                        }
                        Message msg = handler.obtainMessage(MSG_RELOAD_PEER_OR_TEAM);
                        msg.arg1 = arg1;
                        handler.sendMessage(msg);
                        return result;
                    }
                    Map<String, String> params1 = new HashMap<String, String>();
                    // A larger page (50) than ordinary search, since the whole group is expected
                    // at once. UserListCallback is given the filter so it can tell peers from
                    // team.
                    params1.put("size", "50");
                    params1.put("offset", "0");
                    params1.put("key", filter);
                    SuggestionApi.searchSuggestions(params1, new UserListCallback(this, filter));
                } catch (Exception e) {
                    e.printStackTrace();
                    result = HotLineResult.FAILED;
                }
            } else {
                result = HotLineResult.IO_ERROR;
            }
            return result;
        }

        public void onLoadResult(HotLineResult result) {
        }
    }

    /**
     * Loads mail groups, all of them for a blank query or those matching a keyword, for display as
     * rows in the shared candidate list.
     */
    @SuppressWarnings("rawtypes")
    class SearchEmailGroupTask extends NetworkTask {

        public SearchEmailGroupTask(Context context, int flag) {
            super(context, flag);
        }

        @Override
        public Object doInBackground(String... params) {
            return searchEmailGroups(params);
        }

        @Override
        public void onTaskFinished(Object result) {
            onSearchEmailResult((HotLineResult) result);
        }

        public HotLineResult searchEmailGroups(String... params) {
            HotLineResult result = HotLineResult.OK;
            if (ConnectivityUtils.isAnyNetworkConnected(WorkCommonUserPickerActivity.this.context)) {
                String search = null;
                if (null != params && params.length != 0) {
                    search = params[0];
                }

                try {
                    // 直接使用缓存的结果
                    if (StringUtils2.isBlank(search) && null != emailGroupCache
                            && emailGroupExpireTime > System.currentTimeMillis()) {
                        Message msg = handler.obtainMessage(MSG_RELOAD_USER_LIST);
                        msg.obj = emailGroupCache;
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "SearchEmailGroupAsyncTask");
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        // all=true requests every group and sends no keyword. A non-blank search
                        // sends "keyword" and leaves all false.
                        boolean all = false;
                        Map<String, String> params1 = new HashMap<String, String>();
                        if (!StringUtils2.isBlank(search)) {
                            params1.put("keyword", search);
                        } else {
                            all = true;
                        }
                        MailGroupApi.getMailGroups(all, params1, new GroupSearchCallback(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = HotLineResult.FAILED;
                }
            } else {
                result = HotLineResult.IO_ERROR;
            }
            return result;
        }

        public void onSearchEmailResult(HotLineResult result) {
        }

        /**
         * Maps each group into a SearchUserItem so the person list and selection code can show it.
         * For example, a group with account "g1" and name "Sales" becomes name "Sales" with id and
         * email "g1". A null or empty input returns null, which handleMessage treats as an empty
         * list.
         */
        List<SearchUserItem> convertGroups(List<SearchGroupItem> groups) {
            List<SearchUserItem> items = new ArrayList<SearchUserItem>();
            if (null != groups && groups.size() > 0) {
                Iterator<SearchGroupItem> iter = groups.iterator();
                while (iter.hasNext()) {
                    SearchGroupItem item = iter.next();
                    SearchUserItem resultItem = new SearchUserItem();
                    // 此处复用列表，所以把email和emplId都设置成account
                    resultItem.setEmail(item.getAccount());
                    resultItem.setEmplId(item.getAccount());
                    resultItem.setName(item.getDisplayName());
                    resultItem.setNickNameCn("");
                    items.add(resultItem);
                }
                return items;
            } else {
                return null;
            }
        }

    }

    // Constants
    public final static int CHOOSE_AT        = 1;
    /**
     * CHOOSE_AT and CHOOSE_PEER share the value 1, and CHOOSE_TEAM and CHOOSE_EMAIL_GROUP share 2.
     * The picker-mode constants are compared only with chooseType, and the peer/team constants
     * only with msg.arg1.
     */
    public final static int CHOOSE_PEER      = 1;
    public final static int CHOOSE_TEAM      = 2;
    public final static int CHOOSE_EMAIL_GROUP = 2;
    /**
     * The what codes of the two messages handleMessage accepts. Any other code is ignored.
     */
    public final static int MSG_RELOAD_USER_LIST = 103;
    public final static int MSG_RELOAD_PEER_OR_TEAM = 101;

    /**
     * One minute in milliseconds. searchUsers multiplies it by 24 * 60 to get one day.
     */
    public final static long MIN_1 = 60 * 1000;

    private final static String EMPTY_STRING = "";

    private static final String TAG_HEADER = "header";

    /**
     * Per-instance flag, set to false by loadInitialData and to true by the first email-group
     * result. After that, each further email-group result removes the list header.
     */
    private boolean emailGroupLoaded = false;

}
