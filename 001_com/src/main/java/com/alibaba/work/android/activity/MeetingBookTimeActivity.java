package com.alibaba.work.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.model.SharePayload;
import com.alibaba.work.android.soap.BookingInfoRequest;
import com.alibaba.work.android.soap.SoapTask;
import com.alibaba.work.android.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Books a room (flag 0) or a projector (flag 1) for one day. The day from 08:00 to 20:00 is shown
 * as 24 half-hour rows, the same slots as the time bar of MeetingMrosActivity; rows covered by an
 * existing booking show its subscriber and cannot be picked. The picked rows must follow each
 * other, and are sent as one booking from the start of the first to the end of the last.
 * A successful booking returns RESULT_OK, so the list screen reloads "my bookings".
 */
public class MeetingBookTimeActivity extends BaseActivity implements View.OnClickListener {

	/** Half hours from 08:00 to 20:00. */
	static final int SLOT_COUNT = 24;
	static final int FIRST_HOUR = 8;

	private ImageButton backButton;
	private TextView titleText;
	private TextView dateText;
	private ListView slotList;
	private EditText commentsEdit;
	private Button submitButton;
	private ProgressDialog progressDialog;

	private String name;
	private String id;
	private String date;
	private int flag;

	/** One entry per slot: true when the user picked it. */
	boolean[] checkedStates = new boolean[SLOT_COUNT];
	/** One entry per slot: the subscriber of the booking covering it, or null when free. */
	String[] bookers = new String[SLOT_COUNT];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_book_time);

		backButton = (ImageButton) findViewById(R.id.book_time_back);
		titleText = (TextView) findViewById(R.id.book_time_title);
		dateText = (TextView) findViewById(R.id.book_time_date);
		slotList = (ListView) findViewById(R.id.book_time_list);
		commentsEdit = (EditText) findViewById(R.id.book_time_comments);
		submitButton = (Button) findViewById(R.id.book_time_submit);

		Intent intent = getIntent();
		Bundle bundle = intent != null ? intent.getExtras() : null;
		ArrayList<SharePayload> bookings = null;
		if (bundle != null) {
			name = bundle.getString(MeetingMrosActivity.KEY_NAME);
			id = bundle.getString(MeetingMrosActivity.KEY_ID);
			date = bundle.getString("date");
			flag = bundle.getInt(MeetingMrosActivity.KEY_FLAG, 0);
			bookings = (ArrayList<SharePayload>) bundle.getSerializable(MeetingMrosActivity.KEY_ARRAY_BOOKING_INFO);
		}
		markBookedSlots(bookings);

		titleText.setText(name != null ? name : "");
		dateText.setText(date != null ? date : "");
		slotList.setAdapter(new SlotAdapter());

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Each booking carries its start "HH:mm" in title, its end in content and its subscriber in
	 * url. A slot is taken when the booking overlaps it.
	 */
	private void markBookedSlots(ArrayList<SharePayload> bookings) {
		if (bookings == null) {
			return;
		}
		for (SharePayload booking : bookings) {
			int begin = toMinutes(booking.getTitle());
			int end = toMinutes(booking.getContent());
			if (begin < 0 || end < 0) {
				continue;
			}
			for (int i = 0; i < SLOT_COUNT; i++) {
				int slotBegin = FIRST_HOUR * 60 + i * 30;
				if (slotBegin < end && slotBegin + 30 > begin) {
					bookers[i] = booking.getUrl() != null ? booking.getUrl() : "";
				}
			}
		}
	}

	/** "HH:mm" as minutes after midnight, or -1 when it cannot be read. */
	static int toMinutes(String time) {
		try {
			String[] parts = time.trim().split(":");
			return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
		} catch (Exception e) {
			return -1;
		}
	}

	/** The start of a slot as "HH:mm"; slot SLOT_COUNT gives the end of the day, "20:00". */
	static String slotTime(int slot) {
		int minutes = FIRST_HOUR * 60 + slot * 30;
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_time_back:
			finish();
			break;
		case R.id.book_time_submit:
			submitBooking();
			break;
		default:
			break;
		}
	}

	private void submitBooking() {
		int first = -1;
		int last = -1;
		for (int i = 0; i < SLOT_COUNT; i++) {
			if (checkedStates[i]) {
				if (first < 0) {
					first = i;
				}
				last = i;
			}
		}
		if (first < 0) {
			ToastUtils.showToast(getResources().getString(R.string.book_time_pick_hint));
			return;
		}
		// A gap or a taken slot between the first and last pick would book time the user did not
		// pick, so the pick is refused instead.
		for (int i = first; i <= last; i++) {
			if (!checkedStates[i] || bookers[i] != null) {
				ToastUtils.showToast(getResources().getString(R.string.book_time_continuous_hint));
				return;
			}
		}

		BookingInfoRequest request = new BookingInfoRequest(this);
		request.setMethodName(flag == 0 ? "AddRoomBookingInfo" : "AddProjectorBookingInfo");
		request.setDomainName(XyjApplication.loginAccount);
		request.setRoomOrProjectorId(id);
		request.setBookDate(date);
		request.setBookTime1(slotTime(first));
		request.setBookTime2(slotTime(last + 1));
		request.setComments(commentsEdit.getText().toString());

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.tip_loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
		new SoapTask(request, this).execute();
	}

	/**
	 * The reply's first property reads "true" on success; otherwise its "msg" tells why. A null
	 * reply means the call failed.
	 */
	public void onBookingResult(org.b.a.h result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result == null) {
			ToastUtils.showToast(getResources().getString(R.string.timeout));
			return;
		}
		if ("true".equals(result.a_(0).toString().toLowerCase())) {
			ToastUtils.showToast(getResources().getString(R.string.book_time_success));
			setResult(RESULT_OK);
			finish();
		} else {
			String msg;
			try {
				msg = result.d("msg").toString();
			} catch (Exception e) {
				msg = getResources().getString(R.string.book_time_failed);
			}
			ToastUtils.showToast(msg);
		}
	}

	/**
	 * Views of one slot row. The row and its box both toggle the pick through the listeners, which
	 * reach the picks through activity.
	 */
	static class MeetingBookTimeHolder {
		final MeetingBookTimeActivity activity;
		TextView timeText;
		TextView bookerText;
		CheckBox checkBox;

		MeetingBookTimeHolder(MeetingBookTimeActivity activity) {
			this.activity = activity;
		}
	}

	private class SlotAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return SLOT_COUNT;
		}

		@Override
		public Object getItem(int position) {
			return slotTime(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MeetingBookTimeHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(MeetingBookTimeActivity.this).inflate(R.layout.meeting_book_time_item, null);
				holder = new MeetingBookTimeHolder(MeetingBookTimeActivity.this);
				holder.timeText = (TextView) convertView.findViewById(R.id.book_time_item_time);
				holder.bookerText = (TextView) convertView.findViewById(R.id.book_time_item_booker);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.book_time_item_check);
				convertView.setTag(holder);
			} else {
				holder = (MeetingBookTimeHolder) convertView.getTag();
			}
			holder.timeText.setText(slotTime(position) + "-" + slotTime(position + 1));
			boolean taken = bookers[position] != null;
			holder.bookerText.setText(taken ? bookers[position] : "");
			holder.checkBox.setChecked(checkedStates[position]);
			holder.checkBox.setEnabled(!taken);
			if (taken) {
				holder.checkBox.setOnClickListener(null);
				convertView.setOnClickListener(null);
			} else {
				holder.checkBox.setOnClickListener(new MeetingBookTimeCheckListener(holder, holder.checkBox, position));
				convertView.setOnClickListener(new MeetingBookTimeToggleListener(holder, holder.checkBox, position));
			}
			return convertView;
		}
	}
}
