/*
 * Lists rating comments and lets the current user cancel their own. Each bind attaches a delete
 * listener and a name listener. The delete path runs through a confirmation dialog and a network
 * callback, and these use this adapter's context, items, progress dialog and deleted flag
 * directly.
 */
package com.alibaba.work.android.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.net.model.entity.ZhimaComment;

import java.util.List;

public class ZhimaCommentAdapter extends BaseAdapter {
	
	List<ZhimaComment> items;
	/**
	 * Set by the delete callback after a successful removal and exposed through isDeleted, so a
	 * caller can tell whether the list changed.
	 */
	boolean deleted = false;

	Context context;

	/**
	 * Shared by every cancel request: the callback shows it on start and dismisses it on finish.
	 */
	ProgressDialog progressDialog;
	
	public ZhimaCommentAdapter(Context context, List<ZhimaComment> items) {
		this.context = context;
		this.items = items;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在取消评分，请稍候！");
	}
	
	public boolean isDeleted() {
		return deleted;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.aliway_more_zhima_adapter_item, null);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.pointText = (TextView) convertView.findViewById(R.id.tv_point);
			holder.recordText = (TextView) convertView.findViewById(R.id.tv_record);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ZhimaComment item = (ZhimaComment) getItem(position);
		holder.nameText.setText(item.getName());
		holder.timeText.setText(item.getTime());
		holder.pointText.setText(item.getPoint());
		holder.recordText.setText(item.getRecord());
		// The delete button appears only on rows whose work id equals the application's
		// encodedWorkId.
		if (XyjApplication.encodedWorkId.equals(item.getWorkId())) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
		// The row position is stored in the tag so the delete listener reads the current position
		// when clicked. New listeners replace those left on a recycled view by its previous item.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, holder, item));
		holder.nameText.setOnClickListener(new PersonalInfoClickListener(this, item));
		return convertView;
	}

	class ViewHolder {
		ImageView deleteButton;
		TextView nameText;
		TextView timeText;
		TextView pointText;
		TextView recordText;
	}
}
