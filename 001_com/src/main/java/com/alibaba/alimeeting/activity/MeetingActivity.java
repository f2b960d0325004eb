/*
 * Shows a meeting screen whose grid lists the people handed over in the launching intent under
 * "choosePerson". initViews reads that list and binds it once to a MeetingContactOpenAdapter.
 * onCreate sets the layout first because initViews looks views up in it.
 */
package com.alibaba.alimeeting.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;

import com.alibaba.alimeeting.adapter.MeetingContactOpenAdapter;
import com.alibaba.alimeeting.bean.MeetingPerson;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;

import java.util.ArrayList;

public class MeetingActivity extends BaseActivity {
	private Button statusButton;
	private Button openCloseButton;
	private GridView personGrid;
	private MeetingContactOpenAdapter adapter;
	private ArrayList<MeetingPerson> persons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting);
		initViews();
		initData();
	}

	private void initViews() {
		statusButton = (Button) findViewById(R.id.meeting_status);
		openCloseButton = (Button) findViewById(R.id.meeting_open_close);
		personGrid = (GridView) findViewById(R.id.meeting_person_list);

		// A missing extra becomes an empty list, so the adapter always receives a non-null list
		// and the grid simply starts empty.
		persons = getIntent().getParcelableArrayListExtra("choosePerson");
		if (persons == null) {
			persons = new ArrayList<MeetingPerson>();
		}
		
		adapter = new MeetingContactOpenAdapter(this, persons);
		personGrid.setAdapter(adapter);
	}

	private void initData() {
	}

}
