/*
 * Binds ShareEntity rows for a friend list and answers section lookups for a fast-scroll index.
 * getView inflates or reuses a row, shows "displayName-emplId", and loads a 50x50 avatar keyed by
 * the employee id. Of the three SectionIndexer methods, only getPositionForSection does real work,
 * by scanning items by their letter field.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.sharefriend.ShareEntity;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Objects;

public class FriendListAdapter extends BaseListAdapter<ShareEntity> implements SectionIndexer
{

	public FriendListAdapter(Activity activity, List<ShareEntity> list)
	{
		super(activity, list);
	}



	public static class FriendViewHolder
	{
		public ImageView	avatar;
		TextView			nameText;
		String				emplId;
		String				displayText;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh holder is built on every call but is filled only when a row is inflated; a
		// reused row swaps in the holder kept in its tag.
		FriendViewHolder holder = new FriendViewHolder();
		View view = null;
		if (null == convertView)
		{
			view = activity.getLayoutInflater().inflate(R.layout.work_friend_list_item, null);
			holder.avatar = (ImageView) view.findViewById(R.id.imgbtn_wall_item_userLogo);
			holder.nameText = (TextView) view.findViewById(R.id.txt_wall_item_userName);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (FriendViewHolder) view.getTag();
		}
		ShareEntity domain = items.get(position);

		// A null entry leaves a reused row showing its previous texts and avatar.
		if (null != domain)
		{
			String name = domain.getDisplayName();
			String emplId = domain.getEmplId();
			StringBuffer nameBuffer = new StringBuffer();
			nameBuffer.append(name);
			nameBuffer.append("-").append(emplId);
			holder.nameText.setText(nameBuffer.toString());
			// The placeholder is set first, so a recycled row does not keep the previous friend's
			// image while the new one loads.
			holder.avatar.setImageResource(R.drawable.work_user_logo_holder_2x);

			if (emplId != null && emplId.length() > 0)
			{
				String userLogoUrl = ImageUtils.normalizeUrlScheme(ServerConfig.photoUrl + "/" + emplId + ".50x50.jpg");
				ImageLoader.getInstance().displayImage(userLogoUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(userLogoUrl), ""), holder.avatar,
						XyjApplication.userLogoOptions);
			}


			if (emplId != null)
				holder.avatar.setTag(emplId);
			holder.emplId = emplId;
			holder.displayText = name + "(" + emplId + ")";
		}
		return view;
	}



	@Override
	public Object[] getSections()
	{
		return null;
	}



	@Override
	public int getSectionForPosition(int position)
	{
		return 0;
	}



	@Override
	public int getPositionForSection(int section)
	{
		// '!' maps to position 0. Otherwise, the first item whose letter starts with the section
		// char, compared upper-cased, yields its index plus one: with letters "a" and "b" and
		// section 'B', the result is 2. No match gives -1.
		if (section == '!')
		{
			return 0;
		}
		else
		{
			for (int i = 0; i < getCount(); i++)
			{
				String l = items.get(i).getLetter();
				if (!TextUtils.isEmpty(l))
				{
					char firstChar = l.toUpperCase().charAt(0);
					if (firstChar == section)
					{
						return i + 1;
					}
				}

			}
		}
		return -1;
	}
}
