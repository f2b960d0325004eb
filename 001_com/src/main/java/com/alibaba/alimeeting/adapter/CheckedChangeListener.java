/*
 * Bridges a contact row's check box to its MeetingPerson: each toggle stores the new state on the
 * person, then hands the row index and that state to MeetingContactAdapter.updateSelection.
 */
package com.alibaba.alimeeting.adapter;

import android.widget.CompoundButton;

import com.alibaba.alimeeting.bean.MeetingPerson;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final MeetingPerson person;
    private final int position;
    final MeetingContactAdapter adapter;

    CheckedChangeListener(MeetingContactAdapter adapter, MeetingPerson person, int position) {
        this.adapter = adapter;
        this.person = person;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        person.setChecked(isChecked);
        adapter.updateSelection(position, isChecked);
    }
}
