/*
 * Feeds a contact search list, binding each PhoneSearchContact to a reused row that shows a name,
 * an avatar, and either one number or a block of up to three numbers. Contacts of type "local"
 * carry plain numbers, while other contacts carry "type,number" entries split into an extension
 * slot and a mobile slot. A "remote" contact's photo is loaded from a URL through ImageLoader, and
 * any other type reads its photo from a content URI through MediaStore. Each number gets its own
 * listener class that runs the registered OnItemActionListener before calling CallHelper, and
 * tapping the avatar opens the profile through SearchContactClickListener.
 */
package com.alibaba.phone.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.phone.bean.PhoneSearchContact;
import com.alibaba.phone.widget.CornerBitmapDrawable;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class SearchContactAdapter extends BaseAdapter {
	private static final String TAG = SearchContactAdapter.class.getSimpleName();
	private ArrayList<PhoneSearchContact> contacts;
	 /**
	  * Package-private like callback, so the listener classes in this package can read it when
	  * dialling or opening a profile.
	  */
	 Context context;
	 /**
	  * Null until setCallback is called; each number listener checks it before use.
	  */
	 OnItemActionListener callback;
	 /**
	  * Fired by a number listener just before it dials or shows call options.
	  */
	 public interface OnItemActionListener{ 
    	 void onClicked();
	 }
	/**
	 * The list is stored as given and must be non-null, because getCount and getContact use it
	 * without a check.
	 */
	public SearchContactAdapter(Context context, ArrayList<PhoneSearchContact> contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	public PhoneSearchContact getContact(int position) {
		return this.contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * InflateParams is suppressed because rows are inflated with a null parent.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SearchContactViewHolder holder = null;

		if (convertView == null) {

			holder = new SearchContactViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_contact, null);
			holder.callTypeView = (TextView) convertView.findViewById(R.id.contact_call_time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_person_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_person_name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.contact_person_phone_num);

			holder.multiNumberLayout = (RelativeLayout) convertView.findViewById(R.id.multiple_phone_num);
			holder.phoneNum1View = (TextView) convertView.findViewById(R.id.contact_phone_num1);
			holder.phoneNum2View = (TextView) convertView.findViewById(R.id.contact_phone_num2);
			holder.phoneNum3View = (TextView) convertView.findViewById(R.id.contact_phone_num3);
			
			holder.phoneNum1TypeView = (TextView) convertView.findViewById(R.id.contact_phone_num1_type);
			holder.phoneNum2TypeView = (TextView) convertView.findViewById(R.id.contact_phone_num2_type);
			holder.phoneNum3TypeView = (TextView) convertView.findViewById(R.id.contact_phone_num3_type);
			
			holder.dividerView = convertView.findViewById(R.id.contact_diver2);

			convertView.setTag(holder);

		} else {

			// A recycled row may still show a third number, its divider or an old type label.
			// These are hidden or blanked here so that a contact with fewer numbers does not
			// inherit them.
			holder = (SearchContactViewHolder) convertView.getTag();
			holder.dividerView.setVisibility(View.GONE);
			holder.phoneNum3View.setVisibility(View.GONE);
			holder.phoneNum3TypeView.setVisibility(View.GONE);
			holder.callTypeView.setText("");
		}

		final PhoneSearchContact aContact = contacts.get(position);
		
		ArrayList<String> numbers = aContact.phoneNumList;
		
		// Two or more numbers switch the row to the multi-number block; a null list, or one with
		// zero or one entries, uses the single phoneView.
		if (numbers != null && numbers.size()>1 ) {
			holder.phoneView.setVisibility(View.GONE);
			holder.callTypeView.setVisibility(View.GONE);
			holder.multiNumberLayout.setVisibility(View.VISIBLE);
			
			// Local numbers fill slots by index. Slots 1 and 2 are always overwritten, because
			// this branch has at least two numbers.
			if("local".equals(aContact.contactType)){
				String phoneNum;
				int iSize = numbers.size();
				for (int i = 0; i <iSize; i++) {
					phoneNum = numbers.get(i);
					// Only indexes 0 to 2 have a slot, so a fourth number and any after it are not
					// shown. Slot 3 and its divider become visible only in case 2, when there are
					// three or more numbers.
					switch(i){
						case 0:
							holder.phoneNum1View.setText(phoneNum);
							holder.phoneNum1TypeView.setText("本地");
							holder.phoneNum1View.setOnClickListener(
									new LocalPhoneClickListener(this, phoneNum));
							break;
						case 1:
							holder.phoneNum2View.setText(phoneNum);
							holder.phoneNum2TypeView.setText("本地");
							holder.phoneNum2View.setOnClickListener(
									new SecondLocalPhoneClickListener(this, phoneNum));
							break;
						case 2:
							holder.phoneNum3View.setText(phoneNum);
							holder.phoneNum3TypeView.setText("本地");
							holder.phoneNum3View.setOnClickListener(
									new ThirdLocalPhoneClickListener(this, phoneNum));
							holder.dividerView.setVisibility(View.VISIBLE);
							holder.phoneNum3View.setVisibility(View.VISIBLE);
							holder.phoneNum3TypeView.setVisibility(View.VISIBLE);
							break;
					}
				}
			}else{
				// remote entries are stored as "type,number"
				holder.phoneNum1View.setText("");
				holder.phoneNum1TypeView.setText("");
				holder.phoneNum1View.setOnClickListener(null);
				holder.phoneNum2View.setText("");
				holder.phoneNum2TypeView.setText("");
				holder.phoneNum2View.setOnClickListener(null);
				// Slots 1 and 2 were blanked above, so a kind with no entry stays empty on a
				// recycled row. An entry goes to slot 1 if its type is remoteExtension and to slot
				// 2 otherwise, so the last entry of each kind wins. For example,
				// ["remoteExtension,1234", "work,5678"] shows 1234 labelled 分机 and 5678 labelled
				// 手机.
				for(int i = 0; i<numbers.size(); i++){
					String[] temp = numbers.get(i).split(",");
					// split drops trailing empty strings, so "remoteExtension," yields one part
					// and is skipped, just like "1234" or "a,b,c".
					if(temp == null || temp.length != 2){
						continue;
					}
					String phoneNum = temp[1];
					if("remoteExtension".equals(temp[0])){
						holder.phoneNum1View.setText(phoneNum);
						holder.phoneNum1TypeView.setText("分机");
						holder.phoneNum1View.setOnClickListener(
								new ExtensionPhoneClickListener(this, phoneNum));
					}else{
						holder.phoneNum2View.setText(temp[1]);
						holder.phoneNum2TypeView.setText("手机");
						holder.phoneNum2View.setOnClickListener(
								new MobilePhoneClickListener(this, phoneNum));
					}
				}
			}
		} else {
			// Single-number layout: only phoneView and its type label are shown.
			holder.multiNumberLayout.setVisibility(View.GONE);
			holder.phoneView.setVisibility(View.VISIBLE);
			holder.callTypeView.setVisibility(View.VISIBLE);
			// numbers must hold an entry here, since index 0 is read without a check; it is shown
			// with the 本地 label.
			if("local".equals(aContact.contactType)){
				String phoneNum = numbers.get(0);
				holder.callTypeView.setText("本地");
				holder.phoneView.setText(numbers.get(0));
				holder.phoneView.setOnClickListener(new SingleLocalPhoneClickListener(this, phoneNum));
			}else{
				// Text and listener are cleared first, so a null, empty or malformed list leaves
				// phoneView blank and inert instead of showing a recycled row's number.
				holder.phoneView.setText("");
				holder.phoneView.setOnClickListener(null);
				if(numbers != null && numbers.size() > 0) {
					for(int i = 0; i<numbers.size(); i++){
						String[] temp = numbers.get(i).split(",");
						if(temp == null || temp.length != 2){
							continue;
						}
						String phoneNum = temp[1];
						// Same split rule as the multi-number case, but the single slot takes
						// whichever kind the entry is.
						if("remoteExtension".equals(temp[0])){
							holder.phoneView.setText(phoneNum);
							holder.callTypeView.setText("分机");
							holder.phoneView.setOnClickListener(new SingleExtensionPhoneClickListener(this, phoneNum));
						}else{
							holder.phoneView.setText(temp[1]);
							holder.callTypeView.setText("手机");
							holder.phoneView.setOnClickListener(new SingleMobilePhoneClickListener(this, phoneNum));
						}
					}
				}	
			}
		}

		// The placeholder goes in first, so the previous contact's photo is not left on a recycled
		// row while a new one loads or when none exists.
		holder.avatarView.setImageResource(R.drawable.work_user_logo_holder_2x);
		holder.avatarView.setOnClickListener(new SearchContactClickListener(this, aContact));
		// Only contactType "remote" loads from a URL; any other type goes to the MediaStore
		// branch. Objects.toString turns a null token suffix into "", leaving the URL unchanged.
		if ("remote".equals(aContact.contactType)) {
			ImageLoader.getInstance().displayImage(
					aContact.personIconUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(aContact.personIconUrl), ""),
					holder.avatarView, XyjApplication.userLogoOptions);
		} else {
			if (aContact.localPersonIconUrl != null) {
				try {
					// Reads the full bitmap from the content URI, then scales it to a square whose
					// side is 50dp converted to pixels by AndroidUtils.dpToPx.
					Bitmap orgPhoto = MediaStore.Images.Media.getBitmap(
							context.getContentResolver(), aContact.localPersonIconUrl);
					Bitmap thumbPhoto = Bitmap.createScaledBitmap(orgPhoto,
							AndroidUtils.dpToPx(context, 50.0F),
							AndroidUtils.dpToPx(context, 50.0F), true);
					// createScaledBitmap can return the source itself when the size already
					// matches, so the original is recycled only when a separate thumbnail was
					// made.
					if (null != orgPhoto && orgPhoto != thumbPhoto) {
						orgPhoto.recycle();
					}

					holder.avatarView.setImageDrawable(new CornerBitmapDrawable(
							thumbPhoto, 10, 0));
				} catch (FileNotFoundException e) {
					// On a read failure the error is only logged and the row keeps the placeholder
					// set above.
					Log.e(TAG, e.getMessage(), e);
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			} else {
				holder.avatarView.setImageResource(R.drawable.work_user_logo_holder_2x);
			}

		}
		
		holder.nameView.setText(aContact.displayName);
		
		return convertView;
	}
	/**
	 * Registers the listener fired before each call; passing null stops the notifications.
	 */
	public void setCallback(OnItemActionListener callback) {
		this.callback = callback;
	}
	


	/**
	 * Slot 1 holds the first local or the extension number, slot 2 the second local or the mobile
	 * number, and slot 3 only a third local number.
	 */
	static final class SearchContactViewHolder {
		public ImageView avatarView;
		public TextView nameView;
		public TextView phoneView;
		public TextView callTypeView;

		public RelativeLayout multiNumberLayout;

		public TextView phoneNum1View;
		public TextView phoneNum2View;
		public TextView phoneNum3View;

		public TextView phoneNum1TypeView;
		public TextView phoneNum2TypeView;
		public TextView phoneNum3TypeView;
		
		public View dividerView;

	}

}
