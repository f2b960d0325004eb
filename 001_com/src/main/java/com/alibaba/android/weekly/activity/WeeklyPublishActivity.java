/*
 * Runs the screen for writing and saving a weekly report: a title, a start and end date, a body
 * with emotions, @mentions and pictures, receivers and a public or private scope. loadContent
 * fills the form in one of three ways. A local draft in the "weeklyTemp" preferences is restored
 * when one exists. With no draft, default receivers are requested and the title and dates are
 * filled in. When the intent carries an id, that report is loaded from the server. Results reach
 * handleMessage as Messages on uiHandler, which switches on what codes 1 to 8. A save runs
 * publish, then validate, then an optional PictureUploadTask, then submitReport and
 * WeeklyReportApi.saveWorkReport. onPause keeps the local draft current until a save succeeds.
 */
package com.alibaba.android.weekly.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.api.WeeklyReportApi;
import com.alibaba.aliwork.framework.domains.report.WeeklyDetailsDomain;
import com.alibaba.aliwork.framework.domains.report.WeeklyMainPostDetailsDomain;
import com.alibaba.aliwork.framework.domains.report.WeeklyReceiversDomain;
import com.alibaba.aliwork.framework.domains.weekly.model.ReceiverMailGroupMode;
import com.alibaba.aliwork.framework.domains.weekly.model.ReceiverUserMode;
import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.android.laiwang.core.utils.EmotionParser;
import com.alibaba.android.weekly.util.DateUtil2;
import com.alibaba.android.weekly.util.ToastHelper;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.activity.WorkCommonDatePickerActivity;
import com.alibaba.work.android.activity.WorkCommonUserPickerActivity;
import com.alibaba.work.android.activity.WorkCommonUserPickerActivity.PickedUser;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.adapter.PicGridAdapter;
import com.alibaba.work.android.adapter.PostListAdapter;
import com.alibaba.work.android.define.NetworkType;
import com.alibaba.work.android.utils.HtmlImageGetter;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.LinkTextHelper;
import com.alibaba.work.android.utils.NetworkInfoUtils;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.work.android.widget.EmotionPanel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	发送周报
 */
