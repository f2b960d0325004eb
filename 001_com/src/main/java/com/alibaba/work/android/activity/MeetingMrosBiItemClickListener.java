/*
 * Opens the booking-time screen for the clicked entry of activity.roomData. It passes the entry's
 * name and id, the activity's date, flag 0 and the entry's existing bookings. Each booking in
 * "BiList" becomes a SharePayload, with the subscriber in url, the begin time in title and the end
 * time in content. The screen is started for a result with request code 0.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.model.SharePayload;

import java.util.ArrayList;

import org.b.a.h;

class MeetingMrosBiItemClickListener implements AdapterView.OnItemClickListener {
    final MeetingMrosActivity activity;

    MeetingMrosBiItemClickListener(MeetingMrosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, MeetingBookTimeActivity.class);
        h room;
        try {
            // The casts to h sit inside the try, so a ClassCastException ends the click the same
            // way a bad value does.
            room = (h) activity.roomData.a_(position);
            h infoList = (h) room.d("BiList");
            int len = infoList.a_();
            ArrayList<SharePayload> arrayBookingInfo = new ArrayList<SharePayload>();
            for (int j = 0; j < len; j++) {
                h booking = (h) infoList.a_(j);
                SharePayload sharePayload = new SharePayload();
                String date = booking.d("bookTimeBegin").toString();
                // The value is split on 'T' and cut at its last colon, so "aT09:30:00" gives the
                // title "09:30". A value with no 'T' or no colon throws an index exception, which
                // the catch below handles.
                String[] date1 = date.split("T");
                date1[1] = date1[1].substring(0, date1[1].lastIndexOf(":"));
                String date2 = booking.d("bookTimeEnd").toString();
                String end[] = date2.split("T");
                end[1] = end[1].substring(0, end[1].lastIndexOf(":"));
                // If d returns null for a key, toString throws a NullPointerException, which is
                // also caught below.
                sharePayload.setUrl(booking.d("subscriber").toString());
                sharePayload.setTitle(date1[1]);
                sharePayload.setContent(end[1]);
                arrayBookingInfo.add(sharePayload);
            }
            Bundle bundle = new Bundle();
            bundle.putString(MeetingMrosActivity.KEY_NAME, room.d("name").toString());
            bundle.putString(MeetingMrosActivity.KEY_ID, room.d("id").toString());
            bundle.putString("date", activity.date);
            bundle.putSerializable(MeetingMrosActivity.KEY_ARRAY_BOOKING_INFO, arrayBookingInfo);
            // Flag 0 marks an entry from this list; the Pi listener sends 1 for its own list.
            bundle.putInt(MeetingMrosActivity.KEY_FLAG, 0);
            intent.putExtras(bundle);
        } catch (Exception e) {
            return;
        }
        // If anything above throws, the booking screen is not opened.
        activity.startActivityForResult(intent, 0);
    }
}
