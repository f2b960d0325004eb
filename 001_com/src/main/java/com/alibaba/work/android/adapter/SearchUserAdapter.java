/*
 * Binds SearchUserItem rows for a user search list with name, department, avatar and two action
 * buttons. getView reuses rows through a holder, formats each item, and wires a
 * PhoneCallClickListener to the call button and a MentionPostClickListener to the at button.
 * getCount and getItem only delegate to the base adapter.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.report.SearchUserItem;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Objects;

public class SearchUserAdapter extends BaseListAdapter<SearchUserItem>
{
	public SearchUserAdapter(Activity activity, List<SearchUserItem> list)
	{
		super(activity, list);
	}



	static class SearchUserViewHolder
	{
		ImageView	avatar;
		TextView	nameText;
		TextView	deptText;
		ImageView	callButton;
		ImageView	atButton;
	}



	@Override
	public int getCount()
	{
		return super.getCount();
	}



	@Override
	public Object getItem(int position)
	{
		return super.getItem(position);
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SearchUserViewHolder holder = new SearchUserViewHolder();
		View view = null;
		if (null == convertView)
		{
			view = activity.getLayoutInflater().inflate(R.layout.work_common_at_chooser_list_item, null);
			holder.avatar = (ImageView) view.findViewById(R.id.imgbtn_wall_item_userLogo);
			holder.nameText = (TextView) view.findViewById(R.id.txt_wall_item_userName);
			holder.deptText = (TextView) view.findViewById(R.id.txt_wall_item_dept);
			holder.callButton = (ImageView) view.findViewById(R.id.contact_item_call);
			holder.atButton = (ImageView) view.findViewById(R.id.contact_item_at);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (SearchUserViewHolder) view.getTag();
		}
		// A position outside the list, a null list or a null item leaves a reused row with its old
		// content.
		if (null != items && position < items.size() && position >= 0)
		{

			SearchUserItem domain = items.get(position);
			if (null != domain)
			{
				// Any exception while binding is printed, and the row stays as far as binding got.
				try
				{
					String name = domain.getName();
					String nickNameCn = domain.getNickNameCn();
					String emplId = domain.getEmplId();
					String deptDesc = domain.getDeptDesc();
					StringBuffer nameBuffer = new StringBuffer();
					// The label reads name, then "(nickname)" if one is set, then "-" and the id:
					// name "A", nickname "B" and id "42" give "A(B)-42". A null name is appended
					// as the text "null".
					nameBuffer.append(name);
					if (null != nickNameCn && nickNameCn.length() > 0)
					{
						nameBuffer.append("(" + nickNameCn + ")");
					}
					nameBuffer.append("-").append(emplId);
					holder.nameText.setText(nameBuffer.toString());
					holder.deptText.setText(deptDesc);
					holder.avatar.setImageResource(R.drawable.avatar50_50);
					// The avatar URL is built from the employee id as photoUrl/id.50x50.jpg,
					// normalized, then suffixed with the access-token part, which becomes empty
					// when the helper returns null.
					String userLogoUrl = domain.getEmplId();
					if (null != userLogoUrl && userLogoUrl.length() > 0)
					{
						userLogoUrl = ImageUtils.normalizeUrlScheme(ServerConfig.photoUrl + "/" + userLogoUrl + ".50x50.jpg");
						ImageLoader.getInstance().displayImage(userLogoUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(userLogoUrl), ""), holder.avatar,
								XyjApplication.albumOptions);
					}

					String phonenumber = domain.getMobilePhone();
					if (!TextUtils.isEmpty(phonenumber))
					{
						holder.callButton.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.callButton.setVisibility(View.GONE);
					}
					// The call listener is attached even when the button is hidden, so its number
					// can be null or empty.
					holder.callButton.setOnClickListener(new PhoneCallClickListener(this, phonenumber));
					// The mention uses the plain name, not the nickname-decorated label.
					holder.atButton.setOnClickListener(new MentionPostClickListener(this, name, emplId));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}


		return view;
	}
}
