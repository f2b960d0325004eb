/*
 * Binds a checkable list of meeting contact numbers, where one person may appear in several rows,
 * one per phone extension. getView fills each row from its MeetingPerson: call state text, avatar
 * and name only for selected people, a phone type label, and a check box that is disabled while
 * the person is in a call or waiting. Tapping a row (ItemClickListener) or its box
 * (CheckedChangeListener) first flips the person's checked flag and then calls updateSelection.
 * updateSelection keeps the checks consistent across rows, rebinds the list and reports the person
 * to the SelectionListener.
 */
package com.alibaba.alimeeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.alimeeting.bean.MeetingPerson;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Objects;

public class MeetingContactAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MeetingPerson> persons;
    private SelectionListener selectionListener;

    public MeetingContactAdapter(Context context, ArrayList<MeetingPerson> persons) {
        this.context = context;
        this.persons = persons;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return persons != null ? persons.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return persons != null ? persons.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ContactViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ContactViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_meeting_contact, null);
            viewHolder.avatar = (ImageView) view.findViewById(R.id.contact_person_icon);
            viewHolder.nameView = (TextView) view.findViewById(R.id.contact_person_name);
            viewHolder.statusView = (TextView) view.findViewById(R.id.contact_person_phone_status);
            viewHolder.phoneTypeView = (TextView) view.findViewById(R.id.meeting_phone_type);
            viewHolder.shortDivider = view.findViewById(R.id.contact_diver_short);
            viewHolder.divider = view.findViewById(R.id.contact_diver);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.meeting_phone);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) view.getTag();
        }
        // getItem returns null only for a null list, and getCount is then zero, so no row is bound
        // with a null person.
        final MeetingPerson person = (MeetingPerson) getItem(position);
        boolean checkBoxEnabled = true;
        // Call state codes: -1 hides the status text, 0 and 2 show in-call and waiting text and
        // lock the check box, and 1 shows hung-up text with the box still usable.
        switch (person.getPosition()) {
            case -1:
                viewHolder.statusView.setVisibility(View.GONE);
                break;
            case 0://1:挂断 || 0:接通
                viewHolder.statusView.setText("通话中");
                viewHolder.statusView.setVisibility(View.VISIBLE);
                checkBoxEnabled = false;
                break;
            case 2:
                viewHolder.statusView.setText("待接通");
                viewHolder.statusView.setVisibility(View.VISIBLE);
                checkBoxEnabled = false;
                break;
            case 1:
                viewHolder.statusView.setText("已挂断");
                viewHolder.statusView.setVisibility(View.VISIBLE);
                break;
        }
        // Visibility set here overrides what the state switch chose, so an unselected person shows
        // only number and type; the avatar is INVISIBLE to keep its space while name and status
        // collapse.
        if (!person.isSelected()) {
            viewHolder.avatar.setVisibility(View.INVISIBLE);
            viewHolder.nameView.setVisibility(View.GONE);
            viewHolder.statusView.setVisibility(View.GONE);
        } else {
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setText(person.getName());
            String icon50Url = ServerConfig.serverUrl + "/photo/" + person.getEmplId() + ".50x50.jpg";
            // A null access-token suffix becomes an empty string, so the bare photo URL is
            // requested.
            ImageLoader.getInstance().displayImage(icon50Url + Objects.toString(ImageUtils.getAccessTokenSuffix(icon50Url), ""), viewHolder.avatar, XyjApplication.userLogoOptions);
        }
        viewHolder.checkBox.setEnabled(checkBoxEnabled);
        viewHolder.checkBox.setText(person.getPhoneExtension());
        //0=手机，1=本地，-1=分机，
        switch (person.getMode()) {
            case 1:
                viewHolder.phoneTypeView.setText("本地");
                break;
            case -1:
                viewHolder.phoneTypeView.setText("分机");
                break;
            case 0:
                viewHolder.phoneTypeView.setText("手机");
                break;
        }
        // Enabled people get the full-width divider and others the short one; both are set every
        // time because views are recycled.
        if (person.isEnabled()) {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.shortDivider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.shortDivider.setVisibility(View.VISIBLE);
        }

        //更新多号的选中
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // The click listener is rebuilt on each bind so it always refers to the person and
        // position now shown.
        view.setOnClickListener(new ItemClickListener(this, person, position));
        // The check box listener is cleared before setChecked, so a recycled check box never writes into
        // the previous row's person, and the new one is set afterwards, so binding does not run
        // updateSelection.
        viewHolder.checkBox.setChecked(person.isChecked());
        viewHolder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, person, position));
        return view;
    }

    /**
     * Called after the person's checked flag has already changed; the flag passed in is that new
     * state. On check, rows with the same name but another extension are unchecked, so one number
     * per name stays chosen, and rows with the same non-empty extension are checked too. Example:
     * A(name X, ext 100), B(X, 200), C(Y, 100); checking A unchecks B and checks C, while A stays
     * checked. Unchecking changes no other row.
     */
    final void updateSelection(int position, boolean dispatchListener) {
        MeetingPerson currentPerson = persons.get(position);
        if (dispatchListener) {
            for (MeetingPerson person : persons) {
                if (person.getName().equals(currentPerson.getName())) {
                    if (!(TextUtils.isEmpty(person.getPhoneExtension()) && TextUtils.isEmpty(currentPerson.getPhoneExtension()))
                            && !person.getPhoneExtension().equals(currentPerson.getPhoneExtension())) {
                        person.setChecked(false);
                    }
                }
                if (currentPerson.isChecked() && !TextUtils.isEmpty(person.getPhoneExtension()) && !TextUtils.isEmpty(currentPerson.getPhoneExtension())) {
                    if (person.getPhoneExtension().equals(currentPerson.getPhoneExtension())) {
                        person.setChecked(true);
                    }
                }
            }
        }
        // The refresh runs even when nothing propagated, so the check boxes rebind to the new
        // flags; the listener then gets the tapped person whether it was checked or unchecked.
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelected(currentPerson);
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        void onSelected(MeetingPerson person);
    }

    static final class ContactViewHolder {
        public ImageView avatar;
        public TextView nameView;
        public TextView statusView;
        public CheckBox checkBox;
        public TextView phoneTypeView;
        public View shortDivider;
        public View divider;
    }
}
