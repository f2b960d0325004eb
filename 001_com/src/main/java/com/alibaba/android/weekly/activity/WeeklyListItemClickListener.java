/*
 * Handles taps on the weekly list. Outside edit mode, a draft opens WeeklyPublishActivity and any
 * other report opens WeeklyDetailsActivity with its id, post id and sender id. In edit mode, the
 * tap toggles the row's checkbox, updates the fragment's SelectionHolder and shows the selected
 * count on the complete button.
 */
package com.alibaba.android.weekly.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.aliwork.framework.domains.report.WeeklyMainMode;
import com.alibaba.android.weekly.adapter.WeeklyMainAdapter;

class WeeklyListItemClickListener implements AdapterView.OnItemClickListener {
	final WeeklyListFragment fragment;
	
	WeeklyListItemClickListener(WeeklyListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		WeeklyMainMode report = null;
		try{
			// List positions run one ahead of reports, so position 1 is reports[0]. Positions with
			// no report, such as the footer, throw and end the click here.
			report = fragment.reports.get(position - 1);
		}catch(IndexOutOfBoundsException ex){
			return;
		}
		
		if(!fragment.adapter.isEditMode()){
			if(fragment.type == 2){
				// 草稿
				Intent intent = new Intent(fragment.getActivity(), WeeklyPublishActivity.class);
				intent.putExtra("id", report.getId());
				fragment.startActivity(intent);
			}else{
				Intent intent = new Intent(fragment.getActivity(), WeeklyDetailsActivity.class);
            	if(report != null){
            		intent.putExtra("id", report.getId());
            		intent.putExtra("postId", report.getPostId());
            		intent.putExtra("userId", report.getSenderId());
            		fragment.startActivity(intent);
            	}
			}
		}else{
			// The row view's tag must be a WeeklyItemHolder so that its checkbox can be toggled.
			WeeklyMainAdapter.WeeklyItemHolder holder = (WeeklyMainAdapter.WeeklyItemHolder) view.getTag();
			if(holder.checkBox.isChecked()){
				report.setChecked(false);
				holder.checkBox.setChecked(false);
				fragment.selection.removeSelected(report.getId());
			}else{
				report.setChecked(true);
				holder.checkBox.setChecked(true);
				fragment.selection.addSelected(report);
			}
			
			fragment.completeButton.setText("删除(" + fragment.selection.size() + ")");
		}
		
		return;
	}
}
