/*
 * Shows one meeting room, found by the "ID" extra, and lets the user take it over for a chosen
 * number of half hours. onCreate wires the views and starts a SOAP request for the room details.
 * onRoomInfoResult fills the screen and, when the room can be taken, sets the seek bar range. The
 * action listener leads to submitRob, and onRobResult closes the screen when the booking succeeds.
 * Each request shows a progress dialog that the matching result method dismisses.
 */
package com.alibaba.work.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.model.ItemInfo;
import com.alibaba.work.android.soap.RobBookingRequest;
import com.alibaba.work.android.soap.RoomBookingInfoRequest;
import com.alibaba.work.android.soap.SoapTask;
import com.alibaba.work.android.utils.ToastUtils;

public class RobMeetingActivity extends BaseActivity {
	private ImageButton backButton;
	private TextView meetingNameView, locationView, bookerView, endTimeView;
	TextView timeView;
	private String meetingId;
	private ProgressDialog progressDialog;
	private Button robButton;
	private SeekBar durationSeekBar;
	private ItemInfo meetingRoom;
	/**
	 * Number of half hours sent with the booking request; this class only reads it.
	 */
	int halfHours;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_robmeeting);
		meetingId = getIntent().getStringExtra("ID");
		this.initViews();
		loadRoomInfo();
	}

	protected void initViews() {
		meetingNameView = (TextView) findViewById(R.id.tv_meetingname_value);
		locationView = (TextView) findViewById(R.id.tv_meetinglocation_value);
		bookerView = (TextView) findViewById(R.id.tv_bookingname_value);
		timeView = (TextView) findViewById(R.id.tv_select_timenum_value);
		endTimeView = (TextView) findViewById(R.id.tvendtime);
		backButton = (ImageButton) findViewById(R.id.left_button);
		robButton = (Button) findViewById(R.id.btnRobMeeting);
		durationSeekBar = (SeekBar) findViewById(R.id.seekbar_timenum);

		durationSeekBar
				.setOnSeekBarChangeListener(new RobMeetingSeekBarListener(this));

		backButton.setOnClickListener(backListener);
		robButton.setOnClickListener(robListener);
	}

	/**
	 * The request is given this activity, and the progress dialog is shown right after the task
	 * starts; onRoomInfoResult dismisses it.
	 */
	protected void loadRoomInfo() {
		RoomBookingInfoRequest req = new RoomBookingInfoRequest(meetingId,
				this);
		new SoapTask(req, context).execute();

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(res.getString(R.string.tip_loading));
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * Sends halfHours together with meetingId; onRobResult dismisses this dialog.
	 */
	protected void submitRob() {
		RobBookingRequest req = new RobBookingRequest(halfHours, meetingId,
				this);
		new SoapTask(req, context).execute();

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(res.getString(R.string.rob_tip_loading));
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	View.OnClickListener backListener = new RobMeetingCloseListener(this);

	View.OnClickListener robListener=new RobMeetingActionListener(this);
	
	/**
	 * Every field is the toString of result.d for a fixed key. A false
	 * "GetRoomAndBookinginfosByIdResult" disables booking and shows the "msg" value.
	 */
	public void onRoomInfoResult(org.b.a.h result) {
		progressDialog.dismiss();
		if (Boolean
				.valueOf(result.d("GetRoomAndBookinginfosByIdResult")
						.toString())
		) {
			boolean canOccupy=Boolean.valueOf(result.d("canOccupy").toString());
			
			String roomName = result.d("roomName").toString();
			String city = result.d("city").toString();
			String building = result.d("building").toString();
			String floor = result.d("floor").toString();
			
			meetingRoom = new ItemInfo();
			// The booker is filled in only when "currentBookerId" is not the literal "anyType{}";
			// it is formatted as id/name(display name).
			if (!result.d("currentBookerId").toString().equalsIgnoreCase(
					"anyType{}")) {
				String bookerId = result.d("currentBookerId").toString();
				String bookerName = result.d("currentBookerName").toString();
				String bookerDisplayname = result.d("currentBookerDisplayname")
						.toString();

				meetingRoom.code = String.format("%s/%s(%s)", bookerId,
						bookerName, bookerDisplayname);
			}

			meetingRoom.name = roomName;
			meetingRoom.type = String.format("%s-%s-%s", city, building, floor);
			meetingRoom.enabled = canOccupy;
			// Converts half hours to hours; for example, a halfHourNumber of 5 gives a score of
			// 2.5.
			meetingRoom.score = Integer.valueOf(
					result.d("halfHourNumber").toString()).intValue() / 2.0d;

			meetingNameView.setText(meetingRoom.name);
			locationView.setText(meetingRoom.type);
			bookerView.setText(meetingRoom.code);
			
			if(canOccupy) {
				// Max and progress both equal halfHourNumber, so the slider starts at the full
				// free span; with 5 it reads "2.5" as end time and "2.5" plus the hour unit as
				// duration.
				durationSeekBar.setMax(Integer.valueOf(
						result.d("halfHourNumber").toString()).intValue());				
				durationSeekBar.setProgress(Integer.valueOf(
						result.d("halfHourNumber").toString()).intValue());
				
				endTimeView.setText(String.valueOf(meetingRoom.score));
				timeView.setText(String.format("%.1f%s", meetingRoom.score, "小时"));
			} else {
				String occupyDescription=result.d("occupyDescription").toString();
				// The booking cannot be started here: the slider is disabled, the button made
				// unclickable and the end time shown as "0", with the server's occupyDescription
				// as a toast.
				durationSeekBar.setEnabled(false);
				robButton.setClickable(false);
				endTimeView.setText("0");
				timeView.setText("当前会议室无法预订");
				ToastUtils.showToast(occupyDescription);
			}
		}else{
			durationSeekBar.setEnabled(false);
			robButton.setClickable(false);
			endTimeView.setText("0");
			timeView.setText("当前会议室无法预订");
			ToastUtils.showToast(result.d("msg").toString());
		}
		
	}

	public void onRobResult(org.b.a.h result) {
		progressDialog.dismiss();
		// On success this toasts and closes the screen; otherwise it shows the server's "msg" and
		// stays open so the user can try again.
		if (Boolean.valueOf(result.d("RobBookingInfosResult")
				.toString())) {
			ToastUtils.showToast(res.getString(R.string.rob_success));
			finish();
		} else {
			ToastUtils.showToast(result.d("msg").toString());
		}
	}
}
