/*
 * Binds SearchUserItem rows for a multi-select user picker. getView reuses rows through a holder,
 * shows "name (nickname)" with department and avatar, and sets the checkbox from the SelectedUsers
 * object passed to the constructor. The adapter only reads that selection and attaches no listener
 * to the checkbox.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.report.SearchUserItem;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.WorkCommonUserPickerActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Objects;

public class UserPickerAdapter extends BaseListAdapter<SearchUserItem>
{
	/**
	 * Queried on every bind through contains(emplId); the checkbox mirrors its answer.
	 */
	private WorkCommonUserPickerActivity.SelectedUsers	listener;

	public UserPickerAdapter(Activity activity, List<SearchUserItem> list, WorkCommonUserPickerActivity.SelectedUsers selectedListener)
	{
		super(activity, list);
		listener = selectedListener;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		UserPickerViewHolder holder = new UserPickerViewHolder();
		View view = null;
		if (null == convertView)
		{
			view = activity.getLayoutInflater().inflate(R.layout.work_common_user_picker_list_item, null);
			holder.avatar = (ImageView) view.findViewById(R.id.imgbtn_wall_item_userLogo);
			holder.nameText = (TextView) view.findViewById(R.id.txt_wall_item_userName);
			holder.deptText = (TextView) view.findViewById(R.id.txt_wall_item_dept);
			holder.checkBox = (CheckBox) view.findViewById(R.id.ckbIsPicked);
			holder.checkBox.setChecked(false);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (UserPickerViewHolder) view.getTag();
		}
		// An invalid position, a null list or a null item leaves a recycled row showing its
		// previous user.
		if (null != items && position < items.size() && position >= 0)
		{

			SearchUserItem item = items.get(position);
			if (null != item)
			{
				// Any exception is printed, and the row keeps whatever was bound before it was
				// thrown.
				try
				{
					String name = item.getName();
					String nickNameCn = item.getNickNameCn();
					String emplId = item.getEmplId();
					String deptDesc = item.getDeptDesc();
					StringBuffer nameBuffer = new StringBuffer();
					nameBuffer.append(name);
					if (null != nickNameCn && nickNameCn.length() > 0)
					{
						// Unlike the search list, the label has a space before the nickname and no
						// employee id: name "A" with nickname "B" shows "A (B)".
						nameBuffer.append(" (" + nickNameCn + ")");
					}
					holder.nameText.setText(nameBuffer.toString());
					holder.deptText.setText(deptDesc);
					holder.avatar.setImageResource(R.drawable.avatar50_50);
					// The check state is set on every bind in both directions, so a recycled row
					// does not carry another user's tick.
					if (listener.contains(emplId))
					{
						holder.checkBox.setChecked(true);
					}
					else
					{
						holder.checkBox.setChecked(false);
					}
					String userLogoUrl = item.getEmplId();
					// Ids containing "@" skip the image load and keep the placeholder avatar.
					// Other ids build photoUrl/id.50x50.jpg with the access-token suffix, which is
					// empty when the helper returns null.
					if (null != userLogoUrl && userLogoUrl.length() > 0 && !userLogoUrl.contains("@"))
					{
						userLogoUrl = ImageUtils.normalizeUrlScheme(ServerConfig.photoUrl + "/" + userLogoUrl + ".50x50.jpg");
						ImageLoader.getInstance().displayImage(userLogoUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(userLogoUrl), ""), holder.avatar,
								XyjApplication.userLogoOptions);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}


		return view;
	}



	public static class UserPickerViewHolder
	{
		public ImageView	avatar;
		public TextView		nameText;
		public TextView		deptText;
		public CheckBox		checkBox;
	}
}
