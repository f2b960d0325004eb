/*
 * Shows one forum thread as a paged list of posts, fetching each page of twenty from the
 * ThreadDetail API on a background task and refilling the replies list and the per-post credit map
 * that the list adapter was built on. The previous and next buttons and the page picker change
 * pageIndex and then reload. Adapter callbacks open the reply screen for quotes and replies, or
 * open the bottom rating menu, whose submit posts a credit through CreditApi. A reply-screen
 * result (request 2200) reloads the page. A credit-list result (request 4000) removes the user's
 * credit record locally, and addCredit and removeCredit edit the shared map and counters in place
 * before refreshing the adapter.
 */
package com.alibaba.work.android.activity.aliway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.adapter.PostListAdapter;
import com.alibaba.work.android.error.SdkRuntimeException;
import com.alibaba.work.android.post.PingRecord;
import com.alibaba.work.android.post.ThreadItem;
import com.alibaba.work.android.service.impl.CreditApi;
import com.alibaba.work.android.service.impl.ServiceLookup;
import com.alibaba.work.android.task.NetworkTask;
import com.alibaba.work.android.dialogs.ListDialogFragment;
import com.alibaba.work.android.utils.AliwayApiClient;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.BottomRatingMenu;
import com.alibaba.work.android.widget.ZhimaCreditView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛帖子列表主页面
 */
public class AliwayDetailActivity extends BaseActivity implements View.OnClickListener,ListDialogFragment.OnItemClickListener,BottomRatingMenu.OnSubmitListener,ZhimaCreditView.CreditActionListener {
	protected static final String TAG = AliwayDetailActivity.class.getSimpleName();
	private ListView listView;
    private Button previousButton,nextButton,pageButton,replyButton;
    private TextView titleView; // 标题
    private ImageButton backButton;
    /**
     * handleResult clears and refills this same list object rather than assigning a new one, and
     * the adapter is constructed with it only once.
     */
    List<ThreadItem> replies; // 帖子数据源
    /**
     * Keys are the strings under the response's credit_list object; addCredit and removeCredit use
     * the key "tpc" for records that have no post pid.
     */
    private Map<String, List<PingRecord>> creditLists; //额外信裕积分数据源
    private PostListAdapter adapter;
    private ProgressDialog loadingDialog;
    
    private int pageSize = 20; // 每页数量
    /**
     * Zero-based; the page button shows pageIndex + 1, and PageStart sent to the server is
     * pageIndex * pageSize.
     */
    private int pageIndex = 0; // 当前页面
    private int replyCount = 0; // 回复总数
    /**
     * Recomputed from replyCount after every successful load; it stays 0 until the first response
     * arrives.
     */
    private int pageCount = 0; // 总页面数
    private String threadId = "";
    private String forumId = "";
    private String forumName = ""; // 论坛名
    private boolean hotPost = false; // 是否为热帖。
    /**
     * Assigned only when page 0 is parsed, from the opening post; onSubmit sends it as tid when it
     * is not empty.
     */
    private String topicId; //帖子id
    
