/*
 * Shows a screen with three pages in a ViewFlipper: bookings per meeting room for a building and
 * date, bookings per projector, and the user's own bookings. loadData builds a request object for
 * a page and runs it with a SoapTask, and onDataLoaded takes a result tagged with one of the TAB
 * constants and fills or refreshes the matching list adapter. Tab buttons call switchTab, which
 * steps the flipper one child at a time with slide animations and then updates the header; a page
 * loads its data only while its adapter is still null. The own-bookings list puts room bookings
 * first and projector bookings after them, and showConfirmDialog, loadData and onDataLoaded all
 * split a row index at roomBookings.a_() in that same order to delete one booking. timeToSlot
 * turns clock times into half-hour slots from 8:00, which drive the time bars and the in-progress
 * marking.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.soap.BookingIdRequest;
import com.alibaba.work.android.soap.MyBookingsRequest;
import com.alibaba.work.android.soap.ProjectorBookingsRequest;
import com.alibaba.work.android.soap.RoomsBookingsRequest;
import com.alibaba.work.android.soap.SoapTask;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.IntPair;
import com.alibaba.work.android.widget.TimeBarView;
import com.alibaba.work.android.widget.TimerShaftView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MeetingMrosActivity extends BaseActivity implements View.OnClickListener {

	private ListView roomList;
	private ListView projectorList;
	private ListView myBookingList;
	private ProgressDialog progressDialog;
	
	private ImageButton backButton;
	private Button roomTab;
	private Button projectorTab;
	private Button myBookingTab;
	private TextView dateText;
	/**
	 * Its children are in TAB order (room, projector, own bookings), so switchTab can move through
	 * them by stepping showNext and showPrevious.
	 */
	private ViewFlipper flipper;
	
	RoomBookingAdapter roomAdapter;
	RoomBookingAdapter projectorAdapter;
	MyBookingAdapter myBookingAdapter;
	
	/**
	 * Hold the latest results for the room and projector pages; onDataLoaded replaces them on each
	 * load.
	 */
	org.b.a.h roomData;
	org.b.a.h projectorData;

	/**
	 * Taken from the "date" extra and passed to the room and projector requests;
	 * RoomBookingAdapter also compares it with today's date formatted as yyyy-MM-dd.
	 */
	String date;
	/**
	 * Row index in the own-bookings list chosen for deletion; it is read again in loadData and
	 * onDataLoaded, so it must stay unchanged while the delete request runs.
	 */
	int selectedPosition;
	
	/**
	 * Index of the page the flipper shows, kept in step with the flipper by switchTab.
	 */
	private int currentPage;
	public final int TAB_ROOM = 0;
	public final int TAB_PROJECTOR = 1;
	public final int TAB_MY_BOOKING = 2;
	/**
	 * Not a page: it tags the delete request in loadData and its result in onDataLoaded.
	 */
	public final int TAB_DELETE = 3;
	
	private Intent intent;
	
	public static String KEY_NAME = "name";
	public static String KEY_ID = "id";
	public static String KEY_FLAG = "flag";
	public static String KEY_ARRAY_BOOKING_INFO = "arraybookinginfo";
	
	/**
	 * Static, so it outlives this activity; it starts at -1, is set to the sum of both own-booking
	 * lists when they load, and drops by one on each delete that succeeds.
	 */
	public static int bookingCount = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_mros_list);
		
		// Kept in a field because later tab changes and requests read the "week_day" and
		// "building" extras from it.
		intent = this.getIntent();
		initViews();
		bindListeners();
		if(intent != null) {
			date = intent.getStringExtra("date");
			// Only the "MEETING_ROOM" action opens on the room page; any other action opens on the
			// own-bookings page.
			if(intent.getAction().equals("MEETING_ROOM")) {
				showRoomTab();
				currentPage = TAB_ROOM;
			} else {
				// No animations are set on the flipper yet, so these two steps jump straight from
				// the first child to the third, the own-bookings page.
				flipper.showNext();
				flipper.showNext();
				// showMyBookingTab runs before currentPage is set, so currentPage still holds its
				// default 0 while the first load starts.
				showMyBookingTab();
				currentPage = TAB_MY_BOOKING;
			}
		}
		
	}
	
	private void initViews() {
		dateText = (TextView) findViewById(R.id.mros_date);
		roomList = (ListView) findViewById(R.id.mros_list);
		projectorList = (ListView) findViewById(R.id.projector_list);
		myBookingList = (ListView) findViewById(R.id.mybook_list);
		backButton = (ImageButton) findViewById(R.id.btn_mros_back);
		roomTab = (Button) findViewById(R.id.btn_mros);
		projectorTab = (Button) findViewById(R.id.btn_projector);
		myBookingTab = (Button) findViewById(R.id.btn_mybook);
		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		roomTab.setOnClickListener(this);
		projectorTab.setOnClickListener(this);
		myBookingTab.setOnClickListener(this);
		
		// Turns on long-click handling for the flipper; nothing in this class registers a
		// long-click listener.
		flipper.setLongClickable(true);
		
		roomList.setOnItemClickListener(new MeetingMrosBiItemClickListener(this));
		projectorList.setOnItemClickListener(new MeetingMrosPiItemClickListener(this));
		myBookingList.setOnItemClickListener(new MeetingMrosSelectListener(this));
		
		// One dialog is shared by all requests: loadData shows it and onDataLoaded dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.tip_loading));
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog up until a result arrives, so the user
                // cannot close it while a request is running.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so a RESULT_OK from any started activity reloads the
		// own bookings and moves to that page.
		switch (resultCode) {
		case RESULT_OK:
			// The load is started here because showMyBookingTab, reached through switchTab, loads
			// only while myBookingAdapter is null.
			loadData(TAB_MY_BOOKING);
			switchTab(TAB_MY_BOOKING);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * id is a row index in the own-bookings list, so rows below roomBookings.a_() get the room
	 * message and the rest get the projector message.
	 */
	protected void showConfirmDialog(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(id < roomBookings.a_()) {
			builder.setMessage(R.string.str_room_message);
		} else {
			builder.setMessage(R.string.str_projector_message);
		}
		builder.setTitle(R.string.tip_title);
		builder.setPositiveButton(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Stored only after the user confirms, so cancelling leaves the earlier
						// selection as it was.
						selectedPosition = id;
						loadData(TAB_DELETE);
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_mros_back:
			this.finish();
			break;
		case R.id.btn_mros:
			// Tapping the tab that is already shown reloads its data; tapping another tab only
			// switches to it.
			if (currentPage == TAB_ROOM) {
				loadData(currentPage);
			} else {
				switchTab(TAB_ROOM);
			}
			break;
		case R.id.btn_projector:
			if (currentPage == TAB_PROJECTOR) {
				loadData(currentPage);
			} else {
				switchTab(TAB_PROJECTOR);
			}
			break;
		case R.id.btn_mybook:
			if (currentPage == TAB_MY_BOOKING) {
				loadData(currentPage);
			} else {
				switchTab(TAB_MY_BOOKING);
			}
			break;
		}
	}

	private void showRoomTab() {
		// String.valueOf prints "null" when no date extra was given, and the weekday comes from
		// the "week_day" extra.
		dateText.setText(new StringBuilder(String.valueOf(date)).append(" ").append(intent.getStringExtra("week_day")).toString());
		roomTab.setBackgroundResource(R.drawable.my_dep_touch_bg);
		projectorTab.setBackgroundResource(R.drawable.my_dep_btn);
		myBookingTab.setBackgroundResource(R.drawable.my_dep_btn);
		// A null adapter means this page has never loaded, so its first visit fetches data and
		// later visits keep what is shown until the tab is tapped again.
		if(roomAdapter == null) {
			loadData(TAB_ROOM);
		}
		
	}
	
	private void showProjectorTab() {
		dateText.setText(new StringBuilder(String.valueOf(date)).append(" ").append(intent.getStringExtra("week_day")).toString());
		roomTab.setBackgroundResource(R.drawable.my_dep_btn);
		projectorTab.setBackgroundResource(R.drawable.my_dep_touch_bg);
		myBookingTab.setBackgroundResource(R.drawable.my_dep_btn);
		if(projectorAdapter == null) {
			loadData(TAB_PROJECTOR);	
		}
	}
	
	private void showMyBookingTab() {
		dateText.setText(getResources().getString(R.string.str_mybook));
		roomTab.setBackgroundResource(R.drawable.my_dep_btn);
		projectorTab.setBackgroundResource(R.drawable.my_dep_btn);
		myBookingTab.setBackgroundResource(R.drawable.my_dep_touch_bg);
		if(myBookingAdapter == null) {
			loadData(TAB_MY_BOOKING);	
		}
	}
	
	/**
	 * Each case runs one request object through a new SoapTask; the result is expected to come
	 * back to onDataLoaded with the same type, which picks the list to fill.
	 */
	final void loadData(int type) {
		// Shown before any case is chosen, so a type outside the four cases leaves the dialog
		// open.
		progressDialog.show();
		switch (type) {
		case TAB_ROOM:
			RoomsBookingsRequest roomsRequest = new RoomsBookingsRequest(
					this, intent.getStringExtra("building"),
					date);
			new SoapTask(roomsRequest, this).execute();
			break;
		case TAB_PROJECTOR:
			ProjectorBookingsRequest projectorRequest = new ProjectorBookingsRequest(
					this, intent.getStringExtra("building"),
					date);
			new SoapTask(projectorRequest, this).execute();
			break;
		case TAB_MY_BOOKING:
			MyBookingsRequest myBookingsRequest = new MyBookingsRequest(this);
			new SoapTask(myBookingsRequest, this).execute();
			break;
		case TAB_DELETE:
			final BookingIdRequest bookingIdRequest = new BookingIdRequest(this);
			// Same split as the own-bookings list: for example, with roomBookings.a_() equal to 3,
			// position 4 deletes the projector booking at index 1 of projectorBookings.
			if(selectedPosition < roomBookings.a_()) {
				bookingIdRequest.setMethodName("DeleteRoomBookingInfo");
				bookingIdRequest.setBookingId(((org.b.a.h)roomBookings.a_(selectedPosition)).d("id").toString());
			} else {
				bookingIdRequest.setMethodName("DeleteProjectorBookingInfo");
				bookingIdRequest.setBookingId(((org.b.a.h)projectorBookings.a_(selectedPosition - roomBookings.a_())).d("id").toString());
			}
			new SoapTask(bookingIdRequest, this).execute();
			break;
		}
	}
	
	/**
	 * Both lists are set only by a TAB_MY_BOOKING result, and delete handling and
	 * showConfirmDialog read them, so a delete needs the own bookings to have loaded first.
	 */
	private org.b.a.h roomBookings;
	private org.b.a.h projectorBookings;
	
	public void onDataLoaded(org.b.a.h result, int type) {
		// The dialog is dismissed before the null check, so a timeout still closes it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// A null result is treated as a timeout: a toast is shown and the current lists stay
		// unchanged.
		if (result == null) {
			ToastUtils.showToast(getResources().getString(R.string.timeout));
			return;
		}
		
		switch (type) {
		case TAB_ROOM:
			roomData = result;
			// The first result creates the adapter and attaches it to the list; later results only
			// swap its data and call notifyDataSetChanged.
			if (roomAdapter == null) {
				roomAdapter = new RoomBookingAdapter(roomData, TAB_ROOM);
				roomList.setAdapter(roomAdapter);
			} else {
				roomAdapter.updateData(roomData, TAB_ROOM);
			}
			break;
		case TAB_PROJECTOR:
			projectorData = result;
			// An empty projector result still goes to the adapter, so an old list gets cleared as
			// well as the toast shown.
			if (projectorData.a_() == 0) {
				ToastUtils.showToast(getResources().getString(R.string.list_empty));
			}
			if (projectorAdapter == null) {
				projectorAdapter = new RoomBookingAdapter(projectorData, TAB_PROJECTOR);
				projectorList.setAdapter(projectorAdapter);
			} else {
				projectorAdapter.updateData(projectorData, TAB_PROJECTOR);
			}
			break;
		case TAB_MY_BOOKING:
			try {
				// If a cast or lookup here throws, the exception is dropped and the lists and
				// bookingCount keep their earlier values.
				roomBookings = (org.b.a.h) result.d("rbList");
				projectorBookings = (org.b.a.h) result.d("pbList");
				bookingCount = roomBookings.a_() + projectorBookings.a_();
				
				if (roomBookings.a_() == 0 && projectorBookings.a_() == 0) {
					ToastUtils.showToast(getResources().getString(R.string.list_empty));
				}
				if (myBookingAdapter == null) {
					myBookingAdapter = new MyBookingAdapter(roomBookings, projectorBookings);
					myBookingList.setAdapter(myBookingAdapter);
				} else {
					myBookingAdapter.updateData(roomBookings, projectorBookings);
				}
			} catch (Exception e) {
				
			}
			
			
			break;
		case TAB_DELETE:
			// The booking is dropped from the local list only when the first element of the
			// result, lowercased, reads "true"; any other reply leaves the list as it is.
			String status = result.a_(0).toString().toLowerCase();
			if("true".equals(status)) {
				bookingCount--;
				if(selectedPosition < roomBookings.a_()) {
					// A new h is built without the deleted row and the old one is replaced, so the
					// row indexes the adapter uses close up behind it.
					org.b.a.h tempListMy = new org.b.a.h("","");
					for (int i=0; i<roomBookings.a_();i++){
						if (i == selectedPosition){
							continue;
						}else{
							tempListMy.a((org.b.a.h)roomBookings.a_(i));
						}
					}
					roomBookings = tempListMy;
					myBookingAdapter.updateData(roomBookings, projectorBookings);
				} else {
					org.b.a.h tempListMy = new org.b.a.h("","");
					// Turns the list row index into an index within projectorBookings, using the
					// room list length from before this delete.
					selectedPosition = selectedPosition - roomBookings.a_();
					for (int i=0; i<projectorBookings.a_();i++){
						if (i == selectedPosition){
							continue;
						}else{
							tempListMy.a((org.b.a.h)projectorBookings.a_(i));
						}
					}
					projectorBookings = tempListMy;
					myBookingAdapter.updateData(roomBookings, projectorBookings);
				}
			}
			break;
		}
	}
	
	/**
	 * Steps one flipper child at a time so each step plays the slide animation in the right
	 * direction; for example, going from page 2 to page 0 calls showPrevious twice with the
	 * slide-in-from-left animations.
	 */
	public void switchTab(int page) {
		while(currentPage != page) {
			if(currentPage > page) {
				flipper.setInAnimation(inFromLeftAnimation());
				flipper.setOutAnimation(outToRightAnimation());
				currentPage--;
				// Wraps a negative index back into 0..2.
				if(currentPage < 0) {
					currentPage += 3;
				}
				flipper.showPrevious();
			} else {
				currentPage++;
				flipper.setInAnimation(inFromRightAnimation());
				flipper.setOutAnimation(outToLeftAnimation());
				flipper.showNext();
			}
		}
		// The modulo keeps the index in 0..2 before the header and data for that page are
		// refreshed.
		showTabContent(currentPage % 3);
	}
	
	private void showTabContent(int page) {
		switch(page) {
		case TAB_ROOM:
			showRoomTab();
			break;
		case TAB_PROJECTOR:
			showProjectorTab();
			break;
		case TAB_MY_BOOKING:
			showMyBookingTab();
			break;
		}
	}
	
	public static Animation inFromRightAnimation() {
		// Starts one parent width to the right and slides to its normal place over 300 ms, gaining
		// speed as it goes; switchTab pairs it with outToLeftAnimation when moving forward.
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);		inFromRight.setDuration(300);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	public static Animation outToLeftAnimation() {
		// Slides the old page from its place to one parent width to the left, with the same timing
		// as inFromRightAnimation.
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(300);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	public static Animation inFromLeftAnimation() {
		// The backward pair: starts one parent width to the left and slides into place.
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(300);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	public static Animation outToRightAnimation() {
		// Slides the old page out to the right while inFromLeftAnimation brings the new one in.
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(300);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
	
	/**
	 * Serves both the room list and the projector list; mode picks which fields make the title and
	 * which nested list gives the booked time segments.
	 */
	private class RoomBookingAdapter extends BaseAdapter {
		
		private org.b.a.h data;
		private int mode;
		/**
		 * Stays 0 unless the shown date is today; getView draws the current-time marker only when
		 * it is above 0.
		 */
		private int currentSlot;
		
		public RoomBookingAdapter(org.b.a.h data, int mode) {
			this.mode = mode;
			this.data = data;
			
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Splits the formatted time into {date, "HH:mm:ss"}; timeToSlot reads only the hour
			// and minute, so the seconds do not matter.
			String[] todayParts = format.format(new Date()).split(" ");
			if(todayParts[0].equals(date)) {
				currentSlot = timeToSlot(todayParts[1]);
			}
		}
		
		/**
		 * Does not recompute currentSlot, so the current-time marker keeps the slot worked out
		 * when the adapter was built.
		 */
		public void updateData(org.b.a.h data, int mode) {
			this.mode = mode;
			this.data = data;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// The list shows data.a_() rows.
			return data.a_();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RoomViewHolder viewHolder;
			if(convertView == null) {
				viewHolder = new RoomViewHolder();
				convertView = LayoutInflater.from(MeetingMrosActivity.this).inflate(
						R.layout.meeting_mros_list_item, null);
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_mros_item);
				viewHolder.timeBar = (TimeBarView) convertView.findViewById(R.id.time_bar);
				viewHolder.timeShaft = (TimerShaftView) convertView.findViewById(R.id.time_shaft);
				// The projector and whiteboard icons are looked up only in room mode, because
				// getView uses them only there.
				if(mode == TAB_ROOM) {
					viewHolder.projectorIcon = (ImageView) convertView.findViewById(R.id.iv_projector);
					viewHolder.boardIcon = (ImageView) convertView.findViewById(R.id.iv_white_board);
				}
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (RoomViewHolder) convertView.getTag();
			}
			
			// Any exception while filling a row is dropped, so a row with a bad record keeps
			// whatever the recycled view showed before.
			try {
				org.b.a.h meetingRoom = (org.b.a.h) data.a_(position);
				org.b.a.h partList = null;
				if(mode == TAB_ROOM) {
					// Builds the title from the "name" and "personnumber" values, for example a
					// name followed by "容纳12人" for a value of 12.
					viewHolder.titleText.setText(meetingRoom.d("name") + " 容纳" + meetingRoom.d("personnumber") + "人");
					if("true".equals(meetingRoom.d("hasprojector").toString().toLowerCase())) {
						viewHolder.projectorIcon.setVisibility(View.VISIBLE);
					} else {
						viewHolder.projectorIcon.setVisibility(View.GONE);
					}
					if("true".equals(meetingRoom.d("hasboard").toString().toLowerCase())) {
						viewHolder.boardIcon.setVisibility(View.VISIBLE);
					} else {
						viewHolder.boardIcon.setVisibility(View.GONE);
					}
					partList = (org.b.a.h)meetingRoom.d("BiList");
				} else if(mode == TAB_PROJECTOR) {
					viewHolder.titleText.setText(meetingRoom.d("name").toString());
					partList = (org.b.a.h)meetingRoom.d("PiList");
				}
				
				int count = partList.a_();
				ArrayList<IntPair> segments = new ArrayList<IntPair>();
				for(int i = 0; i < count; i++) {
					org.b.a.h part = (org.b.a.h) partList.a_(i);
					// Keeps the time after "T" and drops the seconds, so a value ending in
					// "T09:30:00" becomes "09:30" before it is turned into a slot.
					String startTimeStr = part.d("bookTimeBegin").toString().split("T")[1];
					startTimeStr = startTimeStr.substring(0, startTimeStr.lastIndexOf(":"));
					String endTimeStr = part.d("bookTimeEnd").toString().split("T")[1];
					endTimeStr = endTimeStr.substring(0, endTimeStr.lastIndexOf(":"));
					// Each booking becomes a pair of start and end slots; for example, 09:30 to
					// 11:00 becomes (3, 6).
					segments.add(new IntPair(timeToSlot(startTimeStr), timeToSlot(endTimeStr)));
				}
				viewHolder.timeBar.setSegments(segments);
				
				if(currentSlot > 0) {
					viewHolder.timeBar.setProgress(currentSlot);
					// Turns the slot back into an hour; for example, slot 3 (09:30) gives 3/2 + 8
					// + 3%2 = 1 + 8 + 1 = 10.
					viewHolder.timeShaft.setCurrentHour(currentSlot / 2 + 8 + currentSlot % 2);
				}
			} catch (Exception ex) {
				
			}
			return convertView;
		}
		
		class RoomViewHolder {
			TextView titleText;
			TimeBarView timeBar;
			TimerShaftView timeShaft;
			ImageView projectorIcon;
			ImageView boardIcon;
		}
	}
	
	/**
	 * Lists room bookings in rows 0 to roomBookings.a_()-1 and projector bookings in the rows
	 * after them, the same order the delete code uses.
	 */
	private class MyBookingAdapter extends BaseAdapter {
		private org.b.a.h roomBookings;
		private org.b.a.h projectorBookings;
		/**
		 * Holds {date, "HH:mm"} for the time when the adapter was built or last updated; getView
		 * compares each booking against it.
		 */
		private String[] todayParts;
		
		public MyBookingAdapter(org.b.a.h roomBookings, org.b.a.h projectorBookings) {
			this.roomBookings = roomBookings;
			this.projectorBookings = projectorBookings;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			todayParts = format.format(new Date()).split(" ");
		}
		
		public void updateData(org.b.a.h roomBookings, org.b.a.h projectorBookings) {
			this.roomBookings = roomBookings;
			this.projectorBookings = projectorBookings;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Refreshed on each update, so the in-progress check uses the time of the latest load
			// rather than the adapter's creation.
			todayParts = format.format(new Date()).split(" ");
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// The row count is the sum of both lists, so a delete has to replace one of them
			// before notifyDataSetChanged.
			return roomBookings.a_() + projectorBookings.a_();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyBookingViewHolder viewHolder;
			if(convertView == null) {
				viewHolder = new MyBookingViewHolder();
				convertView = LayoutInflater.from(MeetingMrosActivity.this).inflate(
						R.layout.meeting_mybook_list_item, null);
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_meeting_title);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_meeting_time);
				viewHolder.positionText = (TextView) convertView.findViewById(R.id.tv_meeting_position);
				viewHolder.cityText = (TextView) convertView.findViewById(R.id.tv_meeting_city);
				viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_meeting_date);
				viewHolder.background = (LinearLayout) convertView.findViewById(R.id.ll_meeting_bg);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MyBookingViewHolder) convertView.getTag();
			}
			
			// Exceptions while filling a row are dropped, so a bad record leaves the recycled
			// view's old text in place.
			try {
				org.b.a.h meetingItem;
				String title;
				int roomBookingCount = roomBookings.a_();
				// Rows past the room bookings index into projectorBookings after subtracting the
				// room count.
				if(position < roomBookingCount) {
					meetingItem = (org.b.a.h) roomBookings.a_(position);
					title = meetingItem.d("RoomName").toString();
				} else {
					meetingItem = (org.b.a.h)  projectorBookings.a_(position - roomBookingCount);
					title = meetingItem.d("ProjectorName").toString();
				}
				
				viewHolder.titleText.setText(title);

				String startTimeStr = meetingItem.d("bookTimeBegin").toString().split("T")[1];
				startTimeStr = startTimeStr.substring(0, startTimeStr.lastIndexOf(":"));
				String endTimeStr = meetingItem.d("bookTimeEnd").toString().split("T")[1];
				endTimeStr = endTimeStr.substring(0, endTimeStr.lastIndexOf(":"));
				// The booking date is the part before "T", in the same yyyy-MM-dd form as
				// todayParts[0].
				String dateStr = meetingItem.d("bookdate").toString().split("T")[0];
				// In progress means today's date and the current slot inside the booking; for
				// example, 10:00 to 11:00 is slots 4 to 6, so 10:40 (slot 5) passes because 5 >= 4
				// and 5 + 1 <= 6, while 11:00 (slot 6) fails because 7 > 6.
				if(dateStr.equals(todayParts[0]) &&
						timeToSlot(todayParts[1]) >= timeToSlot(startTimeStr) &&
						timeToSlot(todayParts[1]) + 1 <= timeToSlot(endTimeStr)) {
					viewHolder.timeText.setText("(时间进行中)");
					viewHolder.background.setBackgroundResource(R.drawable.mybook_bg_press);
				} else {
					// Cleared on purpose because recycled views may still hold the in-progress
					// text and background from another row.
					viewHolder.timeText.setText("");
					viewHolder.background.setBackgroundResource(R.drawable.mybook_bg_selector);
				}
				
				viewHolder.positionText.setText(new StringBuilder(meetingItem.d("Building").toString()).append("  ").append(startTimeStr).append("-").append(endTimeStr).toString());
				viewHolder.cityText.setText(meetingItem.d("City").toString());
				viewHolder.dateText.setText(dateStr);
			} catch (Exception e) {
				
			}
			
			return convertView;
		}
		
		class MyBookingViewHolder {
			TextView titleText;
			TextView timeText;
			TextView positionText;
			TextView cityText;
			TextView dateText;
			LinearLayout background;
		}
	}
	
	// Converts "HH:mm" into a half-hour slot index counted from 8:00.
	private int timeToSlot(String timeStr) {
		// A null input gives 0, the same slot as 8:00 to 8:29.
		int slot = 0;
		if(timeStr != null) {
			String[] parts = timeStr.split(":");
			// Two slots per hour counted from 8:00, so "09:45" gives (9 - 8) * 2 = 2, and the
			// minute check below raises it to 3; times before 8:00 give negative slots, for
			// example "07:00" gives -2.
			slot = (Integer.valueOf(parts[0]) - 8) * 2;
			// Minutes from 30 to 59 move the time into the later half of the hour.
			if(Integer.valueOf(parts[1]) >= 30) {
				slot++;
			}
		}
		return slot;
	}
}
