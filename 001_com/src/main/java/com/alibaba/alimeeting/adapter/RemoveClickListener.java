/*
 * Removes a person from HorizonPersonAdapter's list when its icon is tapped, using the index
 * captured at bind time. It then refreshes the adapter so the icons rebind with new positions, and
 * notifies the removeListener if one is set.
 */
package com.alibaba.alimeeting.adapter;

import android.view.View;

import com.alibaba.alimeeting.bean.MeetingPerson;

class RemoveClickListener implements View.OnClickListener {
    private final int position;
    private final MeetingPerson person;
    final HorizonPersonAdapter adapter;

    RemoveClickListener(HorizonPersonAdapter searchAdapter, int position, MeetingPerson person) {
        this.adapter = searchAdapter;
        this.position = position;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        adapter.persons.remove(position);
        adapter.notifyDataSetChanged();
        if (adapter.removeListener != null) {
            adapter.removeListener.onRemoved(person);
        }
    }
}