	/**
	 * 评论处理
	 */
	private RelativeLayout footerLayout;
	RelativeLayout bottomMenu;
	private BottomRatingMenu creditMenu;
	private View menuPanel;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aliway_detail);
		replies = new ArrayList<ThreadItem>();
		creditLists = new HashMap<String, List<PingRecord>>();
		listView = (ListView) findViewById(R.id.listView);
		titleView = (TextView) findViewById(R.id.tvTitle);
		previousButton = (Button) findViewById(R.id.btnPrevious);
		nextButton = (Button) findViewById(R.id.btnNext);
		pageButton = (Button) findViewById(R.id.btnSelect);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		replyButton = (Button)findViewById(R.id.btnReply);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		pageButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		
		// When ForumId is present, the name looked up from resources replaces the ForumName extra,
		// and the hot-post title overrides both.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			forumId = bundle.getString("ForumId");
			threadId = bundle.getString("ThreadId");
			forumName = bundle.getString("ForumName");
			hotPost = bundle.getBoolean("IsHotPost");
			// 需要根据论坛id去获取论坛名称：
			if (forumId != null) {
				forumName = getForumName(forumId);
			}
			titleView.setText(forumName);
			if (hotPost) {
				titleView.setText("阿里味儿热帖");
			}
		}

	    // Built before the first loadPage because the task's onPreExecute shows it.
	    loadingDialog = new ProgressDialog(this);
	    loadingDialog.setMessage(getResources().getString(R.string.tip_loading));
		loadingDialog.setCancelable(true);
	    
		// Content type 2 is the only value handleResult acts on; the same value is used by every
		// reload in this class.
		loadPage(2);
		
		initMenu();
	}
	
	private void initMenu() {
		footerLayout = (RelativeLayout)findViewById(R.id.customer_list_footer);
		bottomMenu = (RelativeLayout)findViewById(R.id.credit_bottom_menu);
		menuPanel = findViewById(R.id.menu_panel);
		// The translucent panel shown with the rating menu gets its own touch handler bound to
		// this activity.
		View.OnTouchListener touchListener = new AliwayDetailTouchListener(this);		
		menuPanel.setOnTouchListener(touchListener);
		creditMenu = new BottomRatingMenu(this);
		creditMenu.setOnSubmitListener(this);
		bottomMenu.addView(creditMenu);
	}
	
	/**
	 * The task reads pageIndex and pageSize when it builds the request, so callers change
	 * pageIndex before calling this.
	 */
	private void loadPage(int contentType){
		new LoadPostsTask(this,-1,contentType).execute(new String[0]);
	}
	
	/**
	 * 根据论坛id,查找论坛名称。
	 * @param fId
	 * @return
	 */
	private String getForumName(String fId) {
		Resources resources = getApplication().getResources();
		String[] names = resources.getStringArray(R.array.forum_names);
		String[] ids = resources.getStringArray(R.array.forum_ids);
		for(int index=0; index<ids.length; index++) {
			if(ids[index].equals(fId)) {
				return names[index];
			}
		}		
		return names[0];
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled: 2200 is the request code of every
		// AliwayReplyActivity launch here, and 4000 that of onMore.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			/* 从回复Activity返回 */
			case 2200:
				loadPage(2);
				break;
			case 4000:
				// The credit-list screen reports a deletion via isDoDelete together with the pid
				// of the post it concerned.
				boolean isDoDelete = data.getBooleanExtra("isDoDelete", false);
				if(isDoDelete) {
					String pid = data.getStringExtra("pid");		
					removeCredit(pid);
				}
				break;
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			hideMenu();
			finish();
			break;
		case R.id.btnPrevious:
			// pageIndex only moves once the bounds check passes; at page 0 a toast replaces the
			// request.
			if (pageIndex > 0) {
			   pageIndex --;
			   loadPage(2);
			} else {
			   Toast.makeText(this,"已经是第一页了",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnNext:
			// With pageCount 3 the next button works from pageIndex 0 and 1 only; at index 2 a
			// toast is shown instead.
			if (pageIndex < pageCount - 1) {
				pageIndex ++;
				loadPage(2);
			} else {
				Toast.makeText(this,"已经是最后一页了",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnSelect:
			// Dialog positions are zero-based and map straight onto pageIndex in onDialogItemClick.
			String[] items = new String[pageCount];
			// Labels are one-based ("第1页" for position 0), while the positions stay zero-based.
			for(int index=0; index<pageCount; index++){
				items[index] = "第"+(index+1)+"页";
			}
			ListDialogFragment.showDialog(getSupportFragmentManager(), "请选择跳转页面", items);
			break;
		case R.id.btnReply:
			Intent intent = new Intent(this, AliwayReplyActivity.class);
			intent.putExtra("ThreadId", threadId);		
			intent.putExtra("ForumId", forumId);
			startActivityForResult(intent,2200);
			break;
		}
	}
	
	/**
	 * Removes self-closing img tags and CR/LF characters and keeps other markup; null gives "".
	 * For example, "a<img src=x/>\nb" becomes "ab".
	 */
	protected String stripHtml(String content) {
		if(null == content) {
			return "";
		}
		return content.replaceAll("<img.*?/>|[\r\n]", "");
	} 
	
	/**
	 * 异步读取网络数据
	 */
	class LoadPostsTask extends NetworkTask {
		
		/**
		 * Sent as ContentType in the request and checked again in handleResult, which ignores
		 * responses for any other value.
		 */
		private int contentType;
		
		@Override
		public void onResult(Object responseData) {
			handleResult((JSONObject)responseData);
		}

		@Override
		public Object doInBackground(String... params) {
			return fetchPosts(params);
		}

		@Override
		public void onPostExecute(Object result) {
			onPostExecute((JSONObject) result);
		}
		
		public LoadPostsTask(Activity activity, int requestCode, int contentType) {
			super(activity, requestCode);
			this.contentType = contentType;
		}

		/**
		 * The varargs parameter is not read; the request is built from the activity's threadId,
		 * pageIndex and pageSize, so page 2 asks for PageStart 40. Returns null when no network is
		 * connected or when the call throws.
		 */
		public JSONObject fetchPosts(String... forumIds) {
			JSONObject responseData = null;
			if(ConnectivityUtils.isAnyNetworkConnected(context)) {
			    Map<String, String> data = new HashMap<String, String>();
			    data.put("ThreadId", threadId);	
			    data.put("PageStart", String.valueOf(pageIndex*pageSize));
			    data.put("PageSize", String.valueOf(pageSize));
			    data.put("ContentType", String.valueOf(contentType));
			    try {
			    	String action = "ThreadDetail";
				    responseData = AliwayApiClient.requestAliwayApi(action, data, null);
				} catch (SdkRuntimeException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return responseData;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		/**
		 * Dismisses the loading dialog before handing the result to the base class.
		 */
		public void onPostExecute(JSONObject result) {
			loadingDialog.dismiss();
			super.onPostExecute(result);
		}
		
		public void handleResult(JSONObject responseData) {
			// A response is an error if it has an errMsg key; that message is toasted only when
			// errType is 1, and otherwise the error is ignored.
			if (!responseData.has("errMsg")) {
				if(contentType == 2) {
					replyCount = responseData.optInt("ReplyCount");
					replies.clear();
					ThreadItem item = null;
					
					try {						
						// The opening post is parsed from the top-level response object with role
						// LZ and placed first, but only on page 0; later pages hold replies only.
						if(pageIndex == 0){
							item = new ThreadItem();
			        		item.populate(responseData,ThreadItem.PostRole.LZ);
							topicId = item.threadId;
							replies.add(item);
						}
					} catch (Exception e) {
						Log.e(TAG, "opening post parse failed", e);
					}
					
					JSONArray posts = responseData.optJSONArray("data");
					// Each reply is parsed on its own, so a malformed entry is skipped without
					// losing the rest of the page.
					for (int i = 0; i != posts.length(); ++i) {
						try {
							 JSONObject post = posts.getJSONObject(i);
							item = new ThreadItem();
			        		item.populate(post,ThreadItem.PostRole.REPLY);
							replies.add(item);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The credit map is rebuilt from scratch for each page, so records from the
					// previous page do not carry over.
					creditLists.clear();
					JSONObject credit_list = responseData.optJSONObject("credit_list");
					if(credit_list != null){ //没有额外信裕积分列表时为null
					Iterator<String> iterator = credit_list.keys();
					while(iterator.hasNext()){
						String key = iterator.next().toString();
						List<PingRecord> records = new ArrayList<PingRecord>();
						JSONArray combList =  credit_list.optJSONArray(key);
						for(int i=0;i<combList.length();i++){
							JSONObject jsonObject = combList.optJSONObject(i);
							PingRecord record = new PingRecord();
						    record.parse(jsonObject);
						    records.add(record);
						}
						creditLists.put(key, records);
					}
					}
					// The adapter is created on the first successful load only; replyCount reaches
					// it at that point, and later pages rely on notifyDataSetChanged.
					if (null == adapter) {
						adapter = new PostListAdapter(context, replies, creditLists,replyCount,AliwayDetailActivity.this);
					    listView.setAdapter(adapter);
			        }
					JSONObject credit_range = responseData.optJSONObject("credit_range");
					if (credit_range != null) {
						String min = credit_range.optString("min");
						String max = credit_range.optString("max");
						creditMenu.setScoreRange(min,max);
					}
					// Ceiling division: replyCount 45 gives 44/20 + 1 = 3 pages, 40 gives 2, and 0
					// gives 1 because -1/20 truncates to 0.
					pageCount = ((replyCount - 1) / pageSize) + 1;
					
					pageButton.setText(String.valueOf(pageIndex+1) + "/" + String.valueOf(pageCount));
					previousButton.setEnabled(pageIndex > 0 ? true : false);
					nextButton.setEnabled(pageIndex < pageCount - 1 ? true : false);
					// Text colour follows the enabled state set just above: dark grey while
					// usable, the system darker_gray when disabled.
					if(previousButton.isEnabled()){//上一页
						previousButton.setTextColor(Color.parseColor("#666666"));
					}else{
						previousButton.setTextColor(getResources().getColor(android.R.color.darker_gray));
					}
					if(nextButton.isEnabled()){//下一页
						nextButton.setTextColor(Color.parseColor("#666666"));
					}else{
						nextButton.setTextColor(getResources().getColor(android.R.color.darker_gray));
					}
					adapter.notifyDataSetChanged();
					try {
						// Scrolls back to the top so each newly loaded page starts at its first
						// post.
						listView.setSelection(0);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}else{
				try {
					if(responseData.getInt("errType") == 1){
						ToastUtils.showToast(responseData.getString("errMsg"));
					}
				} catch (JSONException e) {
					
				}
			}
		}
	}

	@Override
	public void onDialogItemClick(DialogInterface dialog, int position) {
		// Choosing the page already shown only toasts and does not reload.
		if (position != this.pageIndex) {
			this.pageIndex = position;
			loadPage(2);
		} else {
			ToastUtils.showToast("当前页");
		}
	}

	@Override
	public void onCitation(int position) {
		// Builds a quote block from the post's floor, author and stripped text; text longer than
		// 300 characters is cut to 300 and ".." is appended, and the block prefills the reply
		// screen.
		String author = replies.get(position).userName;
		String floor = replies.get(position).floor;
		String content = stripHtml(replies.get(position).content);
		if(content.length() > 300){
			content = content.substring(0,300)+"..";
		}
		
		String replyContent = "[quote]"
				+ "引用" + floor +" "+ author + "的帖子" + ":"
				+ content + "[/quote]\n";//引用格式：[quote]xxxxxx[/quote]
		Intent intent = new Intent(this, AliwayReplyActivity.class);
		intent.putExtra("ThreadId", threadId);
		intent.putExtra("ForumId", forumId);
		intent.putExtra("Content", replyContent);
		startActivityForResult(intent,2200);
	}
	@Override
	public void onReply(int position) {
		ThreadItem threadItem = this.replies.get(position);
		// A floor that is empty or the literal text "null" gives the generic title "回复帖子";
		// otherwise the floor is named, as in "回复" + floor + "的帖子".
		String floor = TextUtils.isEmpty(threadItem.floor) || 
				"null".equalsIgnoreCase(threadItem.floor) ? "帖子"
				: threadItem.floor + "的帖子";
		String title = "回复"+floor;
		Intent intent = new Intent(this, AliwayReplyActivity.class);
		intent.putExtra("ThreadId", threadId);
		intent.putExtra("ForumId", forumId);
		intent.putExtra("Title", title);
		startActivityForResult(intent,2200);
	}

	@Override
	public void onRating(int position) {
		// Rating is refused when the post's userId equals the signed-in workId.
		if(replies.get(position).userId.equals(XyjApplication.workId)){
			ToastUtils.showToast("自己不能给自己评分!");
		}else{
			showMenu();
			// The list position is stored in the menu and comes back as targetPos in onSubmit.
			creditMenu.setTargetId(position);
		}

	}
	
	private void showMenu() {
		// The footer and the rating menu swap visibility; hideMenu reverses all three changes.
		footerLayout.setVisibility(View.GONE);
		bottomMenu.setVisibility(View.VISIBLE);
		menuPanel.setVisibility(View.VISIBLE);
	}
	
	final void hideMenu() {
		footerLayout.setVisibility(View.VISIBLE);
		bottomMenu.setVisibility(View.GONE);
		menuPanel.setVisibility(View.GONE);
	}

	@Override
	public void onMore(int position) {
		// Each extra is added only when non-empty; the screen is started with request 4000, whose
		// result onActivityResult turns into removeCredit.
		Intent intent = new Intent(this, AliwayZhimaListActivity.class);
		ThreadItem item = replies.get(position);
		if(!TextUtils.isEmpty(item.threadId)){
			intent.putExtra("tid", item.threadId);
		}
		if(!TextUtils.isEmpty(item.pid)){
			intent.putExtra("pid", item.pid);
		}
		if(!TextUtils.isEmpty(item.creditCount)){
			intent.putExtra("credit_count", item.creditCount);
		}
		startActivityForResult(intent, 4000);
	}
	
	@Override
	public void onSubmit(int targetPos, int score, String comment) {
		if(!ConnectivityUtils.isAnyNetworkConnected(this)) {
			//提示网络链接错误
			ToastUtils.showToast(getString(R.string.network_fail));
		} else {
		    Map<String, String> data = new HashMap<String, String>();
		    ThreadItem item = replies.get(targetPos);
		    if(!TextUtils.isEmpty(this.topicId)){
		        data.put("tid", this.topicId);	
		    }
			if(!TextUtils.isEmpty(item.pid)) {
				data.put("pid", item.pid);
			} else {
				data.put("pid", "0");
			}
			data.put("to_uid", item.authorId);
			data.put("fid", item.forumId);
		    data.put("point", score+"");
		    data.put("record", comment);
		    data.put("token",AlilangSDK.getAccessToken());
		    CreditApi api = ServiceLookup.resolveService(CreditApi.class);
		    api.createCredit(data, new CommentSubmitCallback(this,targetPos,score,comment));
		}
	}

	@Override
	public void onCommentSubmit(String commentId, String targetId,
			String peopleNames) {
		// Asks for confirmation; only the positive button acts, passing peopleNames and targetId
		// to CancelScoreClickListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定要删除该条评分?");
		builder.setPositiveButton("确定", new CancelScoreClickListener(this,peopleNames,targetId));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * An empty pid stores the record under "tpc", otherwise under the pid; a new key gets a
	 * one-element list and an existing list gets the record at index 0, so the newest appears
	 * first.
	 */
	public void addCredit(String pid, PingRecord record) {
		List<PingRecord> list = null;
		/* 新添额外积分记录 */
		if(TextUtils.isEmpty(pid)){
			if(!creditLists.containsKey("tpc")){
				list = new ArrayList<PingRecord>();
				list.add(record);
			}else{
				list = creditLists.get("tpc");
				list.add(0,record);
			}
			creditLists.put("tpc", list);
		}else{
			if(!creditLists.containsKey(pid)){
				list = new ArrayList<PingRecord>();
				list.add(record);
			}else{
				list = creditLists.get(pid);
				list.add(0,record);
			}
			creditLists.put(pid, list);
		}
		/* 帖子数据源额外信裕积分数+1 */
		ThreadItem item = null;
		int creditCount;
		for(int i=0,size = replies.size();i<size;i++){
			item = replies.get(i);
			// With an empty pid the first item in replies is the one counted. An unparsable
			// creditCount counts as 0, so it becomes "1".
			if(TextUtils.isEmpty(pid) || pid.equals(item.pid)){
				try {
					creditCount = Integer.parseInt(item.creditCount);
				} catch (NumberFormatException e) {
					creditCount = 0;
				}
				item.creditCount = String.valueOf(++creditCount);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Removes only the first record under the key whose aliUid equals the signed-in workId. An
	 * empty pid or "0" uses the "tpc" key, as addCredit does.
	 */
	public void removeCredit(String pid) {
		/*如果删除的是楼主评分记录，那么pid应该为0*/
		if(TextUtils.isEmpty(pid) || "0".equals(pid)) {
			pid = "tpc";
		}
		/*从这个帖子的评论数据源里删掉评论*/
		if(creditLists.containsKey(pid)){
			List<PingRecord> list = creditLists.get(pid);
			for(int i=0;i<list.size();i++)
				if(list.get(i).aliUid.equals(XyjApplication.workId)){
					list.remove(i);
					creditLists.put(pid, list);
					break;
				}
		}
		// The key is mapped back to "0" so that the loop below treats it as the opening post and
		// decrements the first item in replies.
		if("tpc".equals(pid))
			pid = "0";
		/* 帖子数据源额外信裕积分数-1 */
		ThreadItem item = null;
		int creditCount;
		for(int i=0,size = replies.size();i<size;i++){
			item = replies.get(i);
			if(pid.equals("0") || pid.equals(item.pid)){
				try {
					// An unparsable creditCount is treated as 0 before the decrement.
					creditCount = Integer.parseInt(item.creditCount);
				} catch (NumberFormatException e) {
					creditCount = 0;
				}
				item.creditCount = String.valueOf(--creditCount);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}
}
