/*
 * Three-wheel picker for mall, building and floor, backed by a list of Building entries. setData
 * fills all three wheels, and moving the building wheel rebuilds the floor wheel from the chosen
 * venue's floors. The complete button hides the view and passes the selected Place, Venue and
 * floor number to the OnSelectListener. The wheels are looked up in onFinishInflate, so setData
 * works only after inflation, and completing needs setData to have run first. Moving the mall
 * wheel triggers nothing, so the building wheel keeps its current adapter.
 */
package com.alibaba.aliwork.alipng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.aliwork.alipng.model.Place;
import com.alibaba.aliwork.alipng.pathsearch.data.Building;
import com.alibaba.aliwork.alipng.pathsearch.data.Venue;
import com.alibaba.work.android.R;
import com.alibaba.work.android.calendar.widget.WheelView;

import java.util.ArrayList;

public class FloorSelector extends LinearLayout implements View.OnClickListener {
	public FloorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloorSelector(Context context) {
		super(context);
	}

	WheelView buildingWheel;
	WheelView mallWheel;
	WheelView floorWheel;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mallWheel = (WheelView) findViewById(R.id.wheel_mall);
		mallWheel.addChangedListener(new MallWheelListener(this));

		buildingWheel = (WheelView) findViewById(R.id.wheel_building);
		buildingWheel.addChangedListener(new BuildingWheelListener(this));

		floorWheel = (WheelView) findViewById(R.id.whell_floor);

		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_complete).setOnClickListener(this);
	}

	/**
	 * Takes the wheels as arguments but reads floors from mallList, then resets the floor wheel to
	 * its first entry; for example, mall 1 and building 2 read
	 * mallList.get(1).venues.get(2).floors.
	 */
	final void updateFloorWheel(WheelView mallWheel, WheelView buildingWheel, WheelView floorWheel) {
		int mallPos = mallWheel.getCurrentItem();
		int buildingPos = buildingWheel.getCurrentItem();
		FloorWheelAdapter floorAdapter = createFloorAdapter(mallList
				.get(mallPos).venues.get(buildingPos).floors);
		floorWheel.setAdapter(floorAdapter);
		floorWheel.setCurrentItem(0);
	}

	private ArrayList<Building> mallList;

	/**
	 * Each position indexes its list directly and must be valid, or get throws. For example,
	 * setData(list, 0, 1, 3) shows the first mall, its second venue and that venue's fourth floor
	 * entry. The floor wheel is set last, so its adapter and position come from these arguments
	 * whatever listeners ran before.
	 */
	public void setData(ArrayList<Building> mallList, int mallPos, int buildingPos,
			int floorPos) {
		this.mallList = mallList;
		MallWheelAdapter mallAdapter = createMallAdapter(this.mallList);
		mallWheel.setAdapter(mallAdapter);
		mallWheel.setCurrentItem(mallPos);
		
		BuildingWheelAdapter buildingAdapter = createBuildingAdapter(this.mallList
				.get(mallPos).venues);
		buildingWheel.setAdapter(buildingAdapter);
		buildingWheel.setCurrentItem(buildingPos);
		
		FloorWheelAdapter floorAdapter = createFloorAdapter(this.mallList
				.get(mallPos).venues.get(buildingPos).floors);
		floorWheel.setAdapter(floorAdapter);
		floorWheel.setCurrentItem(floorPos);
	}

	private MallWheelAdapter createMallAdapter(
			ArrayList<Building> malls) {
		return new MallWheelAdapter(malls, getContext());
	}

	private BuildingWheelAdapter createBuildingAdapter(ArrayList<Venue> buildings) {
		return new BuildingWheelAdapter(buildings,
				getContext());
	}

	private FloorWheelAdapter createFloorAdapter(ArrayList<Integer> floors) {
		return new FloorWheelAdapter(floors, getContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				// Cancel only hides the view; no callback runs.
				this.setVisibility(GONE);
				break;
			case R.id.btn_complete:
				// The view hides even when no listener is set, and the selection is then dropped.
				this.setVisibility(GONE);
				if (listener != null) {
					int mallPosition = mallWheel.getCurrentItem();
					int buildingPosition = buildingWheel.getCurrentItem();
					int floorPosition = floorWheel.getCurrentItem();
					Place mall = mallList.get(mallPosition).mall;
					Venue building = mallList.get(mallPosition).venues.get(buildingPosition);
					// floor is the stored floor number at the wheel position, not the position
					// itself; floors [-1, 1, 2] at position 0 give -1.
					int floor = mallList.get(mallPosition).venues.get(buildingPosition).floors
							.get(floorPosition);
					listener.onSelected(mall, building, floor);
				}
				break;
		}

	}

	private OnSelectListener listener;

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public interface OnSelectListener {
		/**
		 * Receives the mall Place, the Venue object from the list and the floor number.
		 */
		void onSelected(Place mall, Venue building, int floor);
	}
}
