/*
 * Builds the workstation screen in code rather than from a layout file. It requires a WorkPosition
 * parcelable under the posDetail extra. A vertical LinearLayout gets an inflated title bar showing
 * the building name joined to the floor name, a back button, and a modify button that passes the
 * floor's building id to BuildingClickListener. Below the title bar sits a MapView built from the
 * screen's pixel size, the work position and the floor detail.
 */
package com.alibaba.work.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.person.FloorDetail;
import com.alibaba.aliwork.framework.domains.person.WorkPosition;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.widget.MapView;

public class XixiGongweiActivity extends BaseActivity {

	private WorkPosition workPosition;

	private FloorDetail floorDetail;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		workPosition = (WorkPosition) getIntent().getExtras().getParcelable(
				"posDetail");
		// The floor detail supplies the building id here and the names used in the title.
		floorDetail = workPosition.getFloorDetail();
		String buildingId = floorDetail.getBuildingId();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// 从布局文件中找到头部View.navigator_title
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout titleBar = (RelativeLayout) inflater.inflate(
				R.layout.navigator_title, null);
		// 初始化名字的TextView
		TextView textView = (TextView) titleBar
				.findViewById(R.id.middle_title);
		// 楼层信息名字
		String GongweiName = floorDetail.getBuildingName()
				+ floorDetail.getName();
		textView.setText(GongweiName);
		// 初始化返回键
		ImageButton backButton = (ImageButton) titleBar
				.findViewById(R.id.left_button);
		backButton.setOnClickListener(new GongweiBackListener(this));

		// 修改信息监听
		Button modifyButton = (Button) titleBar
				.findViewById(R.id.btnModifyInfo);
		// The building id is captured now, so the button always refers to the floor given at
		// creation.
		modifyButton.setOnClickListener(new BuildingClickListener(this,
				buildingId));
		
		
		layout.addView(titleBar);

		Display currentDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		// The full display size in pixels, for example 1080 by 1920, goes to MapView unchanged;
		// the title bar's height is not subtracted.
		currentDisplay.getMetrics(dm);
		// 屏幕的宽度
		int mScreenWidth = dm.widthPixels;
		int mScreenHeight = dm.heightPixels;
		MapView map = new MapView(this, mScreenWidth, mScreenHeight,
				workPosition, floorDetail);
		layout.addView(map);
		layout.setBackgroundResource(R.drawable.work_bg);
		// The layout built here becomes the whole content view, so no XML content layout is used.
		setContentView(layout);
	}
}
