package com.alibaba.alimeeting.adapter;

import android.view.View;

import com.alibaba.alimeeting.bean.MeetingPerson;

class ItemClickListener implements View.OnClickListener {
    private final MeetingPerson person;
    private final int position;
    final MeetingContactAdapter adapter;

    ItemClickListener(MeetingContactAdapter adapter, MeetingPerson person, int position) {
        this.adapter = adapter;
        this.person = person;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Tapping the row toggles the same flag the check box sets, unless the box is disabled (a
        // person in a call or waiting). The box itself is updated by the rebind that
        // notifyDataSetChanged triggers.
        if (!((MeetingContactAdapter.ContactViewHolder) v.getTag()).checkBox.isEnabled()) {
            return;
        }
        person.setChecked(!person.isChecked());
        adapter.updateSelection(position, person.isChecked());
    }
}
