/*
 * Long-press handler that switches multi-select mode on the draft list only. If edit mode is
 * active, a long press leaves it. Otherwise it creates the selection holder on first use, enters
 * edit mode and shows the delete bar with the current count.
 */
package com.alibaba.android.weekly.activity;

import android.view.View;
import android.widget.AdapterView;

class WeeklyListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final WeeklyListFragment fragment;
	
	WeeklyListItemLongClickListener(WeeklyListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(fragment.type == 2){
			if(fragment.adapter.isEditMode()){
				fragment.adapter.exitEditMode();
				fragment.pickedLayout.setVisibility(View.GONE);
				return true;
			}
			
			if(fragment.selection == null){
				fragment.selection = new WeeklyListFragment.SelectionHolder();
			}
			fragment.adapter.enterEditMode();
			fragment.pickedLayout.setVisibility(View.VISIBLE);
			fragment.completeButton.setText("删除(" + fragment.selection.size() + ")");
			return true;
		}
		return false;
	}
}
