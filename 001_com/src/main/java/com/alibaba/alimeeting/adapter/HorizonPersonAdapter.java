/*
 * Lists chosen meeting people as a row of avatar icons, where tapping an icon removes that person.
 * getView shows a placeholder, then swaps in a 50x50 photo only if the image loader's memory cache
 * already holds one; it never starts a download itself. Each icon gets a RemoveClickListener bound
 * to its position. That listener edits the shared persons list, refreshes the adapter and then
 * reports the person to the PersonRemovedListener set through setRemoveListener.
 */
package com.alibaba.alimeeting.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.alimeeting.bean.MeetingPerson;
import com.alibaba.work.android.R;
import com.alibaba.work.android.define.ServerConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizonPersonAdapter extends BaseAdapter {
    private Context context;
    ArrayList<MeetingPerson> persons;

    public HorizonPersonAdapter(ArrayList<MeetingPerson> persons, Context context) {
        this.persons = persons;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no items instead of failing.
        return persons != null ? persons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return persons != null ? persons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HorizonViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_meeting_person_horizon, null);
            viewHolder = new HorizonViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.choose_person_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HorizonViewHolder) view.getTag();
        }
        MeetingPerson meetingPerson = persons.get(position);
        String workId = meetingPerson.getEmplId();
        //头像
        String icon50Url = ServerConfig.serverUrl + "/photo/" + workId + ".50x50.jpg";
        // The placeholder is set first on every bind, so a recycled view never keeps the previous
        // person's photo when this person's photo is not cached.
        viewHolder.icon.setImageResource(R.drawable.work_user_logo_holder_2x);
        List<Bitmap> cachedIconBitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(icon50Url, ImageLoader.getInstance().getMemoryCache());
        if (cachedIconBitmaps != null && cachedIconBitmaps.size() > 0) {
            // Several cached sizes may match the URI; the first one found is used.
            viewHolder.icon.setImageBitmap(cachedIconBitmaps.get(0));
        }
        viewHolder.icon.setOnClickListener(new RemoveClickListener(this, position, meetingPerson));
        return view;
    }

    static final class HorizonViewHolder {
        ImageView icon;
    }

    /**
     * Read directly by RemoveClickListener; while it is null, removals still happen but nobody is
     * told.
     */
    PersonRemovedListener removeListener;

    public void setRemoveListener(PersonRemovedListener removeListener) {
        this.removeListener = removeListener;
    }

    public interface PersonRemovedListener {
        void onRemoved(MeetingPerson person);
    }
}
