/*
 * Supplies a list with one row per call record, reusing inflated rows through a view holder kept
 * in each row's tag. getView fills a row with the person's avatar, display name, number, a
 * relative call time and an icon for the call direction. It also attaches a
 * PersonalInfoClickListener, so tapping the avatar opens that person's profile. The list passed in
 * is stored as is, and a null list makes the adapter empty.
 */
package com.alibaba.phone.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.phone.bean.ContactRecord;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CallRecordAdapter extends BaseAdapter {
	
	private ArrayList<ContactRecord> records;
	/**
	 * Package-private so that PersonalInfoClickListener can start its activity with this context.
	 */
	Context context;
	public CallRecordAdapter(Context context, ArrayList<ContactRecord> persons) {
		this.context = context;
		this.records = persons;
		
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows zero rows.
		return (this.records == null ? 0 : this.records.size());
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}
	
	public ContactRecord getRecord(int position) {
		// Returns null when no list was given; otherwise the index must lie in 0..size-1 or
		// ArrayList throws.
		return this.records == null ? null : this.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CallRecordViewHolder holder = null;
		
		// On first use of a row, inflate the layout, look up its child views once and keep them in
		// a holder tagged on the view, so reused rows skip findViewById.
		if (convertView == null) {
			
			holder = new CallRecordViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_contact_record, null);
			holder.callTimeView = (TextView) convertView.findViewById(
					R.id.contact_call_time);
			holder.callTypeView = (ImageView) convertView.findViewById(
					R.id.contact_call_type);
			holder.avatarView = (ImageView) convertView.findViewById(
					R.id.contact_person_icon);
			holder.nameView = (TextView) convertView.findViewById(
					R.id.contact_person_name);
			holder.phoneView = (TextView) convertView.findViewById(
					R.id.contact_person_phone_num);
			
			convertView.setTag(holder);

		} else {

			// A recycled row still shows the previous record, so every field below is set again
			// for this position.
			holder = (CallRecordViewHolder) convertView.getTag();

		}
		
		ContactRecord aRecord = getRecord(position);
		
		holder.nameView.setTextColor(context.getResources().getColor(R.color.phone_black));
		holder.phoneView.setTextColor(context.getResources().getColor(R.color.title_descripte));
		
		// The placeholder goes in first so a recycled row does not show the previous person's
		// photo while the new one loads. For an employeeId of 123 the URL becomes serverUrl +
		// "/photo/123.50x50.jpg".
		holder.avatarView.setImageResource(R.drawable.work_user_logo_holder_2x);
		ImageLoader.getInstance().displayImage(ServerConfig.serverUrl + "/photo/" +
				aRecord.employeeId+".50x50.jpg", holder.avatarView,
				XyjApplication.userLogoOptions);
		
		// A new listener on each bind ties the tap to this position's record, not to the record
		// the row showed before.
		holder.avatarView.setOnClickListener(new PersonalInfoClickListener(this, aRecord));

		// With a nickname the text reads name(nickname): name Li with nickname Ace gives
		// "Li(Ace)". An empty or null nickname shows the name alone.
		String displayName = TextUtils.isEmpty(aRecord.nickname) ? aRecord.name : String.format("%s(%s)", aRecord.name, aRecord.nickname);
		holder.nameView.setText(displayName);
		holder.phoneView.setText(aRecord.callNumber);
		// Stays empty when callDate is empty or does not parse as yyyy-MM-dd HH:mm:ss, which also
		// clears a time left on a recycled row. A parse failure is only logged.
		String time = "";
		try {
			if(!TextUtils.isEmpty(aRecord.callDate))
				time = DateUtils.formatRelativeTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(aRecord.callDate));
		} catch (ParseException e) {
			Log.e(getClass().getSimpleName(), e.getMessage(), e);
		}
		holder.callTimeView.setText(time);
		// Direction is matched case-insensitively. "callin" picks voice_calls and "CALLOUT" picks
		// voice_dial; any other value, null included, picks voice_dial_missed.
		if("CallIn".equalsIgnoreCase(aRecord.direction)){
			holder.callTypeView.setImageResource(R.drawable.voice_calls);
		}else if("CallOut".equalsIgnoreCase(aRecord.direction)){
			holder.callTypeView.setImageResource(R.drawable.voice_dial);
		}else{
			holder.callTypeView.setImageResource(R.drawable.voice_dial_missed);
		}

		return convertView;
	}

	/**
	 * Holds a row's child views, found once at inflation; each row view keeps its own instance in
	 * its tag.
	 */
	static final class CallRecordViewHolder {
		public ImageView avatarView;
		public TextView nameView;
		public TextView phoneView;
		public ImageView callTypeView;
		public TextView callTimeView;
	}

}
