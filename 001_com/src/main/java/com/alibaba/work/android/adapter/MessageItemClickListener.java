/*
 * Handles a tap on a main-page message row: it clears the row's unread count and opens the screen
 * that matches the item type. The domain object is the one the adapter binds, so the zeroed count
 * shows as no badge the next time that row is bound.
 */
package com.alibaba.work.android.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.aliwork.framework.domains.mainpage.MainMessageItemDomain;
import com.alibaba.aliwork.framework.domains.mainpage.UnreadMsgs;
import com.alibaba.work.android.activity.AliwayHotPostsActivity;
import com.alibaba.work.android.activity.ApproveTaskHomeActivity;
import com.alibaba.work.android.activity.PostOfficeActivity;
import com.alibaba.work.android.activity.WorkMessageNotifierActivity;
import com.alibaba.work.android.activity.WorkNotificationListActivity;
import com.alibaba.work.android.activity.WorkShareFriendActivity;

class MessageItemClickListener implements View.OnClickListener
{
	final MessageListAdapter	adapter;
	private final MainMessageItemDomain	domain;

	MessageItemClickListener(MessageListAdapter adapter, MainMessageItemDomain domain)
	{
		this.adapter = adapter;
		this.domain = domain;
	}

	@Override
	public void onClick(View view)
	{
		if (domain.getCount() > 0)
		{
		}
		// The count is reset before the type check, so types with no branch below, such as
		// "my_calendar" and "ali_phone", only lose their badge and open nothing.
		domain.setCount(0);
		// getType() is non-null here because MessageListAdapter attaches this listener only to
		// items whose type is non-empty.
		if (domain.getType().equals("post"))
		{
			Intent intent = new Intent(adapter.getActivity(), WorkMessageNotifierActivity.class);
			// Unread entries become int extras named after their type. Other types are skipped,
			// and a repeated type overwrites the earlier count.
			for (UnreadMsgs msgs : domain.getUnReadMsgs())
			{
				if ("callMe".equals(msgs.getType()))
				{
					intent.putExtra("callMe", msgs.getCount());
				}
				else if ("commentMe".equals(msgs.getType()))
				{
					intent.putExtra("commentMe", msgs.getCount());
				}
				else if ("inviteMe".equals(msgs.getType()))
				{
					intent.putExtra("inviteMe", msgs.getCount());
				}
			}

			adapter.getActivity().startActivity(intent);
		}
		else if (domain.getType().equals("fans"))
		{
			Intent intent = new Intent(adapter.getActivity(), WorkShareFriendActivity.class);
			adapter.getActivity().startActivity(intent);
		}
		else if (domain.getType().equals("corp_info"))
		{
			Intent intent = new Intent(adapter.getActivity(), WorkNotificationListActivity.class);
			adapter.getActivity().startActivity(intent);
		}
		else if (domain.getType().equals("ali_post"))
		{
			Intent intent = new Intent(adapter.getActivity(), PostOfficeActivity.class);
			adapter.getActivity().startActivity(intent);
		}
		else if (domain.getType().equals("ali_aliway_hotpost"))
		{
			Intent intent = new Intent(adapter.getActivity(), AliwayHotPostsActivity.class);
			adapter.getActivity().startActivity(intent);
		}
		else if (domain.getType().equals("approve_task"))
		{
			Intent intent = new Intent(adapter.getActivity(), ApproveTaskHomeActivity.class);
			adapter.getActivity().startActivity(intent);
		}
	}
}
