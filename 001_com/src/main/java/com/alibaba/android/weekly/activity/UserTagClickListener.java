/*
 * Opens the personal info screen for a tapped user label. The work id is taken from between the
 * first "(" and the first ")" of the view's tag, so a tag "name(abc1)" gives "abc1".
 */
package com.alibaba.android.weekly.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.work.android.activity.PersonalInfoActivity;

class UserTagClickListener implements View.OnClickListener {
	final WeeklyDetailsActivity activity;
	
	UserTagClickListener(WeeklyDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String cLabel = v.getTag().toString();
		if (TextUtils.isEmpty(cLabel)) {
			return;
		}
		// 找到“(”和“)”的位置
		int leftIndex = cLabel.indexOf("(");
		// 找不到“(”
		if (leftIndex == -1) {
			return;
		}
		int rightIndex = cLabel.indexOf(")");
		// 找不到“)”
		if (rightIndex == -1) {
			return;
		}
		// “)”在“(”后面
		if (rightIndex <= leftIndex) {
			// This also rejects brackets in the wrong order: for "a)b(c" the right index 1 comes
			// before the left index 3.
			return;
		}
		String workId = cLabel.substring(leftIndex + 1, rightIndex);
		Intent intent = new Intent(v.getContext(), PersonalInfoActivity.class);
		intent.putExtra("workId", workId);
		activity.startActivity(intent);
		
		return;
	}
}
