/*
 * On click, passes the captured mobile number and the tapped view to CallHelper.showFreeCallDialog
 * on the adapter's activity; the number may be null or empty.
 */
package com.alibaba.work.android.adapter;

import android.view.View;

import com.alibaba.phone.util.CallHelper;

class PhoneCallClickListener implements View.OnClickListener
{
	final SearchUserAdapter	adapter;
	private final String	mobilePhone;

	PhoneCallClickListener(SearchUserAdapter adapter, String mobilePhone)
	{
		this.adapter = adapter;
		this.mobilePhone = mobilePhone;
	}

	@Override
	public void onClick(View view)
	{
		CallHelper.showFreeCallDialog(adapter.getActivity(), mobilePhone, view);
	}
}
