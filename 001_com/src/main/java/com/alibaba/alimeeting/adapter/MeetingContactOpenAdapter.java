/*
 * Shows the live state of each meeting participant as a row with avatar, name, status icon and
 * status caption. getView loads the 50x50 photo through the shared image loader and maps the
 * person's call state code to an icon and text, picking the extension icon set when mode is -1.
 * Last, it gives the row of the current user, as organizer, a special icon. The adapter only reads
 * the shared persons list and has no listeners or selection state.
 */
package com.alibaba.alimeeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.alimeeting.bean.MeetingPerson;
import com.alibaba.alimeeting.view.CircleImageView;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Objects;

public class MeetingContactOpenAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MeetingPerson> persons;

    public MeetingContactOpenAdapter(Context context, ArrayList<MeetingPerson> persons) {
        this.context = context;
        this.persons = persons;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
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
    public View getView(int i, View view, ViewGroup parent) {
        ContactOpenViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_meeting_contact_open, null);
            viewHolder = new ContactOpenViewHolder();
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.meeting_person_icon);
            viewHolder.statusIcon = (ImageView) view.findViewById(R.id.meeting_person_status);
            viewHolder.nameView = (TextView) view.findViewById(R.id.meeting_person_name);
            viewHolder.statusText = (TextView) view.findViewById(R.id.meeting_person_status_cotent);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ContactOpenViewHolder) view.getTag();
        }
        MeetingPerson person = persons.get(i);
        String icon50Url = ServerConfig.serverUrl + "/photo/" + person.getEmplId() + ".50x50.jpg";
        // Unlike HorizonPersonAdapter, this lets the image loader fetch the photo when it is not
        // cached; a null token suffix becomes an empty string so the plain URL is used.
        ImageLoader.getInstance().displayImage(icon50Url + Objects.toString(ImageUtils.getAccessTokenSuffix(icon50Url), ""), viewHolder.avatar, XyjApplication.userLogoOptions);

        viewHolder.nameView.setText(person.getName());

        // State codes, per the captions set below: -1 waiting, 2 connecting, 0 connected, 1 hung
        // up, 3 muted. Only 0, 1 and 2 have separate extension icons, and any other code leaves
        // icon and caption unchanged.
        switch (person.getPosition()) {
            case -1:
                viewHolder.statusIcon.setImageResource(R.drawable.meeting_phone_init);
                viewHolder.statusText.setText("待接通");
                break;
            case 2:
                if(person.getMode() == -1){
                    viewHolder.statusIcon.setImageResource(R.drawable.meeting_extension_connecting);
                }else{
                    viewHolder.statusIcon.setImageResource(R.drawable.meeting_phone_connecting);
                }
                viewHolder.statusText.setText("接通中...");
                break;
            case 0:
                if(person.getMode() == -1){
                    viewHolder.statusIcon.setImageResource(R.drawable.meeting_extension_connect);
                }else{
                    viewHolder.statusIcon.setImageResource(R.drawable.meeting_phone_connect);
                }
                viewHolder.statusText.setText("已接通");
                break;
            case 1:
                if(person.getMode() == -1){
                    viewHolder.statusIcon.setImageResource(R.drawable.meeting_extension_decline);
                }else{
                    viewHolder.statusIcon.setImageResource(R.drawable.meeting_phone_decline);
                }
                viewHolder.statusText.setText("已挂断");
                break;
            case 3:
                viewHolder.statusIcon.setImageResource(R.drawable.meeting_mute);
                viewHolder.statusText.setText("静音");
                break;
            default:
                break;
        }
        // The emptiness check keeps a null id away from equals. When the id matches the current
        // user's encoded work id, the row is the organizer's and only the icon is replaced, so the
        // state caption still shows.
        if (!TextUtils.isEmpty(person.getEmplId()) && person.getEmplId().equals(XyjApplication.encodedWorkId)) {
            //发起人
            viewHolder.statusIcon.setImageResource(R.drawable.meeting_orgnizer);
        }
        return view;
    }

    static final class ContactOpenViewHolder {
        public CircleImageView avatar;
        public TextView nameView;
        public TextView statusText;
        public ImageView statusIcon;
    }
}
