/*
 * Renders the main-page message summary list, one row per MainMessageItemDomain, and routes taps
 * and swipes. getView reuses rows through a holder, and bindMessage picks an icon, title and
 * truncated content by the item's type, shows an unread badge and attaches a
 * MessageItemClickListener. One GestureDetector belongs to the adapter; corp_info rows forward
 * touches to it through TouchForwardListener, and a left fling opens the approval task screen.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.mainpage.MainMessageItemDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.ApproveTaskHomeActivity;
import com.alibaba.work.android.utils.LinkTextHelper;

public class MessageListAdapter extends BaseListAdapter<MainMessageItemDomain>
{
	/**
	 * Shared by every row that gets a TouchForwardListener; it is package-visible so that listener
	 * can reach it.
	 */
	GestureDetector	gestureDetector;

	public MessageListAdapter(Activity activity)
	{
		super(activity);
		// Created once with the activity, so fling detection works for any row that forwards its
		// touches here.
		gestureDetector = new GestureDetector(activity, new MessageFlingListener());
	}

	class MessageViewHolder
	{
		RelativeLayout	container;
		TextView		tipText;
		TextView		titleText;
		TextView		contentText;
		TextView		countText;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are inflated once and their child views cached in the tag, so a reused row skips
		// the findViewById calls.
		MessageViewHolder holder = null;
		View view = null;
		if (null == convertView)
		{
			view = activity.getLayoutInflater().inflate(R.layout.work_message_template, null);
			holder = new MessageViewHolder();
			holder.container = (RelativeLayout) view.findViewById(R.id.message_container);
			holder.tipText = (TextView) view.findViewById(R.id.message_tip);
			holder.titleText = (TextView) view.findViewById(R.id.message_title);
			holder.contentText = (TextView) view.findViewById(R.id.message_content);
			holder.countText = (TextView) view.findViewById(R.id.message_count);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (MessageViewHolder) view.getTag();
		}
		this.bindMessage(holder, items.get(position));
		return view;
	}



	/**
	 * Null items or items with an empty type are skipped entirely, so a recycled row keeps
	 * whatever it showed before. Each known type sets its own background and texts, and falls back
	 * to a type-specific string resource when both content and tip are empty.
	 */
	private void bindMessage(MessageViewHolder holder, MainMessageItemDomain domain)
	{
		if (null != domain && !TextUtils.isEmpty(domain.getType()))
		{
			// Visibility and the touch listener are reset first because a recycled row may carry
			// the hidden view or listener of a different type.
			holder.titleText.setVisibility(View.VISIBLE);
			holder.contentText.setVisibility(View.VISIBLE);
			holder.container.setOnTouchListener(null);
			if (domain.getType().equals("post"))
			{
				holder.tipText.setBackgroundResource(R.drawable.work_main_shared_bg);
				if (domain.getContent().equals("") && domain.getTip().equals(""))
				{
					holder.contentText.setVisibility(View.GONE);
					holder.titleText.setText(activity.getString(R.string.no_work_shared_msg));
				}
				else
				{
					holder.contentText.setVisibility(View.VISIBLE);
					holder.titleText.setText(domain.getTip());
					// Content over 30 chars is cut to its first 27 plus "...", keeping it at 30: a
					// 40-char content shows 27 chars and the dots, while exactly 30 chars stays
					// unchanged.
					String content = domain.getContent().length() > 30 ? domain.getContent().substring(0, 27) + "..." : domain.getContent();
					holder.contentText.setText(content);
					// Only the post type runs its content through LinkTextHelper after setting it.
					LinkTextHelper.setTextWithImages(holder.contentText, activity);
				}
			}
			else if (domain.getType().equals("fans"))
			{
				holder.tipText.setBackgroundResource(R.drawable.work_main_follow_bg);
				if (domain.getContent().equals("") && domain.getTip().equals(""))
				{
					holder.contentText.setVisibility(View.GONE);
					holder.titleText.setText(activity.getString(R.string.no_follow_shared_msg));
				}
				else
				{
					holder.contentText.setVisibility(View.VISIBLE);
					holder.titleText.setText(domain.getTip());
					String content = domain.getContent().length() > 30 ? domain.getContent().substring(0, 27) + "..." : domain.getContent();
					holder.contentText.setText(content);
				}
			}
			else if (domain.getType().equals("corp_info"))
			{
				holder.tipText.setBackgroundResource(R.drawable.group_notice);
				if (domain.getContent().equals("") && domain.getTip().equals(""))
				{
					holder.contentText.setVisibility(View.GONE);
					holder.titleText.setText(activity.getString(R.string.no_notification));
				}
				else
				{
					holder.contentText.setVisibility(View.VISIBLE);
					holder.titleText.setText(domain.getTip());
					String content = domain.getContent().length() > 30 ? domain.getContent().substring(0, 27) + "..." : domain.getContent();
					holder.contentText.setText(content);
				}
				// Only these rows get the touch listener. Other types have it cleared above
				// before binding.
				holder.container.setOnTouchListener(new TouchForwardListener(this));
			}
			else if (domain.getType().equals("approve_task"))
			{
				holder.tipText.setBackgroundResource(R.drawable.work_main_task_bg);
				if (domain.getContent().equals("") && domain.getTip().equals(""))
				{
					holder.contentText.setVisibility(View.GONE);
					holder.titleText.setText(activity.getString(R.string.no_task_shared_msg));
				}
				else
				{
					holder.contentText.setVisibility(View.VISIBLE);
					holder.titleText.setText(domain.getTip());
					String content = domain.getContent().length() > 30 ? domain.getContent().substring(0, 27) + "..." : domain.getContent();
					holder.contentText.setText(content);
				}
			}
			else if (domain.getType().equals("ali_post"))
			{
				holder.tipText.setBackgroundResource(R.drawable.work_main_other_bg);
				if (domain.getContent().equals("") && domain.getTip().equals(""))
				{
					// Unlike the other types, an empty ali_post item hides the title and puts the
					// placeholder text in the content line.
					holder.titleText.setVisibility(View.GONE);
					holder.contentText.setText(activity.getString(R.string.no_post_msg));
				}
				else
				{
					holder.titleText.setVisibility(View.VISIBLE);
					holder.titleText.setText(domain.getTip());
					String content = domain.getContent().length() > 30 ? domain.getContent().substring(0, 27) + "..." : domain.getContent();
					holder.contentText.setText(content);
				}
			}
			else if (domain.getType().equals("ali_aliway_hotpost"))
			{
				holder.tipText.setBackgroundResource(R.drawable.aliway_hot_post);
				if (domain.getContent().equals("") && domain.getTip().equals(""))
				{
					holder.contentText.setVisibility(View.GONE);
					holder.titleText.setText(activity.getString(R.string.no_title));
				}
				else
				{
					holder.titleText.setVisibility(View.VISIBLE);
					holder.titleText.setText(domain.getTip());
					String content = domain.getContent().length() > 30 ? domain.getContent().substring(0, 27) + "..." : domain.getContent();
					holder.contentText.setText(content);
				}
			}
			else if ("my_calendar".equals(domain.getType()))
			{
				holder.tipText.setBackgroundResource(R.drawable.my_calendar);
				if (domain.getContent().equals("") && domain.getTip().equals(""))
				{
					holder.contentText.setVisibility(View.GONE);
					holder.titleText.setText(activity.getString(R.string.no_title));
				}
				else
				{
					holder.titleText.setVisibility(View.VISIBLE);
					holder.titleText.setText(domain.getTip());
					String content = domain.getContent().length() > 30 ? domain.getContent().substring(0, 27) + "..." : domain.getContent();
					holder.contentText.setText(content);
				}
			}
			else if ("ali_phone".equals(domain.getType()))
			{
				holder.tipText.setBackgroundResource(R.drawable.phone_calls);
				if (domain.getContent().equals("") && domain.getTip().equals(""))
				{
					holder.contentText.setVisibility(View.GONE);
					holder.titleText.setText(activity.getString(R.string.no_title));
				}
				else
				{
					holder.titleText.setVisibility(View.VISIBLE);
					holder.titleText.setText(domain.getTip());
					String content = domain.getContent().length() > 30 ? domain.getContent().substring(0, 27) + "..." : domain.getContent();
					holder.contentText.setText(content);
				}
			}
			// Items of a type with no branch above still reach here, so they get the badge and
			// click listener but keep the recycled background and texts. The badge appears only
			// for a positive count; zero or a negative count hides it.
			if (domain.getCount() > 0)
			{
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText(Integer.toString(domain.getCount()));
			}
			else
				holder.countText.setVisibility(View.GONE);

			holder.countText.setText(Integer.toString(domain.getCount()));

			// A new click listener on each bind ties the row to the item now shown, replacing the
			// one from the row's previous item.
			holder.container.setOnClickListener(new MessageItemClickListener(this, domain));
		}
	}



	/**
	 * 左滑处理事件
	 */
	class MessageFlingListener extends GestureDetector.SimpleOnGestureListener
	{

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// A fling counts when it travels more than 100 px leftward from its start and its
			// horizontal speed exceeds 200 px/s in either direction; for example, start x 300, end
			// x 150 and velocity -500 opens the approval screen.
			if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200)
			{
				Intent intent = new Intent(MessageListAdapter.this.getActivity(), ApproveTaskHomeActivity.class);
				MessageListAdapter.this.getActivity().startActivity(intent);
			}
			// Every fling is reported as handled, whether or not it opened anything.
			return true;
		}
	}

}
