/*
 * Shows either one employee's profile or the member list of a mail group, chosen by the emailState
 * intent extra. onCreate resolves the work id, then initViews either inflates the person stub and
 * requests the profile, or requests the first page of group members. Callback objects built with
 * this activity hand server results back to showPerson, showMailGroup and handlePhoneService.
 * Those methods fill the views and set button tags that the context menu and the follow methods
 * read later. Avatar editing is a chain of activity results: picker or camera, then crop, then
 * save, cache eviction and upload. onDestroy stops location, dismisses the dialog, clears handler
 * messages and cancels outstanding requests.
 */
package com.alibaba.work.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.aliwork.api.PersonApi;
import com.alibaba.aliwork.alipng.location.BleLocationManager;
import com.alibaba.aliwork.framework.domains.person.MailDomain;
import com.alibaba.aliwork.framework.domains.person.MailDomainResult;
import com.alibaba.aliwork.framework.domains.person.MailMember;
import com.alibaba.aliwork.framework.domains.person.PersonDomain;
import com.alibaba.aliwork.framework.domains.person.PhoneServiceDomain;
import com.alibaba.aliwork.framework.domains.person.PhoneServiceDomainResult;
import com.alibaba.aliwork.framework.domains.person.UserProfileDomain;
import com.alibaba.phone.util.CallHelper;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.dialogs.ProgressDialogFragment;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.email.adapter.EmailGroupAdapter;
import com.alibaba.android.weekly.util.ToastHelper;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.NumericStringUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.work.android.widget.PullToRefreshBase;
import com.alibaba.work.android.widget.PullToRefreshListView;
import com.alibaba.work.android.widget.SwitchView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.taobao.mteam.blelocater.LocaterLocationNotify;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Objects;

import org.json.JSONObject;

