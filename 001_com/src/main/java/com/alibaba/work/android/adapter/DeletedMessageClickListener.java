/*
 * Click handler that ignores the tapped view and shows one fixed Chinese toast text on the owning
 * adapter's activity.
 */
package com.alibaba.work.android.adapter;

import android.view.View;

import com.alibaba.android.weekly.util.ToastHelper;

class DeletedMessageClickListener implements View.OnClickListener
{
	final WallListAdapter	adapter;

	DeletedMessageClickListener(WallListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view)
	{
		ToastHelper.showToast(adapter.activity, "抱歉，此信息已经被删除");
	}
}
