/*
 * Shows a month calendar for picking a meeting date and a building, then opens MeetingMrosActivity
 * with the building, a yyyy-MM-dd date and a weekday name. The chosen building lives in
 * selectedBuilding. onCreate restores it from the "login" preferences and onPause writes it back.
 * While it still equals the default label "选择办公楼", every booking path shows a toast instead of
 * opening the next screen. The building list comes either from the XyjApplication.buildings cache
 * or from a SOAP request whose result feeds onBuildingsLoaded; both paths end in
 * showBuildingPopup, which builds the picker dialog that the spinner click later shows.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.BuildingAdapter;
import com.alibaba.work.android.model.TextHolder;
import com.alibaba.work.android.soap.BuildingDataRequest;
import com.alibaba.work.android.soap.SoapTask;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.CalendarLayout;
import com.alibaba.work.android.widget.CalendarView;
import com.alibaba.work.android.widget.NumberMarker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MeetingPickDateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		CalendarView.OnTouchUpListener, CalendarView.OnMonthChangeListener {

	/**
	 * Indexed from Sunday, so Calendar.DAY_OF_WEEK minus one (Sunday is 1) or a calendar column
	 * index selects a name directly.
	 */
	private static final String[] WEEKDAY_NAMES = { "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private Button todayButton;
	private Button myDateButton;
	private TextView monthText;
	private TextView titleText;
	private CalendarLayout calendarLayout;
	private CalendarView calendarView;

	private ProgressDialog progressDialog;
	private BuildingPickerDialog buildingDialog;
	/**
	 * Vertical offset for the building popup; onCreate replaces the 40 with the pixel height of
	 * the title background image.
	 */
	private int headerHeight = 40;

	private final String defaultBuildingHint = "请先选择办公楼";
	/**
	 * Holds either a building picked from the dialog or the default label; the booking actions
	 * compare against that label to tell the two apart.
	 */
	private String selectedBuilding;

	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_calendar_date);

		todayButton = (Button) findViewById(R.id.date_today_btn);
		myDateButton = (Button) findViewById(R.id.my_date_btn);
		backButton = (ImageButton) findViewById(R.id.left_button);
		monthText = (TextView) findViewById(R.id.date_month_tv);
		titleText = (TextView) findViewById(R.id.calendar_date_title_name);

		calendarLayout = (CalendarLayout) findViewById(R.id.date_calendar);
		// Listeners go on the front view returned by the layout, so month changes and taps are
		// reported from that view.
		calendarView = calendarLayout.getFrontView();

		findViewById(R.id.calendar_date_spinner).setOnClickListener(this);
		todayButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		myDateButton.setOnClickListener(this);
		calendarView.setMonthChangeListener(this);
		calendarView.setTouchUpListener(this);

		monthText.setText(new StringBuilder().append(calendarView.getYear()).append("年").append(calendarView.getMonth()).append("月")
				.toString());

		SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
		// A missing key yields the default label, so a first launch starts with no building
		// chosen.
		selectedBuilding = sharedPreferences.getString("selectedBuilding", "选择办公楼");
		titleText.setText(selectedBuilding);
		// Decodes the header background only to read its height, which places the popup just below
		// the header.
		headerHeight = BitmapFactory.decodeResource(getResources(), R.drawable.search_title_bg).getHeight();

		loadBuildings();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
		sharedPreferences.edit().putString("selectedBuilding", selectedBuilding).commit();
	}

	private void loadBuildings() {
		// A non-null static cache skips the request and the progress dialog entirely and builds
		// the picker at once.
		if (XyjApplication.buildings == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.tip_loading));
			progressDialog.setOnKeyListener(new MeetingPickDateKeyListener(this));
			progressDialog.show();
			BuildingDataRequest request = new BuildingDataRequest(this);
			SoapTask task = new SoapTask(request, this);
			// The progress dialog stays open until onBuildingsLoaded dismisses it.
			task.execute();
		} else {
			BuildingAdapter buildingAdapter = new BuildingAdapter(this);
			buildingAdapter.setData(XyjApplication.buildings);
			showBuildingPopup(buildingAdapter);
		}

	}

	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.calendar_date_spinner:
			// The dialog stays null until a building list has been loaded, so before that the
			// spinner click does nothing.
			if (buildingDialog != null) {
				buildingDialog.show();
			}
			break;
		case R.id.date_today_btn:
			// Dates need a building, and the default label means none has been picked yet.
			if (selectedBuilding.equals("选择办公楼")) {
				ToastUtils.showToast("请先选择办公楼");
				break;
			}
			Calendar calendar = calendarView.getCalendar();
			// Example: a Wednesday gives DAY_OF_WEEK 4, so index 3 selects the fourth name in
			// WEEKDAY_NAMES.
			int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String dateTime = dateFormat.format(calendar.getTime());

			String weekDay = WEEKDAY_NAMES[index];

			intent = new Intent(this, MeetingMrosActivity.class);

			// The action tells MeetingMrosActivity to list rooms for booking; the my-booking
			// branch below sends the same extras with MY_BOOKING instead.
			intent.setAction("MEETING_ROOM");
			intent.putExtra("building", selectedBuilding);
			intent.putExtra("date", dateTime);
			intent.putExtra("week_day", weekDay);
			startActivity(intent);
			break;
		case R.id.my_date_btn:
			if (selectedBuilding.equals("选择办公楼")) {
				ToastUtils.showToast("请先选择办公楼");
				break;
			}

			Calendar mdCalendar = calendarView.getCalendar();
			int day = mdCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			SimpleDateFormat mdDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String mdDateTime = mdDateFormat.format(mdCalendar.getTime());

			String weekDayString = WEEKDAY_NAMES[day];

			intent = new Intent(this, MeetingMrosActivity.class);

			intent.setAction("MY_BOOKING");
			intent.putExtra("building", selectedBuilding);
			intent.putExtra("date", mdDateTime);
			intent.putExtra("week_day", weekDayString);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onMonthChanged() {
		monthText.setText(new StringBuilder().append(calendarView.getYear()).append("年").append(calendarView.getMonth()).append("月")
				.toString());
	}

	@Override
	public void onTouchUp() {
		NumberMarker marker = calendarView.getTouchedCell();
		if (marker == null) {
			return;
		}
		// Marker Y holds a 1-based month (see the set call below) and is compared with the shown
		// month. A result of 0 is a day of this month. A result of -1 or 11 is a day from the
		// previous month; 11 arises when January shows December's tail (12 - 1). A result of 1 or
		// -11 is a day from the next month; -11 arises when December shows January (1 - 12).
		switch (marker.getY() - calendarView.getMonth()) {
		case 0:
			if (selectedBuilding.equals("选择办公楼")) {
				ToastUtils.showToast("请先选择办公楼");
				break;
			}

			// The cell's column doubles as the weekday index, so column 0 maps to the first name
			// in WEEKDAY_NAMES.
			int index = calendarView.getColumnOf(marker);
			Calendar calendar = Calendar.getInstance();
			// Marker X is used as the year, Y as the 1-based month (hence the minus one for
			// Calendar) and the number as the day of month.
			calendar.set(marker.getX(), marker.getY() - 1, marker.getNumber());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String dateTime = dateFormat.format(calendar.getTime());
			String weekDay = WEEKDAY_NAMES[index];
			// Dates from the view's own calendar onward open room booking; earlier ones only show
			// the pick-date hint.
			if (calendar.compareTo(calendarView.getCalendar()) >= 0) {
				Intent newIntent = new Intent(this, MeetingMrosActivity.class);
				newIntent.putExtra("building", selectedBuilding);
				newIntent.putExtra("date", dateTime);
				newIntent.putExtra("week_day", weekDay);
				newIntent.setAction("MEETING_ROOM");
				startActivity(newIntent);
			} else {
				ToastUtils.showToast(getResources().getString(R.string.pick_date_hint));
			}
			break;
		case -1:
		case 11:
			// Tapping a day from an adjacent month slides the calendar to that month, passing the
			// marker along.
			calendarLayout.slideToPreviousMonth(marker);
			break;
		case 1:
		case -11:
			calendarLayout.slideToNextMonth(marker);
		}
	}

	/**
	 * 加载办公楼数据的返回结果回调函数
	 */
	public void onBuildingsLoaded(org.b.a.h result) {

		// Closes the loading dialog opened by loadBuildings before looking at the result.
		progressDialog.dismiss();
		if (result != null) {
			// The string form of result.a_(0) is parsed as a boolean, so only "true" (any case)
			// continues; anything else leaves the cache and dialog untouched and shows no message.
			if (Boolean.parseBoolean(result.a_(0).toString())) {
				org.b.a.h bList = (org.b.a.h) result.d("bList");
				ArrayList<TextHolder> list = new ArrayList<TextHolder>();
				android.taobao.windvane.util.LogUtil2.info("PickDateActivity", "count:" + bList.a_());
				// bList.a_() is the loop bound and bList.a_(i) gives each entry, whose string form
				// becomes the text of one TextHolder.
				for (int i = 0; i < bList.a_(); i++) {
					TextHolder holder = new TextHolder();
					holder.setText(bList.a_(i).toString());
					android.taobao.windvane.util.LogUtil2.info("PickDateActivity", bList.a_(i).toString());
					list.add(holder);
				}
				BuildingAdapter buildingAdapter = new BuildingAdapter(this);
				buildingAdapter.setData(list);
				// Caching the list lets later launches of this screen build the popup without
				// another request.
				XyjApplication.buildings = list;
				showBuildingPopup(buildingAdapter);
			}
		} else {
			ToastUtils.showToast("请求办公楼列表失败！");
		}

	}

	public void showBuildingPopup(BuildingAdapter adapter) {

		// Builds the dialog without showing it; the spinner click in onClick shows it.
		buildingDialog = new BuildingPickerDialog(this, R.style.dialog, adapter);
		Window window = buildingDialog.getWindow();
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.gravity = Gravity.TOP;
		wl.x = 0;
		// Anchored at the top with y equal to headerHeight, so the popup opens just under the
		// header.
		wl.y = headerHeight;
		window.setAttributes(wl);
		buildingDialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * Dialog listing the buildings from the given adapter. Item clicks go to the outer activity's
	 * onItemClick, which reads the clicked item back through getAdapter.
	 */
	public class BuildingPickerDialog extends AlertDialog {
		private BuildingAdapter buildingAdapter;
		private ListView buildingList;

		public BuildingPickerDialog(Context context, int theme, BuildingAdapter buildingAdapter) {
			super(context, theme);
			this.buildingAdapter = buildingAdapter;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.postoffice_popup_chooser);
			buildingList = (ListView) findViewById(R.id.post_office_list);
			buildingList.setAdapter(buildingAdapter);
			buildingList.setOnItemClickListener(MeetingPickDateActivity.this);
		}

		public BuildingAdapter getAdapter() {
			return buildingAdapter;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from the dialog's own adapter, so position must index that adapter's data.
		TextHolder textHolder = (TextHolder) buildingDialog.getAdapter().getItem(position);
		// A null item leaves the selection unchanged, but the dialog is dismissed either way.
		if (textHolder != null) {
			selectedBuilding = textHolder.getText();
			titleText.setText(selectedBuilding);

		}
		buildingDialog.dismiss();
	}
}
