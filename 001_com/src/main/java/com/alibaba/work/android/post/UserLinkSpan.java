/*
 * Link span over the pinger name in a PingRecord. It is drawn in work_link_color with no
 * underline, and a tap opens PersonalInfoActivity with the record's aliUid passed as workId.
 */
package com.alibaba.work.android.post;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.PersonalInfoActivity;

class UserLinkSpan extends ClickableSpan {

    final PingRecord ping;

    private final TextView view;

    UserLinkSpan(PingRecord pingRecord, TextView view) {
        this.ping = pingRecord;
        this.view = view;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is looked up through the TextView's context each time the draw state is
        // updated.
        ds.setColor(view.getContext().getResources().getColor(R.color.work_link_color));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(view.getContext(), PersonalInfoActivity.class);
        intent.putExtra("workId", ping.aliUid);
        view.getContext().startActivity(intent);
    }

}