public class WeeklyPublishActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

	/**
	 * Request code for the receiver picker. onActivityResult also matches literal codes: 301 and
	 * 302 for the two date pickers, 100 for an @ insertion and 0 for pictures.
	 */
	private static final int REQUEST_USER = 10;
	/**
	 * Created in loadContent by startAutoSave and cancelled in onDestroy.
	 */
	private Timer autoSaveTimer;
	private Button publishButton;
	private ImageButton insertAtButton;
	private ImageButton insertEmotionButton;
	ImageButton insertImageButton;
	private TextView toUsersView;
	private TextView startDateView;
	private TextView endDateView;
	private EditText titleEdit;
	EditText contentEdit;
	private RadioGroup scopeGroup;
	RelativeLayout picBackLayout;
	private GridView picGrid;
	private PicGridAdapter imageAdapter;
	private ProgressDialog progressDialog;
	EmotionPanel emotionPanel;
	Handler uiHandler;
	/**
	 * Set on the first successful save handled by message 5, so onPause stops writing the local
	 * draft from then on.
	 */
	private boolean submitted;

	/**
	 * Read from the intent extra "id"; an empty value makes loadContent use the local draft or the
	 * defaults. It is sent as reportId on every save, replaced by the saved report's id after a
	 * draft or autosave, and cleared when loaded content holds tables, images or inputs.
	 */
	private String reportId;

	/**
	 * Paths that are actually uploaded; they never include the "camera_default" placeholder. After
	 * a gallery pick these are the compressed copies, not the picked originals.
	 */
	private ArrayList<String> picPaths = new ArrayList<String>();
	/**
	 * Backing list of the picture grid: the same pictures plus the "camera_default" add-button
	 * entry while there are fewer than 9. It is only changed in place with clear/addAll/add,
	 * followed by notifyDataSetChanged on the adapter it was handed to.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Receivers are kept in two lists. Picker results whose user id contains "@" go to
	 * receiverMailGroups and all others go here; the two lists are sent in separate request
	 * fields.
	 */
	private ArrayList<WorkCommonUserPickerActivity.PickedUser> receiverUsers = new ArrayList<WorkCommonUserPickerActivity.PickedUser>();
	private ArrayList<WorkCommonUserPickerActivity.PickedUser> receiverMailGroups = new ArrayList<WorkCommonUserPickerActivity.PickedUser>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though it starts with edit
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.weekly_publish);
		init();
	}

	private void init() {
		// Views must be bound first because loadContent writes straight into them.
		initViews();
		loadContent();
	}

	private void initViews() {
		findViewById(R.id.rl_add_user).setOnClickListener(this);
		publishButton = (Button) findViewById(R.id.btn_publish);
		publishButton.setOnClickListener(this);
		toUsersView = (TextView) findViewById(R.id.tv_to_users);
		startDateView = (TextView) findViewById(R.id.tv_data_picker_1);
		endDateView = (TextView) findViewById(R.id.tv_data_picker_2);
		titleEdit = (EditText) findViewById(R.id.et_title);
		titleEdit.setOnClickListener(this);
		insertAtButton = (ImageButton) findViewById(R.id.btn_insertAt);
		insertEmotionButton = (ImageButton) findViewById(R.id.btn_insertEmotion);
		insertImageButton = (ImageButton) findViewById(R.id.btn_insertImage);

		contentEdit = (EditText) findViewById(R.id.edt_postContent);
		contentEdit.setOnClickListener(this);
		picBackLayout = (RelativeLayout) findViewById(R.id.pic_all_back);
		emotionPanel = (EmotionPanel) findViewById(R.id.emotion_panel);
		findViewById(R.id.sava_draft).setOnClickListener(this);

		emotionPanel.setBackgroundResource(R.color.facebook_backcolor);
		emotionPanel.bindEditText(contentEdit);
		// The panel is bound to the content editor so picked emotions land in the body; it starts
		// hidden.
		toggleEmotionPanel(View.GONE);

		progressDialog = new ProgressDialog(this);
		uiHandler = new Handler(this);

		scopeGroup = (RadioGroup) findViewById(R.id.rdoPostSocpe);
		picGrid = (GridView) findViewById(R.id.pic_wall);
		picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The placeholder is added before the adapter is built, so an empty report still shows the
		// add-picture cell.
		imagePaths.add("camera_default");
		imageAdapter = new PicGridAdapter(this, imagePaths);
		picGrid.setAdapter(imageAdapter);
		insertImageButton.setOnClickListener(new PicturePickerClickListener(this));
		insertEmotionButton.setOnClickListener(new EmotionButtonListener(this));
		insertAtButton.setOnClickListener(new UserPickerClickListener(this));
		picGrid.setOnItemClickListener(new ImageItemClickListener(this));
	}


	private void loadContent() {
		//获取周报id，判断是否显示草稿
		reportId = getIntent().getStringExtra("id");
		//自动保存草稿定时器
		startAutoSave();


		// No id means a new report: restore the local draft if a title was saved, else start from
		// defaults.
		if (TextUtils.isEmpty(reportId)) {
			//草稿中获取信息
			SharedPreferences sharedPreferences = context.getSharedPreferences("weeklyTemp", Context.MODE_PRIVATE);
			if (sharedPreferences.contains("title")) {
				titleEdit.setText(sharedPreferences.getString("title", ""));
				startDateView.setText(sharedPreferences.getString("data1", ""));
				endDateView.setText(sharedPreferences.getString("data2", ""));
				contentEdit.setText(sharedPreferences.getString("content", ""));
				String scope = sharedPreferences.getString("scope", "");
				if ("public".equals(scope)) {
					scopeGroup.check(R.id.rdoPublic);
				} else {
					scopeGroup.check(R.id.rdoPrivate);
				}
				// One buffer collects users and then mail groups, so the header shows every
				// receiver as "name;" entries in that order.
				StringBuffer stringBuffer = new StringBuffer();
				String chooseUser = sharedPreferences.getString("chooseUser", "");
				if (!TextUtils.isEmpty(chooseUser)) {
					try {
						JSONArray array = new JSONArray(chooseUser);
						for (int i = 0; i < array.length(); i++) {
							// Each array element is a string holding one JSON object, matching
							// what onPause stores from PickedUser.toString().
							JSONObject object = new JSONObject(array.get(i).toString());
							WorkCommonUserPickerActivity.PickedUser pickedUser = new WorkCommonUserPickerActivity.PickedUser();
							pickedUser.readFromJson(object);
							stringBuffer.append(pickedUser.getName());
							stringBuffer.append(";");
							receiverUsers.add(pickedUser);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				String chooseMainGroup = sharedPreferences.getString("chooseMainGroup", "");

					if (!TextUtils.isEmpty(chooseMainGroup)) {
						try {
							JSONArray array = new JSONArray(chooseMainGroup);
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = new JSONObject(array.get(i).toString());
								WorkCommonUserPickerActivity.PickedUser pickedUser = new WorkCommonUserPickerActivity.PickedUser();
								pickedUser.readFromJson(object);
								stringBuffer.append(pickedUser.getName());
								stringBuffer.append(";");
								receiverMailGroups.add(pickedUser);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					toUsersView.setText(stringBuffer.toString());
					String picList = sharedPreferences.getString("picList", "");
					if (!TextUtils.isEmpty(picList)) {
						try {
							JSONArray array = new JSONArray(picList);
							for (int i = 0; i < array.length(); i++) {
								picPaths.add(array.get(i).toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The grid holds at most 9 pictures. The "camera_default" add-button is
					// appended only while there are fewer than 9. When no pictures were saved, the
					// list keeps its placeholder and the adapter is not notified.
					if (picPaths.size() > 0) {
						imagePaths.clear();
						if (picPaths.size() < 9) {
							imagePaths.addAll(picPaths);
							imagePaths.add("camera_default");
						} else {
							imagePaths.addAll(picPaths);
						}
						imageAdapter.notifyDataSetChanged();
					}
			} else {
				// No draft: fetchData asks the server for default receivers while the form gets
				// today's end date. setEndDate then puts the start seven days earlier, e.g. an end
				// on the 15th gives a start on the 8th.
				fetchData();
				//填充标题和结束日期
				String date = (new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)).format(new Date(System.currentTimeMillis()));
				this.setEndDate(date);
				// The title is fullName cut before its first "(", then nickName in parentheses
				// when it is set, then "的周报". For example "Name(x1)" with nickname "N" becomes
				// "Name(N)的周报".
				String str = XyjApplication.fullName;
				String subStr = "";
				if (str.contains("(") && str.contains(")")) {
					int start = str.indexOf("(");
					if (start != -1 && start < str.length()) {
						subStr = str.substring(0, str.indexOf("("));
					} else {
						subStr = str;
					}
				} else {
					subStr = str;
				}
				if (!TextUtils.isEmpty(XyjApplication.nickName)) {
					subStr = subStr + "(" + XyjApplication.nickName + ")";
				}
				titleEdit.setText(subStr + "的周报");
			}

		} else {
			//根据postId获取detail
			WeeklyReportApi.getWorkReportWrapPostWall(reportId, new PostDetailsCallback(this));
		}
	}

	/**
	 * Turns the editor's text, read as HTML, back into spans. Images are resolved through
	 * HtmlImageGetter, with ImageTagHandler collecting bitmaps into the local list. Each URLSpan
	 * is swapped for a LinkClickSpan over the same range. Then every "[...]" run of CJK ideographs
	 * is passed to EmotionParser as an emotion code.
	 */
	private void renderRichText(EditText edit) {
		Editable text = edit.getText();
		HtmlImageGetter imgGetter = new HtmlImageGetter(edit, context);
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		Spanned spanText = Html.fromHtml(text.toString(), imgGetter, new ImageTagHandler(this, bitmaps));

		URLSpan[] urlSpans = spanText.getSpans(0, spanText.length(), URLSpan.class);
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spanText);
		for (URLSpan span : urlSpans) {
			spanBuilder.removeSpan(span);
			// Start and end are read from spanText because the span has just been removed from
			// spanBuilder; both hold the same characters, so the offsets match.
			spanBuilder.setSpan(new LinkTextHelper.LinkClickSpan(span.getURL(), edit), spanText.getSpanStart(span), spanText.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		edit.setText(spanBuilder);
		// Needed for the LinkClickSpans to receive taps inside the editor.
		edit.setMovementMethod(LinkMovementMethod.getInstance());
		// The text is fetched again after setText, so the match offsets refer to what the editor
		// now holds.
		text = edit.getText();
		Pattern pattern = Pattern.compile("\\[[\u4e00-\u9fa5]+\\]", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(text);
		while (matcher != null && matcher.find()) {
			EmotionParser.linkEmotionForEditText(this, edit, matcher.group(), matcher.start(), matcher.end());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				showSaveDraftDialog();
				break;
			case R.id.btn_publish:
				// Disabled here to stop a second send. validate failure, message 5, message 6 and
				// an exception in submitReport turn it back on; message 5 does not for an
				// autosave.
				publishButton.setClickable(false);
				publish(1);
				break;
			case R.id.rl_add_user:
			case R.id.imgbtn_add_user:
				Intent intent = new Intent(this, WeeklyUserPickerActivity.class);
				// Users and mail groups go to the picker as one list under "oldChoose". The result
				// comes back under REQUEST_USER and is split again by "@".
				ArrayList<PickedUser> list = new ArrayList<PickedUser>();
				list.addAll(receiverUsers);
				list.addAll(receiverMailGroups);
				intent.putParcelableArrayListExtra("oldChoose", list);
				startActivityForResult(intent, REQUEST_USER);
				break;
			case R.id.tv_data_picker_1:
				intent = new Intent(this, WorkCommonDatePickerActivity.class);
				intent.putExtra("EDTRA_DATA_STRING", startDateView.getText().toString());
				startActivityForResult(intent, 301);
				break;
			case R.id.tv_data_picker_2:
				intent = new Intent(this, WorkCommonDatePickerActivity.class);
				intent.putExtra("EDTRA_DATA_STRING", endDateView.getText().toString());
				startActivityForResult(intent, 302);
				break;
			case R.id.et_title:
			case R.id.edt_postContent:
				// Tapping into the title or body closes the emotion panel and the picture area so
				// typing has the screen.
				if (emotionPanel.getVisibility() == View.VISIBLE) {
					toggleEmotionPanel(View.GONE);
				}
				if (picBackLayout.getVisibility() == View.VISIBLE) {
					picBackLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.sava_draft:
				// A draft the user asked for: type 2, which needs only non-empty content.
				publish(2);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_USER && resultCode == Activity.RESULT_OK) {
			// The result fully replaces both receiver lists. Each receiver is shown as
			// "name(displayName);", or "name;" when the display name is blank.
			ArrayList<WorkCommonUserPickerActivity.PickedUser> pickedUsers = data.getParcelableArrayListExtra("pickedUser");
			StringBuffer sb = new StringBuffer();
			receiverUsers.clear();
			receiverMailGroups.clear();

			if (pickedUsers != null) {
				for (WorkCommonUserPickerActivity.PickedUser pickedUser : pickedUsers) {
					if (pickedUser.getUserId().contains("@")) {
						receiverMailGroups.add(pickedUser);
					} else {
						receiverUsers.add(pickedUser);
					}
					String displayName = pickedUser.getDisplayName();
					sb.append(pickedUser.getName());
					if (StringUtils2.isNotBlank(displayName)) {
						sb.append("(").append(displayName).append(")");
					}
					sb.append(";");
				}

				toUsersView.setText(sb.toString());
			}
		} else if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
			String string = data.getStringExtra("RESULTS_CHOOSN_DATE");
			// setStartDate also moves the end date to seven days later.
			setStartDate(string);
		} else if (requestCode == 302 && resultCode == Activity.RESULT_OK) {
			String string = data.getStringExtra("RESULTS_CHOOSN_DATE");
			// Only the end date changes here. An invalid range just shows a warning; validate
			// blocks sending until it is fixed.
			endDateView.setText(string);
			if (!isDateRangeValid()) {
				ToastHelper.showToast(this, "结束时间不能早于开始时间，请重新选择！");
			}
		} else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			// Inserts the chosen mention text and a trailing space at the cursor in the body.
			int cursorPos = contentEdit.getSelectionStart();
			contentEdit.getText().insert(cursorPos, data.getExtras().getString("choosenAt") + " ");
		} else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// A gallery pick returns the whole selection, which replaces the grid. The placeholder
			// is appended while fewer than 9 pictures are chosen, so 9 chosen pictures leave no
			// add-button.
			ArrayList<String> dataList = (ArrayList<String>) (data.getExtras().getSerializable("dataList"));
			if (dataList != null) {
				if (dataList.size() < 9) {
					dataList.add("camera_default");
				}

				imagePaths.clear();
				imagePaths.addAll(dataList);

				this.picPaths.clear();
				for (String imagePath : imagePaths) {
					if (imagePath.equals("camera_default"))
						continue;
					// Each picture is recompressed into a file at the returned URI's path, and
					// that path, not the original, goes into picPaths for upload.
					Uri uri = ImageUtils.getPictureUri(202);
					NetworkType networkType = NetworkInfoUtils.getNetworkType(this);
					// The quality factor follows the network: 0.8 on Wi-Fi, 0.45 on 1xRTT, EDGE or
					// GPRS, and 0.7 on anything else.
					float compression = 0.8f;
					if (networkType == NetworkType.WIFI) {
						compression = 0.8f;
					} else if (networkType == NetworkType.ONExRTT || networkType == NetworkType.EDGE || NetworkType.GPRS == networkType) {
						compression = 0.45f;
					} else {
						compression = 0.7f;
					}
					ImageUtils.compressBitmapToFile(imagePath, compression, uri.getPath());
					picPaths.add(uri.getPath());
				}
				imageAdapter.notifyDataSetChanged();

				if (imagePaths != null) {
					picGrid.setVisibility(View.VISIBLE);
					if (emotionPanel.getVisibility() == View.VISIBLE) {
						emotionPanel.setVisibility(View.GONE);
					}
					picBackLayout.setVisibility(View.VISIBLE);

					// The picture area replaces both the keyboard and the emotion panel. The image
					// button switches to the keyboard icon to show that tapping it brings typing
					// back.
					AndTools.hideKeyboard(this, contentEdit);

					insertImageButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_keyboard_selector));
				}
			}
		} else if (requestCode == 0 && resultCode == 255) {
			String str = data.getExtras().getString("dataString");
			if (imagePaths.contains("camera_default")) {
				imagePaths.add(imagePaths.size() - 1, str);
				if (imagePaths.size() > 9) {
					imagePaths.remove("camera_default");
				}
				picPaths.add(str);
				imageAdapter.notifyDataSetChanged();

				if (emotionPanel.getVisibility() == View.VISIBLE) {
					emotionPanel.setVisibility(View.GONE);
				}
				picBackLayout.setVisibility(View.VISIBLE);

				AndTools.hideKeyboard(this, contentEdit);

				insertImageButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_keyboard_selector));
			}
		}
	}

	/**
	 * Returns a new list without any entry whose text contains "default", which drops the
	 * "camera_default" placeholder; the argument is left unchanged.
	 */
	ArrayList<String> removeDefaultItems(ArrayList<String> pictruList) {
		ArrayList<String> list = new ArrayList<String>();
		for (String s : pictruList) {
			if (!s.contains("default")) {
				list.add(s);
			}
		}
		return list;
	}

	/**
	 * Blank input is ignored. Otherwise the start is set seven days earlier, and Calendar moves
	 * across month and year ends as needed.
	 */
	private void setEndDate(String str) {
		if (!StringUtils2.isBlank(str)) {
			endDateView.setText(str);
			Calendar calendar = parseDate(str);
			calendar.add(Calendar.DAY_OF_YEAR, -7);
			String startTime = (new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)).format(calendar.getTime());
			startDateView.setText(startTime);
		}
	}

	/**
	 * The reverse of setEndDate: the end becomes seven days after the start, e.g. the 28th of a
	 * 30-day month gives the 5th of the next month.
	 */
	private void setStartDate(String str) {
		if (!StringUtils2.isBlank(str)) {
			startDateView.setText(str);
			Calendar calendar = parseDate(str);
			calendar.add(Calendar.DAY_OF_YEAR, 7);
			String endTime = (new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)).format(calendar.getTime());
			endDateView.setText(endTime);
		}
	}

	/**
	 * Strictly before, so equal start and end dates count as invalid, as does either date failing
	 * to parse.
	 */
	private boolean isDateRangeValid() {
		Calendar calendar1, calendar2;
		calendar1 = parseDate(startDateView.getText().toString());
		calendar2 = parseDate(endDateView.getText().toString());
		if (calendar1 != null && calendar2 != null) {
			return calendar1.before(calendar2);
		}
		return false;
	}

	/**
	 * Expects "year-month-day" split on "-". Parts after the third are ignored, and single-digit
	 * months or days parse as well. Returns null for empty input, too few parts or a
	 * ParseException.
	 */
	private Calendar parseDate(String str) {
		Calendar calendar = null;
		if (!TextUtils.isEmpty(str)) {
			String[] datePart = str.split("-");
			if (datePart.length >= 3) {
				int year = Integer.parseInt(datePart[0]);
				int month = Integer.parseInt(datePart[1]);
				int day = Integer.parseInt(datePart[2]);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				try {
					Date d1 = sdf.parse(year + "-" + month + "-" + day);
					calendar = Calendar.getInstance();
					calendar.setTime(d1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return calendar;
	}

	/**
	 * Only changes anything when the panel's state differs from the one requested. It swaps the
	 * emotion button's icon, calls the panel's show or hide hook, and returns the panel either
	 * way.
	 */
	View toggleEmotionPanel(int visibility) {
		View view;
		if (visibility == View.VISIBLE) {
			if (emotionPanel.getVisibility() != View.VISIBLE) {
				this.insertEmotionButton.setImageResource(R.drawable.icon_keyboard_selector);
				emotionPanel.onPanelShow();
				emotionPanel.setVisibility(View.VISIBLE);
			}
			view = emotionPanel;
		} else {
			if (emotionPanel.getVisibility() == View.VISIBLE) {
				this.insertEmotionButton.setImageResource(R.drawable.icon_expression);
				emotionPanel.onPanelHide();
				emotionPanel.setVisibility(View.GONE);
			}
			view = emotionPanel;
		}
		return view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			JSONArray attachments = (JSONArray) msg.obj;
			// Saves the report with the uploaded attachments; arg2 carries the publish type of 1,
			// 2 or 3.
			submitReport(attachments, msg.arg2);
		} else if (msg.what == 2) {
			// Runs a silent autosave, type 3, which is skipped without a message when the body is
			// empty.
			publish(3);
		} else if (msg.what == 3) {
			Bundle bundle = msg.getData();
			String str = bundle.getString("receiverUser");
			String strMainGroup = bundle.getString("receiverMailGroup");
			// The bundle holds the comma-joined receiver ids and mail group ids built by the what
			// == 7 branch. The server resolves them to names.
			WeeklyReportApi.getReportReceiversDetail(str, strMainGroup, new PublishReceiversCallback(this));
		} else if (msg.what == 4) {
			WeeklyReceiversDomain domain = (WeeklyReceiversDomain) msg.obj;
			fillReceivers(domain);
		} else if (msg.what == 5) {
			// Success sets submitted, which stops onPause from writing the local draft afterwards.
			submitted = true;
			// After an autosave (arg1 == 3) the button and dialog are left alone, because that
			// save neither disabled nor showed them.
			if (msg.arg1 != 3) {
				publishButton.setClickable(true);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			WeeklyDetailsDomain domain = (WeeklyDetailsDomain) msg.obj;
			int arg = msg.arg1;
			// A sent report or a saved draft broadcasts an action for its list and closes the
			// screen.
			if (arg == 1) {
				ToastHelper.showToast(this, "发送成功！");
				Intent intent = new Intent();
				intent.setAction("com.android.weekly.fromMe");
				sendBroadcast(intent);
				finish();
			} else if (arg == 2) {
				reportId = domain.getId();
				ToastHelper.showToast(this, "保存草稿成功！");
				Intent intent = new Intent();
				intent.setAction("com.android.weekly.draft");
				sendBroadcast(intent);
				finish();
			} else if (arg == 3) {
				// The autosave keeps the returned id, so later autosaves and the final send carry
				// the same reportId.
				reportId = domain.getId();
			}
		} else if (msg.what == 6) {
			publishButton.setClickable(true);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ToastHelper.showToast(this, "保存失败！");
		} else if (msg.what == 7) {
			WeeklyMainPostDetailsDomain domain = (WeeklyMainPostDetailsDomain) msg.obj;
			titleEdit.setText(domain.getWorkReportDomain().getTitle());
			startDateView.setText(DateUtil2.formatDate(domain.getBeginTime()));
			endDateView.setText(DateUtil2.formatDate(domain.getEndTime()));
			//包含表格、图片或输入框时清空reportId
			if (domain.getSummaryContent().contains("<table") || domain.getSummaryContent().contains("<img") ||
					domain.getSummaryContent().contains("<input")) {
				reportId = "";
			}
			//去掉style标签
			Pattern attrPattern = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE);
			Matcher matcherAttr = attrPattern.matcher(domain.getSummaryContent());
			domain.setSummaryContent(matcherAttr.replaceAll(""));
			contentEdit.setText(domain.getSummaryContent());
			renderRichText(contentEdit);
			if ("private".equals(domain.getScope())) {
				scopeGroup.check(R.id.rdoPrivate);
			} else {
				scopeGroup.check(R.id.rdoPublic);
			}
			//发送receivers和receiverMailGroups的请求，获取name
			String str = domain.getWorkReportDomain().getReceivers().toString().replace("[", "").replace("]", "");
			String strMainGroup = domain.getWorkReportDomain().getReceiverMailGroups().toString().replace("[", "").replace("]", "");
			Message msgReport = uiHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("receiverUser", str);
			bundle.putString("receiverMailGroup", strMainGroup);
			msgReport.setData(bundle);
			msgReport.what = 3;
			uiHandler.sendMessage(msgReport);
		} else if (msg.what == 8) {
			ToastHelper.showToast(this, "获取周报数据失败！");
		}
		// Returning false also lets the Handler run its own handleMessage.
		return false;
	}

	@Override
	public void onBackPressed() {
		showSaveDraftDialog();
	}

	/**
	 * Builds and sends the save request for publish type 1, 2 or 3.
	 */
	public void submitReport(JSONArray attachments, int publish) {

		try {
			Map<String, String> params = new HashMap<String, String>();

			// The body is copied into a throwaway EditText, so turning image spans back into tags
			// never changes the visible editor.
			EditText editText = new EditText(this);
			editText.setText(contentEdit.getText());
			Spanned spanned = editText.getText();
			SpannableStringBuilder imageSpanned = new SpannableStringBuilder(spanned);
			ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
			for (int j = 0; j < spans.length; j++) {
				ImageSpan span = spans[j];
				// Image spans with a source that PostListAdapter.isNonZero rejects are written
				// back as <img src="..."> tags. Other image spans stay as their plain text.
				if (!TextUtils.isEmpty(span.getSource()) && !PostListAdapter.isNonZero(span.getSource())) {

					int start = imageSpanned.getSpanStart(span);
					int end = imageSpanned.getSpanEnd(span);
					imageSpanned.removeSpan(span);
					imageSpanned.replace(start, end,
							"<img src=\"" + span.getSource() + "\">");
				}
			}
			String content = imageSpanned.toString();
			// Each newline keeps its character and gains a <br>, so line breaks survive as HTML.
			content = content.replaceAll("\n", "\n<br>");

			// Mentions of the form "@name(id)" become styled inline button inputs. The matcher
			// keeps scanning the text from before any replacement. String.replace swaps every copy
			// at once, so repeatList skips repeated matches: "@A (a1)" written twice is wrapped
			// once per copy, not twice.
			String atPatternString = "@[0-9a-zA-Z\u4e00-\u9fa5\\s]+\\([0-9a-zA-Z_]+\\)";
			Pattern atPattern = Pattern.compile(atPatternString);
			Matcher matcher = atPattern.matcher(content);
			List<String> repeatList = new LinkedList<String>();
			while (matcher != null && matcher.find()) {
				if (!repeatList.contains(matcher.group())) {
					String replacement = "<input type=\"button\" style=\"display:inline-block;background-color:#fff;border:0px solid #444;color:#0284C0;\" value=\"" + matcher.group() + "\">";
					content = content.replace(matcher.group(), replacement);
				}
				repeatList.add(matcher.group());
			}

			// The report body goes into "extraContent" only when it is non-empty. The summary gets
			// one more trailing <br>.
			if (content.length() >= 1) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("gmtBegin", DateUtil2.dateToMillis(startDateView.getText().toString()));
				jsonObject.put("gmtEnd", DateUtil2.dateToMillis(endDateView.getText().toString()));
				jsonObject.put("reportType", "R");
				jsonObject.put("reportId", reportId);
				//status 草稿为draft，发送为finished
				JSONArray jsonReceivers = new JSONArray();
				for (PickedUser u : receiverUsers) {
					jsonReceivers.put(u.getUserId());
				}
				jsonObject.put("receivers", jsonReceivers);
				// JSONObject.put with a null value removes the key, so "receiverGroups" is left
				// out of the object.
				jsonObject.put("receiverGroups", null);

				JSONArray jsonReceiverMailGroups = new JSONArray();
				for (PickedUser u : receiverMailGroups) {
					jsonReceiverMailGroups.put(u.getUserId());
				}
				jsonObject.put("receiverMailGroups", jsonReceiverMailGroups);
				jsonObject.put("summaryContent", content + "<br>");

				JSONArray jsonplancontent = new JSONArray();
				jsonObject.put("planContent", jsonplancontent);
				// Only type 1 is marked finished; drafts and autosaves are saved as draft, both
				// here and in the top-level "status".
				jsonObject.put("status", publish == 1 ? "finished" : "draft");
				params.put("extraContent", jsonObject.toString());
			}

			params.put("scope", scopeGroup.getCheckedRadioButtonId() == R.id.rdoPublic ? "public" : "private");
			// With no pictures, attachments is null and an empty string is sent.
			params.put("postAttachments", attachments == null ? "" : attachments.toString());

			params.put("client", Build.MODEL);

			params.put("sourceApp", "O2000002");

			params.put("postType", "WREPORT");
			params.put("status", publish == 1 ? "finished" : "draft");

			String title = titleEdit.getText().toString();
			params.put("title", title);
			// The type goes to the callback as well; message 5 branches on arg1 with the same
			// values 1 to 3.
			WeeklyReportApi.saveWorkReport(params, new PublishDetailsCallback(this, publish));
		} catch (Exception e) {
			// Any failure while building the request restores the dialog and button, the same as a
			// failed save.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			publishButton.setClickable(true);
			ToastHelper.showToast(this, "数据异常！");
		}
	}


	public void fetchData() {
		// Asks the server for the default receivers of a new report.
		WeeklyReportApi.getReportReceivers(new PublishReceiversAltCallback(this));
	}

	/**
	 * Each list is replaced only when the domain has that part; a null part leaves the current
	 * entries in place. Users show their print name, and mail groups take their display alias as
	 * the id and their display name as the name.
	 */
	private void fillReceivers(WeeklyReceiversDomain domain) {
		List<ReceiverUserMode> users = domain.getUsers();
		List<ReceiverMailGroupMode> mailGroups = domain.getMailGroups();
		StringBuffer sb = new StringBuffer();
		if (users != null) {
			receiverUsers.clear();
			for (ReceiverUserMode user : users) {
				WorkCommonUserPickerActivity.PickedUser u = new PickedUser();
				u.setUserId(user.getId());
				u.setName(user.getName());
				u.setDisplayName(user.getNickNameCn());
				receiverUsers.add(u);
				sb.append(user.getPrintName());
				sb.append(";");
			}
		}
		if (mailGroups != null) {
			receiverMailGroups.clear();
			for (ReceiverMailGroupMode group : mailGroups) {
				WorkCommonUserPickerActivity.PickedUser u = new PickedUser();
				u.setUserId(group.getDisplayAlias());
				u.setName(group.getDisplayName());
				receiverMailGroups.add(u);
				sb.append(group.getDisplayName());
				sb.append(";");
			}
		}
		toUsersView.setText(sb.toString());
	}

	//自动保存草稿
	private void startAutoSave() {
		autoSaveTimer = new Timer();
		// First run after three minutes (180000 ms), then every three minutes. java.util.Timer
		// runs the task on its own background thread, not the UI thread.
		autoSaveTimer.schedule(new AutoSaveTask(this), 180000L, 180000L);
	}

	/**
	 * Type 1 needs content, a title and a valid date range, and on a bad range it reopens the end
	 * date picker (request 302). Type 2 needs only content and shows a toast when it is missing.
	 * Type 3 needs content and stays silent. Any other type passes. Content is trimmed, the title
	 * is not.
	 */
	private boolean validate(int type) {
		String text = contentEdit.getText().toString().trim();
		if (type == 1) {
			if (TextUtils.isEmpty(text)) {
				ToastHelper.showToast(this, "亲,请输入内容！");
				return false;
			} else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
				ToastHelper.showToast(this, "亲,请输入标题！");
				return false;
			}
			if (!isDateRangeValid()) {
				ToastHelper.showToast(this, "结束时间不能早于开始时间，请重新选择结束时间！");
				Intent intent = new Intent(this, WorkCommonDatePickerActivity.class);
				intent.putExtra("EDTRA_DATA_STRING", endDateView.getText().toString());
				startActivityForResult(intent, 302);
				return false;
			}
		} else if (type == 2) {
			if (TextUtils.isEmpty(text)) {
				ToastHelper.showToast(this, "保存草稿失败，请填写内容！");
				return false;
			}
		} else if (type == 3) {
			if (TextUtils.isEmpty(text)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Entry point for every save. The type is 1 to send, 2 for a draft the user asked for and 3
	 * for a silent autosave. Only type 1 shows the blocking progress dialog. With pictures picked,
	 * they are uploaded first and the report is saved on message 1; without, no attachments are
	 * sent.
	 */
	public void publish(int type) {
		if (!validate(type)) {
			// Undoes the disable done in onClick, so a rejected send can be tried again.
			publishButton.setClickable(true);
			return;
		}
		if (type == 1 && progressDialog != null) {
			progressDialog.setMessage(getString(R.string.posting_msg));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		if (picPaths.isEmpty()) {
			submitReport(null, type);
		} else {
			// The current paths are copied into an array for the task, so later changes to
			// picPaths do not reach this upload.
			new PictureUploadTask(this, type).execute(picPaths.toArray(new String[picPaths.size()]));
		}
	}

	private void showSaveDraftDialog() {

		// The three buttons are wired to listeners built with this activity; the neutral one
		// closes the dialog without leaving.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
				.setTitle("保存草稿")
				.setMessage("是否需要保存草稿")
				.setPositiveButton("是", new DiscardDraftConfirmListener(this))
				.setNeutralButton("取消", new DismissDialogListener(this)).setNegativeButton("否", new ClearDraftAndExitListener(this));
		dialogBuilder.create().show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Writes the local draft on every pause until a save succeeds. The keys must match
		// those read in loadContent. Receivers are stored as one JSON string per user.
		if (!submitted) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("weeklyTemp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			String title = titleEdit.getText().toString();
			editor.putString("title", title);
			String content = contentEdit.getText().toString();
			editor.putString("content", content);
			editor.putString("data1", startDateView.getText().toString());
			editor.putString("data2", endDateView.getText().toString());
			editor.putString("scope", scopeGroup.getCheckedRadioButtonId() == R.id.rdoPublic ? "public" : "private");
			if (receiverUsers != null) {
				JSONArray jsonArray = new JSONArray();
				for (WorkCommonUserPickerActivity.PickedUser user : receiverUsers) {
					jsonArray.put(user.toString());
				}
				editor.putString("chooseUser", jsonArray.toString());

			}
			if (receiverMailGroups != null) {
				JSONArray jsonArray = new JSONArray();
				for (WorkCommonUserPickerActivity.PickedUser user : receiverMailGroups) {
					jsonArray.put(user.toString());
				}
				editor.putString("chooseMainGroup", jsonArray.toString());
			}
			if (picPaths != null) {
				JSONArray jsonArray = new JSONArray();
				for (String path : picPaths) {
					jsonArray.put(path);
				}
				editor.putString("picList", jsonArray.toString());
			}


			// commit writes synchronously, so the draft is stored before the pause finishes.
			editor.commit();
		}

	}

	@Override
	protected void onDestroy() {
		// Stops further autosave runs once the screen is gone.
		autoSaveTimer.cancel();
		if (uiHandler != null) {
			// Drops pending messages so no late result reaches the views of a destroyed activity.
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		super.onDestroy();
	}
}