/*
 * 个人信息view
 * 1. 展示一个人详细信息
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

	/**
	 * Inflated at most once: initViews inflates it in profile mode, and showPerson inflates it on
	 * demand (when nameText is still null) if a mail lookup turns out to be a single person.
	 */
	private ViewStub personDetailStub;

	private ImageView iconImage;
	private ImageView sexImage;
	TextView nameText; // 姓名文本框
	private TextView postText; // 工作、就职文本框
	/**
	 * Stays null until showPerson runs. addToContacts and the superior-row click check for null
	 * before using it.
	 */
	PersonDomain person = null;
	/**
	 * Normalized in initWorkId and replaced by the person's normalized emplId in showPerson. Used
	 * for the avatar URL, follow requests and the intents this screen launches.
	 */
	String workId; /* 员工工号 */
	private String emailAddr; // 邮箱
	private String emailDisplayName; // 显示名称
	private boolean emailState = false; // 当前界面是否为邮件群组的成员列表
	/**
	 * "init" makes loadMailGroupMembers show the progress dialog, "up" makes showMailGroup clear
	 * the member list before appending, and "down" only appends the next page.
	 */
	private String loadMode = "init"; // 加载方式：init、up、down
	private ImageButton leftButton;
	private ImageButton addSaveButton;

	private Button editPicButton;

	private Button addButton; // 关注按钮
	private LinearLayout contactTypeLayout; // 联系人添加类型布局,当workId不是自己的时候才显示
	TextView mobileNoText; // 手机号码
	private TextView mobileMemoText; // 手机备注
	private TextView workplaceEdit; // 工作地点
	private TextView laiwangText; // 来往
	private TextView headTitleText; // 头部标题
	private TextView emailGroupNameText; // 邮件组名称
	private TextView emailGroupCountText; // 邮件组成员数量
	PullToRefreshListView emailGroupList; // 组成员列表

	View footerView; // 列表脚部显示更多布局
	private Button showMoreButton; // 显示更多按钮
	TextView loadingText; // 加载中

	private ListView emailGroupListView; // 组成员列表
	private EmailGroupAdapter emailGroupAdapter;
	private ArrayList<MailMember> members;
	/**
	 * Counts the group pages received so far. loadMailGroupMembers sends pageIndex * 10 as the
	 * offset, and showMailGroup increments it after each group response.
	 */
	private int pageIndex = 0; // 请求页码
	private int memberCount; // 邮件组成员总数
	/**
	 * Set when the loaded members reach the server's member count. While it is true,
	 * loadMailGroupMembers sends nothing and only shows a toast; onRefresh clears it.
	 */
	private boolean noMoreMembers; // 是否没有更多
	ImageView noDetailInfoImage; // 当没有相关信息时提示
	private LinearLayout phoneVoiceLayout; // 语音电话
	private LinearLayout phoneFaceLayout; // 网络电话
	private SwitchView phoneOpenSwitch; // 显示手机号码开关
	private Button shareButton; // 位置共享

	private EditText wangwangEdit;
	private EditText maoyitongEdit;
	private EditText workIdEdit;
	private EditText indateEdit;
	private EditText birthdayEdit;
	private EditText mailEdit; // 邮件

	/**
	 * True from the share click until MessageHandler gets message 108 or 109. While it is true,
	 * further share clicks only show a toast and do not start another locating run.
	 */
	private boolean locating = false; // 是否开始定位请求
	/**
	 * Random id of the latest member request, kept so onDestroy can cancel it. Zero means no
	 * request has been sent.
	 */
	private int memberRequestId = 0;
	/**
	 * Set by onScroll to the first visible position plus the visible count. onScrollStateChanged
	 * compares it with the adapter count to detect that the list bottom is on screen.
	 */
	private int lastVisibleIndex = -1; // 最后显示的item

	private TextView extensionText; // 分机号码
	private TextView departmentText; // 部门名称
	private TextView workStationText; // 工位
	private TextView superiorText; // 直属上级
	private TextView underText; // 直属下级
	private TextView hrgText; // HRG
	private Button sendAlipayButton; // 支付宝转账
	private Button sendButton; // 发送按钮
	private Button sendSharedButton;

	private LinearLayout contactLayout; // 加到联系人和发消息面板
	private RelativeLayout mailLayout; // 邮箱面板
	RelativeLayout mobileLayout; // 手机电话
	RelativeLayout mobileMemoLayout; // 手机电话备注面板
	private RelativeLayout emailGroupInfoLayout; // 邮件组信息面板
	private RelativeLayout mailRelative;
	private RelativeLayout extensionLayout; // 分机号码面板
	private LinearLayout followLayout;// 关注面板
	private LinearLayout fansLayout;// 粉丝面板
	private LinearLayout shareLayout;// 分享面板
	private LinearLayout collectLayout;// 收藏面板
	private LinearLayout tagLayout;// 标签面板
	private LinearLayout groupLayout;// 群组面板
	private LinearLayout noteLayout;// 随笔面板

	private TextView followCountText;// 关注Text
	private TextView fansCountText;// 粉丝Text
	private TextView shareCountText;// 分享Text
	private TextView collectCountText;// 收藏Text
	private TextView tagCountText;// 标签Text
	private TextView groupCountText;// 群组Text
	private TextView noteCountText;// 随笔Text
	private View dividerView; // 手机备注上方分割线
	private ViewStub emailGroupStub;

	/**
	 * Carries the image location across the picker, camera and crop steps. onActivityResult
	 * reassigns it at each step, and uploadAvatar reads the final value.
	 */
	private Uri picUri;
	private Bitmap avatarBitmap;
	private View underLayout;
	private View xixigongweiLayout;
	private View superiorLayout;

	/**
	 * Each listener is built once with this activity as its argument, and bindViews attaches most
	 * of them to views.
	 */
	View.OnClickListener shareListener = new PersonalInfoCloseListener(this);

	/* 点击手机备注号码播出电话 */
	View.OnClickListener mobileMemoListener = new CallClickListener(this);

	/* 点击加关注按钮加关注 */
	View.OnClickListener addListener = new FollowClickListener(this);

	protected DialogInterface.OnClickListener dialogListener = new ContextMenuListener(this);

	View.OnClickListener editPicListener = new ContextMenuClickListener(this);

	View.OnClickListener sendListener = new SendClickListener(this);

	View.OnClickListener followListener = new PublishPostClickListener(this);

	View.OnClickListener sharedListener = new PublishPostToPersonListener(this);

	View.OnClickListener alipayListener = new AlipayTransferClickListener(this);

	View.OnClickListener underListener = new PersonalInfoTeamClickListener(this);

	View.OnClickListener hrgListener = new PersonalInfoHrClickListener(this);

	View.OnClickListener xixiListener = new PersonalInfoWorkPlaceClickListener(this);

	/* 界面消息处理 */
	Handler uiHandler;

	/**
	 * The same notify instance is given to startLocating and stopLocating, so it must not be
	 * replaced.
	 */
	LocaterLocationNotify locationNotify = new LocationUpdateHandler(this);

	/**
	 * The saved-state id takes priority over the intent extra. A recreated screen therefore keeps
	 * the id that showPerson may have replaced with the person's emplId, not the raw extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 加载xml布局
		setContentView(R.layout.personal_info_view);
		if (savedInstanceState != null) {
			workId = savedInstanceState.getString("workId");
		} else {
			workId = this.getIntent().getStringExtra("workId");
		}
		initWorkId();

		// 如果传递过来的intent不为null，接收邮件地址、显示名称以及邮件状态
		if (getIntent() != null) {
			// The mail extras are read only from the intent and are not saved in
			// onSaveInstanceState, so recreation depends on the intent still carrying them.
			emailAddr = this.getIntent().getStringExtra("emailAddr");
			emailDisplayName = this.getIntent().getStringExtra("emailDisplayName");
			emailState = this.getIntent().getBooleanExtra("emailState", false);
		}

		uiHandler = new MessageHandler();

		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the work id is persisted; everything else is reloaded from the server after
		// recreation.
		outState.putString("workId", workId);
	}

	/**
	 * Without an id, the screen opens the logged-in user's own profile. Ids pass through the same
	 * normalizeInteger call so that equals comparisons with myWorkId elsewhere use the same form.
	 * myWorkId is filled from the login id only when it is still null.
	 */
	private void initWorkId() {
		if (workId == null) {
			workId = XyjApplication.loginWorkId;
			if (workId != null) {
				workId = NumericStringUtils.normalizeInteger(workId);
			}
		} else {
			workId = NumericStringUtils.normalizeInteger(workId);
		}
		if (XyjApplication.myWorkId == null && XyjApplication.loginWorkId != null) {
			XyjApplication.myWorkId = NumericStringUtils.normalizeInteger(XyjApplication.loginWorkId);
		}
	}

	protected void initViews() {
		personDetailStub = (ViewStub) findViewById(R.id.person_detail_info);
		emailGroupStub = (ViewStub) findViewById(R.id.email_group_info);

		noDetailInfoImage = (ImageView) findViewById(R.id.no_detail_info);

		members = new ArrayList<MailMember>();

		headTitleText = (TextView) findViewById(R.id.detail_head_title);

		addSaveButton = (ImageButton) findViewById(R.id.btnAddSave);
		// The add/save button is hidden when the current user is unknown or when the screen shows
		// their own id. showPerson makes it visible again for someone else's profile.
		if (XyjApplication.myWorkId == null || XyjApplication.myWorkId.equals(workId)) {
			addSaveButton.setVisibility(View.GONE);
		} else {
			addSaveButton.setVisibility(View.VISIBLE);
		}
		// Not a contact until showPerson reads the person; the menu's actions check for a missing person.
		addSaveButton.setTag(false);

		// Registering the button lets onClick open its menu with showContextMenu on an ordinary
		// tap; onCreateContextMenu then builds the items.
		registerForContextMenu(addSaveButton);
		addSaveButton.setOnClickListener(this);
		leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setOnClickListener(this);

		// In mail mode, the person stub is not inflated here; showMailGroup decides later whether
		// the address is a group or a single person.
		if (emailState) {
			loadMailGroupMembers();
		} else {
			View personDetailView = personDetailStub.inflate();
			bindViews(personDetailView);
			loadPersonDetail();
		}
	}

	/**
	 * Looks up the profile widgets inside the inflated stub and wires their click listeners. The
	 * own-profile versus other-profile split here is based on workId. showPerson repeats the split
	 * using the person's emplId once the profile arrives.
	 */
	private void bindViews(View parent) {
		shareButton = (Button) parent.findViewById(R.id.personinfo_share_btn); // 位置共享
		shareButton.setOnClickListener(this);
		mailRelative = (RelativeLayout) parent.findViewById(R.id.relative_mail);
		mailRelative.setOnClickListener(this);
		extensionLayout = (RelativeLayout) parent.findViewById(R.id.relative_extension);
		extensionLayout.setOnClickListener(this);
		phoneVoiceLayout = (LinearLayout) parent.findViewById(R.id.contact_phone_voice_linear); // 语音电话
		phoneVoiceLayout.setOnClickListener(this);
		phoneFaceLayout = (LinearLayout) parent.findViewById(R.id.contact_phone_face_linear); // 网络电话
		phoneFaceLayout.setOnClickListener(this);
		contactTypeLayout = (LinearLayout) parent.findViewById(R.id.contact_type_linear); // 联系人添加类型布局
		wangwangEdit = (EditText) parent.findViewById(R.id.et_wangwang);
		maoyitongEdit = (EditText) parent.findViewById(R.id.et_maoyitong);
		workplaceEdit = (EditText) parent.findViewById(R.id.et_workplace);
		extensionText = (TextView) parent.findViewById(R.id.tv_extension_no);
		departmentText = (TextView) parent.findViewById(R.id.tv_department_value);
		xixigongweiLayout = parent.findViewById(R.id.relative_xixigongwei);
		workStationText = (TextView) parent.findViewById(R.id.tv_xixigongwei_value);
		workIdEdit = (EditText) parent.findViewById(R.id.et_workid);
		superiorLayout = parent.findViewById(R.id.relative_superior);
		superiorText = (TextView) parent.findViewById(R.id.tv_superior_value);
		underLayout = parent.findViewById(R.id.relative_under);
		underText = (TextView) parent.findViewById(R.id.tv_under_value);
		indateEdit = (EditText) parent.findViewById(R.id.et_indate);
		birthdayEdit = (EditText) parent.findViewById(R.id.et_birthday);
		mailEdit = (EditText) parent.findViewById(R.id.et_mail);
		mailEdit.setOnClickListener(this);
		hrgText = (TextView) parent.findViewById(R.id.tv_hrg_value);
		nameText = (TextView) parent.findViewById(R.id.personinfo_name);
		postText = (TextView) parent.findViewById(R.id.personinfo_post);
		mailLayout = (RelativeLayout) parent.findViewById(R.id.personinfo_mail_layout);
		mobileLayout = (RelativeLayout) parent.findViewById(R.id.relative_mobile);
		mobileMemoLayout = (RelativeLayout) parent.findViewById(R.id.relative_mobileMemo);
		iconImage = (ImageView) parent.findViewById(R.id.personinfo_icon);
		iconImage.setOnClickListener(this);
		sexImage = (ImageView) parent.findViewById(R.id.person_sex);
		editPicButton = (Button) parent.findViewById(R.id.btn_edit_pic);
		addButton = (Button) parent.findViewById(R.id.personinfo_add_btn);
		mobileNoText = (TextView) parent.findViewById(R.id.tv_mobile_no);
		// The mobile number stays masked until handlePhoneService receives a successful response
		// and switches the transformation method.
		mobileNoText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		phoneOpenSwitch = (SwitchView) parent.findViewById(R.id.phone_open_switch);
		phoneOpenSwitch.setChecked(false);
		phoneOpenSwitch.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		mobileMemoText = (TextView) parent.findViewById(R.id.tv_mobile_no_memo);
		// These two views are looked up from the activity root, not from parent. An inflated
		// ViewStub takes the stub's place in the activity hierarchy, so the lookup still finds
		// them.
		dividerView = findViewById(R.id.view_3);
		laiwangText = (TextView) findViewById(R.id.tv_laiwang_value);
		sendAlipayButton = (Button) parent.findViewById(R.id.personinfo_send_alipay);
		sendButton = (Button) parent.findViewById(R.id.personinfo_send_btn);
		sendSharedButton = (Button) parent.findViewById(R.id.personinfo_send_shared);
		contactLayout = (LinearLayout) parent.findViewById(R.id.personinfo_contact_layout);

		followLayout = (LinearLayout) parent.findViewById(R.id.guanzhu);
		followLayout.setOnClickListener(this);
		followCountText = (TextView) parent.findViewById(R.id.num_guanzhu);
		fansLayout = (LinearLayout) parent.findViewById(R.id.fensi);
		fansLayout.setOnClickListener(this);
		fansCountText = (TextView) parent.findViewById(R.id.num_fensi);
		shareLayout = (LinearLayout) parent.findViewById(R.id.fenxiang);
		shareLayout.setOnClickListener(this);
		shareCountText = (TextView) parent.findViewById(R.id.num_fenxiang);
		collectLayout = (LinearLayout) parent.findViewById(R.id.shoucang);
		collectCountText = (TextView) parent.findViewById(R.id.num_shoucang);
		collectLayout.setOnClickListener(this);
		tagLayout = (LinearLayout) parent.findViewById(R.id.biaoqian);
		tagLayout.setOnClickListener(this);
		tagCountText = (TextView) parent.findViewById(R.id.num_biaoqian);
		groupLayout = (LinearLayout) parent.findViewById(R.id.qunzu);
		groupLayout.setOnClickListener(this);
		groupCountText = (TextView) parent.findViewById(R.id.num_qunzu);
		noteLayout = (LinearLayout) parent.findViewById(R.id.suibi);
		noteLayout.setOnClickListener(this);
		noteCountText = (TextView) parent.findViewById(R.id.num_suibi);
		sendAlipayButton.setOnClickListener(this.alipayListener);
		sendButton.setOnClickListener(this.sendListener);
		sendSharedButton.setOnClickListener(this.sharedListener);

		mobileLayout.setOnClickListener(this);
		mobileMemoLayout.setOnClickListener(mobileMemoListener);
		mailLayout.setClickable(true);
		hrgText.setOnClickListener(hrgListener);

		// 如果不是查看自己不显示编辑照片按钮
		if (XyjApplication.myWorkId != null && XyjApplication.myWorkId.equals(workId)) {
			editPicButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
			editPicButton.setOnClickListener(editPicListener);

			contactLayout.setVisibility(View.GONE);
		} else {

			editPicButton.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(addListener);

			contactLayout.setVisibility(View.VISIBLE);
		}

		// Registered in both branches. It only matters when the button is visible, where a tap
		// calls the listener and a long press opens the photo menu built in onCreateContextMenu.
		registerForContextMenu(editPicButton);

		superiorLayout.setOnClickListener(this);
		underLayout.setOnClickListener(underListener);
		xixigongweiLayout.setOnClickListener(xixiListener);
	}

	/**
	 * When thenInsertContact is true, a successful response goes on to open the insert-contact
	 * screen.
	 */
	void loadPhoneService(boolean thenInsertContact) {
		// The phone-service request runs with the shared "loading" dialog on screen.
		showLoading();
		PersonApi.getEmpMobile(workId, new PhoneServiceCallback(this, thenInsertContact));
	}

	/**
	 * Any of these counts as failure: a null result, null outer content, hasError, null inner
	 * content, or an inner content that is not successful. On failure the switch is turned off and
	 * a toast is shown. On success the number is unmasked, the contact insert runs if requested,
	 * and the switch is turned on last.
	 */
	void handlePhoneService(PhoneServiceDomainResult result, boolean thenInsertContact) {
		if (result == null || result.getContent() == null) {
			showPhoneServiceError();
			return;
		}

		PhoneServiceDomain phoneService = result.getContent();
		if (phoneService.isHasError() || phoneService.getContent() == null || !phoneService.getContent().isSuccess()) {
			showPhoneServiceError();
			return;
		}
		// HideReturnsTransformationMethod shows the digits as they are, replacing the mask set in
		// bindViews.
		mobileNoText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		if (thenInsertContact) {
			insertContact();
		}
		phoneOpenSwitch.setChecked(true);
	}

	final void showPhoneServiceError() {
		phoneOpenSwitch.setChecked(false);
		ToastUtils.showToast("请求失败，请重试");
	}

	/**
	 * Called once, on the first group response, after emailGroupStub is inflated. The footer is
	 * added before setAdapter, which older ListView versions require. The footer starts invisible
	 * until showMailGroup knows whether more members remain.
	 */
	private void initEmailGroupViews(View parent) {
		emailGroupInfoLayout = (RelativeLayout) parent.findViewById(R.id.email_group_info);
		emailGroupNameText = (TextView) parent.findViewById(R.id.email_group_name);
		emailGroupCountText = (TextView) parent.findViewById(R.id.email_group_count);
		emailGroupList = (PullToRefreshListView) parent.findViewById(R.id.email_group_list);
		emailGroupList.setOnRefreshListener(this);
		emailGroupList.setOnScrollListener(this);
		emailGroupListView = emailGroupList.getRefreshableView();
		emailGroupAdapter = new EmailGroupAdapter(this, members);
		emailGroupListView.setOnItemClickListener(this);

		// The footer holds two alternating states: the show-more button, or the loading text while
		// a page is in flight.
		footerView = LayoutInflater.from(this).inflate(R.layout.work_common_list_footer_view_show_more, null);
		showMoreButton = (Button) footerView.findViewById(R.id.btnShowMore);
		showMoreButton.setOnClickListener(this);
		loadingText = (TextView) footerView.findViewById(R.id.tvLoading);
		emailGroupListView.addFooterView(footerView);
		emailGroupListView.setAdapter(emailGroupAdapter);
		footerView.setVisibility(View.INVISIBLE);
		emailGroupListView.setFooterDividersEnabled(false);
	}

	private int personRequestIdValue = 0;

	/**
	 * Cancels any earlier profile request before starting a new one, so only the latest response
	 * is pending. Each request gets a random id that onDestroy also uses for cancellation.
	 */
	private void loadPersonDetail() {
		if (personRequestIdValue != 0) {
			PersonApi.cancelRequest(personRequestIdValue);
		}
		showLoading();
		personRequestIdValue = new Random().nextInt();

		Map<String, String> params = new HashMap<String, String>();
		params.put("targetUserId", workId);
		PersonApi.getUserInfo(personRequestIdValue, params, new PersonCallback(this));
	}

	/**
	 * Fills every profile widget from the domain object and inflates the person stub first if mail
	 * mode skipped it. It records the contact flag on the add/save button tag and maps the
	 * connection type to the follow button's text, icon and Integer tag. It then adopts the
	 * person's normalized emplId as workId and reloads the avatar.
	 */
	void showPerson(PersonDomain person) {
		this.person = person;

		if (nameText == null) {
			View personDetailView = personDetailStub.inflate();
			bindViews(personDetailView);
		}
		// Another person gets the follow button, the contact panel and the add-type layout. One's
		// own profile, or an unknown current user, gets the photo-edit button instead.
		if (XyjApplication.myWorkId != null && !XyjApplication.myWorkId.equals(person.getEmplId())) {
			addSaveButton.setVisibility(View.VISIBLE);
			editPicButton.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(addListener);

			contactLayout.setVisibility(View.VISIBLE);
			contactTypeLayout.setVisibility(View.VISIBLE);
		} else {
			editPicButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
			contactTypeLayout.setVisibility(View.GONE);
			editPicButton.setOnClickListener(editPicListener);

			contactLayout.setVisibility(View.GONE);
		}
		String name = person.getLastName();
		String fullName = null;
		// A nickname takes the parenthesis, otherwise the emplId does. For example, name "Li" with
		// nickname "Ming" gives "Li(Ming)"; with no nickname and emplId "1234" it gives
		// "Li(1234)".
		if (!TextUtils.isEmpty(person.getNickNameCn())) {
			fullName = String.format("%s(%s)", name, person.getNickNameCn());
		} else {
			fullName = String.format("%s(%s)", name, person.getEmplId());
		}
		nameText.setText(fullName);

		/* 性别 */
		if ("F".equals(person.getGender())) {
			sexImage.setBackgroundResource(R.drawable.icon_woman);
		} else {
			sexImage.setBackgroundResource(R.drawable.icon_man);
		}

		UserProfileDomain userProfileDomain = person.getUserProfileDomain();

		// This Boolean tag is read by onCreateContextMenu to disable the "add as work contact"
		// item for someone who is already a contact.
		if (userProfileDomain != null && userProfileDomain.isContactor()) {
			// 是联系人
			addSaveButton.setTag(true);
		} else {

			// 不是联系人
			addSaveButton.setTag(false);
		}

		// 来往

		laiwangText.setText(person.getLaiwangAccount());
		// The notes panel is only made visible here. It is never hidden in this method, so its
		// visibility comes from the layout whenever there is no permission.
		if (person.isHasNotePermission()) {
			noteLayout.setVisibility(View.VISIBLE);
			noteCountText.setText(person.getNoteNum());
		}
		/* 职位 */
		setTextOrEmpty(postText, person.getJobDesc());

		/* 手机号码 */
		setTextOrEmpty(mobileNoText, person.getCellphone());
		// Without a cellphone there is nothing to reveal, so the reveal switch is removed.
		if (TextUtils.isEmpty(person.getCellphone())) {
			phoneOpenSwitch.setVisibility(View.GONE);
		}
		// 手机备注号码
		if (!TextUtils.isEmpty(person.getCellphoneMemo())) {
			setTextOrEmpty(mobileMemoText, person.getCellphoneMemo());
			mobileMemoLayout.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);

		} else {
			mobileMemoLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}

		/* 旺旺 */
		setTextOrEmpty(wangwangEdit, person.getTbWW());

		/* 贸易通 */
		setTextOrEmpty(maoyitongEdit, person.getAliWW());

		/* 工作地点 */
		setTextOrEmpty(workplaceEdit, person.getLocationDesc());

		/* 部门 */
		setTextOrEmpty(departmentText, person.getDepDesc());

		/* 工号 */
		setTextOrEmpty(workIdEdit, person.getEmplId());

		/* 直属上级 */
		setTextOrEmpty(superiorText, person.getSupervisorName());

		// The subordinate row reads as the user's own team on their own profile; for others it
		// uses the she/he team string chosen by gender.
		if (XyjApplication.myWorkId == null || XyjApplication.myWorkId.equals(person.getEmplId())) {
			underText.setText(res.getString(R.string.person_under_view));
		} else {
			if ("F".equals(person.getGender())) {
				underText.setText(res.getString(R.string.she_team));
			} else {
				underText.setText(res.getString(R.string.he_team));
			}
		}

		/* 入职日期 */
		setTextOrEmpty(indateEdit, person.getDivisionDate());

		/* 生日日期 */
		setTextOrEmpty(birthdayEdit, person.getLocalBirthday());

		/* 分机号码 */
		setTextOrEmpty(extensionText, person.getExtensionPhone());
		/* 邮件地址 */
		setTextOrEmpty(mailEdit, person.getEmailAddr());
		/* HRG */
		String hrgName = person.getHrgName();
		String hrgFullName = null;
		// Same format rule as the person's name: the HRG nickname in parentheses, or the HRG id
		// when there is no nickname.
		if (!TextUtils.isEmpty(person.getHrgNickname())) {
			hrgFullName = String.format("%s(%s)", hrgName, person.getHrgNickname());

		} else {
			hrgFullName = String.format("%s(%s)", hrgName, person.getHrgId());
		}
		setTextOrEmpty(hrgText, hrgFullName);
		// 除了代表自己的，其余全部隐藏
		if (XyjApplication.myWorkId != null && !XyjApplication.myWorkId.equals(person.getEmplId())) {
			collectLayout.setVisibility(View.GONE);
			groupLayout.setVisibility(View.GONE);
		}

		// Stays empty when there is no profile domain. That gives relType -1, and the follow
		// button then keeps whatever text and tag it had.
		String connectionType = "";
		if (userProfileDomain != null) {
			connectionType = userProfileDomain.getConnectionType();
			setTextOrEmpty(followCountText, String.valueOf(userProfileDomain.getFollowingCount()));
			setTextOrEmpty(fansCountText, String.valueOf(userProfileDomain.getFollowerCount()));
			setTextOrEmpty(shareCountText, String.valueOf(userProfileDomain.getPostCount()));
			setTextOrEmpty(collectCountText, String.valueOf(userProfileDomain.getFavourCount()));
			setTextOrEmpty(tagCountText, String.valueOf(userProfileDomain.getTagCount()));
			setTextOrEmpty(groupCountText, String.valueOf(userProfileDomain.getEventCount()));
		}

		int relType;

		// The connection type is matched case-insensitively: following→0, followers→1,
		// bilateral→2, noncontact→3, anything else→-1.
		if ("following".equalsIgnoreCase(connectionType)) {
			relType = 0;
		} else if ("bilateral".equalsIgnoreCase(connectionType)) {
			relType = 2;
		} else if ("followers".equalsIgnoreCase(connectionType)) {
			relType = 1;
		} else if ("noncontact".equalsIgnoreCase(connectionType)) {
			relType = 3;
		} else {
			relType = -1;
		}

		// The tag uses 0 for "following", 2 for mutual and 3 for "not following". Both followers
		// (1) and noncontact (3) store tag 3 and show the plain follow button.
		switch (relType) {
		case 0:
			addButton.setText(R.string.allready_guanzhu);
			addButton.setTag(0);
			addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_right, 0, 0, 0);
			break;
		case 1:
		case 3:
			addButton.setText(R.string.add_guanzhu);
			addButton.setTag(3);
			addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow, 0, 0, 0);
			break;
		case 2:
			addButton.setText(R.string.allready_bi_guanzhu);
			addButton.setTag(2);
			addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mutual, 0, 0, 0);
			break;
		}

		// Later avatar URLs, follow requests and launched screens use this server-provided id
		// rather than the one the screen was opened with.
		if (!TextUtils.isEmpty(person.getEmplId())) {
			workId = NumericStringUtils.normalizeInteger(person.getEmplId());
		}
		// A missing work position shows a fixed "no station assigned yet" text instead of a code.
		if (person.getWorkPosition() == null) {
			workStationText.setText("暂未分配工位");
		} else {
			workStationText.setText(person.getWorkPosition().getWorkStationCode());
		}

		refreshAvatar();
	}

	/**
	 * Group 0 holds the add/save button's items (id 0 work contact, id 1 phone contacts). Group 1
	 * holds the photo items (id 1 gallery, id 2 camera). onContextItemSelected dispatches on these
	 * same group and item ids.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.btnAddSave) {
			// initViews sets the Boolean tag to false and showPerson sets it from the person.
			boolean isContactor = ((Boolean) (v.getTag())).booleanValue();
			menu.add(0, 0, 0, R.string.add_work_connector);
			menu.add(0, 1, 1, R.string.add_as_contactst);
			MenuItem subMenuItem1 = menu.findItem(0);
			// Item 0 is disabled rather than removed, so an existing contact still sees the option
			// greyed out.
			if (isContactor) {
				subMenuItem1.setEnabled(false);
			}
		} else if (v.getId() == R.id.btn_edit_pic) {
			menu.setHeaderTitle(getString(R.string.personl_pic_tip));
			menu.add(1, 1, 0, getString(R.string.from_local_pic));
			menu.add(1, 2, 0, getString(R.string.from_capture));
		}
	}

	/**
	 * Sends the normalized workId as emplId. StringResultCallback handles the response.
	 */
	final void followPerson() {
		Map<String, String> params = new HashMap<String, String>();
		String id = NumericStringUtils.normalizeInteger(workId);
		params.put("emplId", id);

		PersonApi.followPerson(params, new StringResultCallback(this));
	}

	/**
	 * Advances the follow tag locally without reloading the profile: tag 1 (they follow you)
	 * becomes 2 (mutual), and tag 3 becomes 0 (following). Other tags leave the button unchanged.
	 */
	final void increaseFollow() {
		Integer flag = (Integer) addButton.getTag();

		if (flag == 1) { // 如果对方已关注自己，变为双向关注
			addButton.setText(R.string.allready_bi_guanzhu);
			addButton.setTag(2);
			addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mutual, 0, 0, 0);
		} else if (flag == 3) {
			addButton.setText(R.string.allready_guanzhu);
			addButton.setTag(0);
			addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_right, 0, 0, 0);
		}
	}

	/**
	 * Both "following" (0) and "mutual" (2) fall back to tag 3 with the plain follow button.
	 */
	final void decreaseFollow() {
		Integer flag = (Integer) addButton.getTag();
		if (flag == 0) {
			addButton.setText(R.string.add_guanzhu);
			addButton.setTag(3);
			addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow, 0, 0, 0);
		} else if (flag == 2) {
			addButton.setText(R.string.add_guanzhu);
			addButton.setTag(3);
			addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow, 0, 0, 0);
		}
	}

	// 添加到联系人
	final void addToContacts() {
		if (person == null) {
			// 如果联系人信息为空 显示toast
			ToastUtils.showToast("联系人信息为空不能添加。");
		} else {
			if (!phoneOpenSwitch.isChecked()) {
				loadPhoneService(true);
			} else {
				insertContact();
			}
		}
	}

	// 添加到手机联系人
	private void insertContact() {
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType("vnd.android.cursor.dir/contact");
		if (StringUtils2.isNotBlank(person.getNickNameCn())) {
			intent.putExtra(Contacts.Intents.Insert.NAME, person.getLastName() + "(" + person.getNickNameCn() + ")");
		} else {
			intent.putExtra(Contacts.Intents.Insert.NAME, person.getLastName());
		}
		intent.putExtra(Contacts.Intents.Insert.PHONE, person.getCellphone());
		intent.putExtra(Contacts.Intents.Insert.PHONE_TYPE, Contacts.PhonesColumns.TYPE_MOBILE);
		if (StringUtils2.isNotBlank(person.getEmailAddr())) {
			intent.putExtra(Contacts.Intents.Insert.EMAIL, person.getEmailAddr());
			intent.putExtra(Contacts.Intents.Insert.EMAIL_TYPE, Contacts.ContactMethodsColumns.TYPE_WORK);
		}
		if (!TextUtils.isEmpty(person.getTbWW())) {
			intent.putExtra(Contacts.Intents.Insert.IM_HANDLE, person.getTbWW());
		}
		startActivity(intent);
	}

	final void addContactors() {
		// workIdEdit shows the person's emplId, so empty text means the profile has not supplied
		// an id yet and nothing is sent.
		if (TextUtils.isEmpty(workIdEdit.getText().toString())) {
			ToastUtils.showToast(res.getString(R.string.addcontact_workidisnull));
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("contactorIds", workId);

		PersonApi.addContact(params, new ObjectResultCallback(this));
	}

	/*
	 * 上下文菜单选项点击处理
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getGroupId() == 0) {
			switch (item.getItemId()) {
			case 0:
				addContactors();
				// The contact tag is set as soon as the request is sent, not when the response
				// arrives. The next menu therefore shows item 0 disabled even if the request later
				// fails.
				addSaveButton.setTag(true);
				break;
			case 1:
				addToContacts();
				break;
			}
		} else if (item.getGroupId() == 1) {
			switch (item.getItemId()) {
			case 1:// 本地图库
				Intent picLocalIntent = new Intent();
				picLocalIntent.setType("image/*");
				picLocalIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(picLocalIntent, 101);
				// Periodic refresh is paused while the external picker is open. MessageHandler and
				// onDestroy set it back to true.
				XyjApplication.refreshEnabled = false;
				break;
			case 2:// 拍照
				if (ImageUtils.hasCamera(this)) {
					Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 拍照输出的临时文件
					picUri = ImageUtils.getImageUri(1);
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
					startActivityForResult(captureIntent, 102);
					XyjApplication.refreshEnabled = false;

				}
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 102) {
				// 当为拍照得到bitmap时，但由于带入不了，所以需要本程序进行保存

				picUri = ImageUtils.getImageUri(1);
				Bitmap tempBitmap = ImageUtils.decodeSampledBitmap(this, picUri, 1024);
				ImageUtils.saveBitmap(picUri.getPath(), tempBitmap);
				tempBitmap.recycle();

				// 对图片进行压缩
				ImageUtils.compressImageFile(picUri.getPath(), 400, 400);
				cropPhoto();
			} else if (requestCode == 101) {
				picUri = data.getData();
				cropPhoto();
			}
		}

		// The crop result is checked regardless of resultCode. A null data intent, missing extras
		// or a missing "data" bitmap ends the method without saving or uploading.
		if (requestCode == 103 && data != null) {
			Bundle extras = data.getExtras();
			avatarBitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
			if (avatarBitmap == null) {
				return;
			}
			// The cropped bitmap overwrites the same local file the camera path uses, and
			// uploadAvatar sends that file.
			picUri = ImageUtils.getImageUri(1);
			// 将图片保存至本地，等待上传到服务器
			ImageUtils.saveBitmap(picUri.getPath(), avatarBitmap);

			iconImage.setImageBitmap(ImageUtils.toRoundedCorners(avatarBitmap, 15));
			// 从缓存中移除老图片
			String url = ImageUtils.normalizeUrlScheme(ServerConfig.BASE_URL + "/photo/" + workId + ".50x50.jpg");

			MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
			// The disk cache key is built the way refreshAvatar builds its load URL: the base URL
			// plus the access-token suffix, with null turned into an empty string.
			DiskCacheUtils.removeFromCache(url + Objects.toString(ImageUtils.getAccessTokenSuffix(url), ""), ImageLoader.getInstance().getDiskCache());

			uploadAvatar();
		}

	}

	/**
	 * Uploads only if picUri has a path and the file exists on disk; otherwise it returns
	 * silently. Both id parameters carry the current user's id, since only one's own photo can be
	 * edited.
	 */
	private void uploadAvatar() {
		if (picUri == null || picUri.getPath() == null) {
			return;
		}
		File file = new File(picUri.getPath());

		if (file.exists()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("login_emplid", XyjApplication.myWorkId);
			params.put("emplid", XyjApplication.myWorkId);
			params.put("final", "true");

			PersonApi.uploadPic(params, file, new BooleanResultCallback(this));

		}

	}

	/**
	 * Loads the 50x50 photo for the current workId into the icon. The access-token suffix is
	 * appended, or nothing when it is null.
	 */
	private void refreshAvatar() {
		String url = ImageUtils.normalizeUrlScheme(ServerConfig.BASE_URL + "/photo/" + workId + ".50x50.jpg");
		ImageLoader.getInstance().displayImage(url + Objects.toString(ImageUtils.getAccessTokenSuffix(url), ""), iconImage);
	}

	/**
	 * Asks for a square crop of 150x150 pixels. With return-data set to true, the cropped bitmap
	 * comes back in the "data" extra that onActivityResult reads for request 103.
	 */
	private void cropPhoto() {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(picUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 103);
		XyjApplication.refreshEnabled = false;// 停止掉里面的定时刷新
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// A tap on the icon opens a picture viewer with the full-size photo URL (without the 50x50
		// suffix) as the only list entry.
		case R.id.personinfo_icon:
			String imageUrl = ImageUtils.normalizeUrlScheme(ServerConfig.BASE_URL + "/photo/" + workId + ".jpg");
			ArrayList<String> images = new ArrayList<String>();
			images.add(imageUrl);
			Intent intent = new Intent(context, PictureListShowActivity.class);
			intent.putExtra("clik_position", 0);
			intent.putExtra("pic_list", images);
			context.startActivity(intent);
			break;
		case R.id.left_button:
			this.finish();
			break;
		case R.id.guanzhu:
			Intent followIntent = new Intent(this, WorkShareFriendActivity.class);
			followIntent.putExtra("workId", workId);
			// The same friend screen serves both lists: currentType 1 opens the following list and
			// 0 opens the fans list.
			followIntent.putExtra("currentType", 1);
			startActivity(followIntent);
			break;
		case R.id.fensi:
			Intent fansIntent = new Intent(this, WorkShareFriendActivity.class);
			fansIntent.putExtra("workId", workId);
			fansIntent.putExtra("currentType", 0);
			startActivity(fansIntent);
			break;
		case R.id.fenxiang:
			Intent shareIntent = new Intent(this, WorkMyShareActivity.class);
			shareIntent.putExtra("type", "myShareMsg");
			shareIntent.putExtra("userId", person.getEmplId());
			startActivity(shareIntent);
			break;
		case R.id.shoucang:
			Intent collectIntent = new Intent(this, WorkMyShareActivity.class);
			collectIntent.putExtra("type", "myFavoriteMsg");
			startActivity(collectIntent);
			break;
		case R.id.biaoqian:
			Intent tagIntent = new Intent(this, TagActivity.class);
			tagIntent.putExtra("workId", workId);
			startActivity(tagIntent);
			break;
		case R.id.qunzu:
			startActivity(new Intent(this, WorkShareGroupActivity.class));
			break;
		case R.id.suibi:
			Intent noteIntent = new Intent(this, AliworkWebViewActivity.class);
			// Builds BASE_URL, a slash, the history path and the person's emplId, for example
			// BASE_URL + "/essay/talent2/mobile/history.htm?workNo=1234".
			noteIntent.putExtra("key", String.format("%s/%s%s", ServerConfig.BASE_URL, "essay/talent2/mobile/history.htm?workNo=",person.getEmplId()));// 随笔
			startActivity(noteIntent);
			break;
		// Both layouts dial the extension number, with mode 1 for the voice layout and mode 0 for
		// the face layout. An empty extension only shows a toast.
		case R.id.contact_phone_voice_linear:
			String vRawNumber = extensionText.getText().toString();
			if (TextUtils.isEmpty(vRawNumber)) {
				ToastHelper.showToast(this, "分机号码为空，不能拨打");
			} else {
				CallHelper.dialWithMode(vRawNumber, 1, context, view);
			}
			break;
		case R.id.contact_phone_face_linear:
			String fRawNumber = extensionText.getText().toString();
			if (TextUtils.isEmpty(fRawNumber)) {
				ToastHelper.showToast(this, "分机号码为空，不能拨打");
			} else {
				CallHelper.dialWithMode(fRawNumber, 0, context, view);
			}
			break;
		case R.id.relative_mobile:

			if (!TextUtils.isEmpty(person.getCellphone())) {
				String phoneNumber = person.getCellphone();
				// Only digits are accepted. For example, "13800000000" passes, while
				// "138-0000-0000" or "+86…" shows the format toast and dials nothing.
				if (!phoneNumber.matches("\\d+")) {
					Toast.makeText(context, "号码格式不对", Toast.LENGTH_SHORT).show();
					return;
				}
				// Calling one's own number is refused with a toast.
				if (XyjApplication.myWorkId != null && XyjApplication.myWorkId.equals(workId)) {

					Toast.makeText(context, "不能拨打自己电话", Toast.LENGTH_SHORT).show();
					return;
				}
				CallHelper.showGsmCallDialog(this, phoneNumber, view);
			}
			break;
		case R.id.relative_extension:
			String ftRawNumber = extensionText.getText().toString();
			if (TextUtils.isEmpty(ftRawNumber)) {
				ToastHelper.showToast(this, "分机号码为空，不能拨打");
			} else {
				CallHelper.showCallOptions(ftRawNumber, context, view, 1);
			}
			break;
		case R.id.relative_mail:
		case R.id.et_mail:

			Intent email = new Intent(android.content.Intent.ACTION_SEND);
			// 设置邮件发送内容的类型rfc822
			email.setType("message/rfc822");
			// 设置email接收者的email地址
			email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { person.getEmailAddr() });
			// 调用系统的email发送软件
			try {
				startActivity(Intent.createChooser(email, "发送邮件"));
			} catch (Exception e) {
			}
			break;
		case R.id.personinfo_share_btn:
			// The same notify object is later passed to stopLocating in onDestroy. Message 108 or
			// 109 clears locating when the result arrives.
			if (locating) {
				ToastHelper.showToast(this, "努力定位中...");
			} else {
				ToastHelper.showToast(this, "正在获取位置并分享，请稍后...");
				TBS.Adv.ctrlClicked(CT.Button, "Location Sharing");
				locating = true;
				BleLocationManager.setFingerprintPath("B023B1D4BX");
				BleLocationManager.getInstance(this).startLocating(locationNotify);

			}

			break;
		case R.id.relative_superior:
			// Opens another instance of this screen for the supervisor's id. initWorkId normalizes
			// that id in the new instance.
			if (person != null) {
				Intent superiorIntent = new Intent(PersonalInfoActivity.this, PersonalInfoActivity.class);
				superiorIntent.putExtra("workId", person.getSupervisorEmplId());
				PersonalInfoActivity.this.startActivity(superiorIntent);
			}
			break;
		case R.id.btnShowMore:
			// The show-more button loads the next page in append mode, the same as scrolling to
			// the bottom.
			loadMode = "down";
			loadMailGroupMembers();
			break;
		case R.id.btnAddSave:
			// A normal tap on the add/save button opens the menu built in onCreateContextMenu.
			view.showContextMenu();
			break;

		}

	}

	/* 设置TextView内容 */
	private void setTextOrEmpty(TextView textView, String str) {
		if (StringUtils2.isNotBlank(str)) {
			textView.setText(str);
		} else {
			textView.setText("");
		}
	}

	/**
	 * Every progress dialog uses the tag "loading", which is how dismissLoading finds it again.
	 */
	private void showLoading() {
		String message = getResources().getString(R.string.tip_loading);
		ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(message);
		progressDialogFragment.show(getSupportFragmentManager(), "loading");
	}

	/**
	 * dismissAllowingStateLoss lets this run after the activity's state is saved, as it does from
	 * onDestroy.
	 */
	final void dismissLoading() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("loading");
		if (fragment != null) {
			((ProgressDialogFragment) fragment).dismissAllowingStateLoss();
		}
	}

	/**
	 * Opens this screen in mail mode. Without a workId extra, initWorkId falls back to the
	 * logged-in id, but the screen content comes from the mail lookup.
	 */
	public static void start(Context context, String mailAddr, String displayName) {
		Intent it = new Intent(context, PersonalInfoActivity.class);
		it.putExtra("emailAddr", mailAddr);
		it.putExtra("emailDisplayName", displayName);
		it.putExtra("emailState", true);
		context.startActivity(it);
	}

	/* 点击组成员，打开该成员的详情界面 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header count is subtracted because the pull-to-refresh list can place header rows
		// before the data. The bounds check drops taps on headers and on the footer, whose index
		// equals members.size().
		int index = position - emailGroupListView.getHeaderViewsCount();
		if (index < 0 || index >= members.size()) {
			return;
		}
		MailMember member = members.get(index);

		start(this, member.getAccount(), member.getDisplayName());
	}

	/**
	 * A pull-down restarts paging from page 0 in "up" mode, so showMailGroup replaces the list
	 * instead of appending. Without a network, the refresh spinner is stopped immediately.
	 */
	@Override
	public void onRefresh() {
		loadMode = "up";
		noMoreMembers = false;
		pageIndex = 0;
		if (!ConnectivityUtils.isAnyNetworkConnected(context)) {
			ToastUtils.showToast(getString(R.string.network_error));
			emailGroupList.onRefreshComplete();
			return;
		} else {
			loadMailGroupMembers();
		}
	}

	/**
	 * Requests one page of 10 members for the mail address and display name. When noMoreMembers is
	 * set, no request is sent; the refresh spinner is stopped and a toast is shown instead.
	 */
	private void loadMailGroupMembers() {
		if (!ConnectivityUtils.isAnyNetworkConnected(context)) {
			ToastUtils.showToast(getString(R.string.network_error));
			return;
		}

		if (!noMoreMembers) {
			if (loadMode == "init") {
				showLoading();
			}

			// The footer widgets are null on the first load, because the group views are inflated
			// only when the first group response arrives.
			if (showMoreButton != null) {
				showMoreButton.setVisibility(View.GONE);
				loadingText.setVisibility(View.VISIBLE);
			}

			memberRequestId = new Random().nextInt();
			Map<String, String> params = new HashMap<String, String>();
			params.put("email", emailAddr);
			params.put("displayName", emailDisplayName);
			params.put("length", "10");
			// The offset follows from the pages already received: with pageIndex 2 it sends "20",
			// asking for members 21 to 30.
			params.put("offset", String.valueOf(pageIndex * 10));
			PersonApi.getGroupMembers(memberRequestId, params, new MailCallback(this));
		} else {
			emailGroupList.onRefreshComplete();
			ToastHelper.showToast(this, "没有更多人员了");
		}
	}

	/**
	 * Handles both outcomes of a mail lookup. A group inflates the list on first use and appends
	 * the page. A single person is passed to showPerson, or the "no information" image is shown
	 * when there is no profile. A null content is ignored.
	 */
	void showMailGroup(MailDomainResult result) {
		MailDomain domain = result.getContent();

		if (domain != null) {

			if (domain.isMailGroup()) { // 如果是邮件组
				// Incrementing here, only after a group page arrives, means a failed request
				// leaves the next offset unchanged.
				pageIndex++;
				if (emailGroupInfoLayout == null) {
					View emailGroupView = emailGroupStub.inflate();
					initEmailGroupViews(emailGroupView);
				}

				emailGroupInfoLayout.setVisibility(View.VISIBLE);
				headTitleText.setText("邮件组信息");

				// 结束列表的刷新状态
				emailGroupList.onRefreshComplete();

				if (loadMode == "up") {
					members.clear();
				}

				memberCount = domain.getMemberNumber();
				emailGroupCountText.setText(String.valueOf(memberCount) + "位成员");

				emailGroupNameText.setText(TextUtils.isEmpty(emailDisplayName) ? emailAddr : emailDisplayName);

				List<MailMember> list = domain.getMembers();
				if (list != null) {
					members.addAll(list);
				}

				// The footer stays while the list is shorter than the server's member count. For
				// example, with 25 members the third page brings the list to 25, which hides the
				// footer and sets noMoreMembers.
				if (members.size() < memberCount) {
					footerView.setVisibility(View.VISIBLE);
					showMoreButton.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.GONE);
				} else {
					footerView.setVisibility(View.GONE);
					noMoreMembers = true;
				}

				// The "no information" image is shown only when a group has no members at all; it
				// is never hidden again here.
				if (members.isEmpty()) {
					noDetailInfoImage.setVisibility(View.VISIBLE);
				}
				emailGroupAdapter.notifyDataSetChanged();

			} else { // 如果不是邮件组,显示个人信息

				PersonDomain pdomain = domain.getProfile();
				if (pdomain != null) {
					showPerson(pdomain);
				} else {
					noDetailInfoImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Loads the next page when scrolling stops with the last row on screen. For example, with an
	 * adapter count of 12, lastIndex is 12, and a stop at first visible position 5 with 7 rows
	 * visible matches (5 + 7 = 12).
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		int itemsLastIndex = view.getAdapter().getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == lastIndex) {
			loadMode = "down";
			loadMailGroupMembers();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount;

	}

	/*
	 * 释放Handler中的消息，避免Activity无法被回收；停止BLE定位；取消未完成的请求
	 */
	@Override
	protected void onDestroy() {

		// Periodic refresh is turned back on in case a picker or crop flow paused it and never
		// returned. Locating is stopped with the same notify instance that was passed to
		// startLocating.
		XyjApplication.refreshEnabled = true;
		BleLocationManager.getInstance(this).stopLocating(locationNotify);
		// 如果dialog还没有消除，消除dialog
		dismissLoading();

		if (uiHandler != null) {
			// Pending messages are removed and the handler reference is set to null, so queued
			// messages can no longer reach this destroyed activity through the inner handler.
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}

		// Both outstanding request ids are cancelled so that no callback runs against destroyed
		// views; zero means that kind of request was never sent.
		if (memberRequestId != 0) {
			PersonApi.cancelRequest(memberRequestId);
		}

		if (personRequestIdValue != 0) {
			PersonApi.cancelRequest(personRequestIdValue);
		}

		super.onDestroy();
	}

	/**
	 * An inner handler for numbered status messages. Every message turns periodic refresh back on.
	 * 104 reloads the avatar and reports success; 105 and 106 report failure; 107 ends loading and
	 * reports the invite result; 108 and 109 clear locating and report the share result.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			XyjApplication.refreshEnabled = true;
			switch (msg.what) {

			case 104:
				refreshAvatar();
				ToastUtils.showToast("修改成功");
				break;
			case 105:
				ToastUtils.showToast("修改失败");
				break;
			case 106:
				ToastUtils.showToast(getResources().getString(R.string.network_error));

				break;
			case 107:
				dismissLoading();
				// A null JSON object in the message counts as a failed invite, and any non-null
				// object counts as success.
				JSONObject result = (JSONObject) msg.obj;
				if (result == null) {
					ToastUtils.showToast(getResources().getString(R.string.invite_faild));
				} else {
					ToastUtils.showToast(getResources().getString(R.string.invite_ok));
				}
				break;

			case 108:

				locating = false;
				ToastHelper.showToast(PersonalInfoActivity.this, "共享位置成功");
				break;

			case 109:
				locating = false;
				ToastHelper.showToast(PersonalInfoActivity.this, "共享位置失败");
				break;
			}
		}
	}

}
