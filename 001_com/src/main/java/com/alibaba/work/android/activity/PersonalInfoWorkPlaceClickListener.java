/*
 * Shows the displayed person's workstation on a floor map screen, or a short toast when none is
 * assigned. A click before the person is loaded does nothing.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.aliwork.alipng.PngMainActivity;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

class PersonalInfoWorkPlaceClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoWorkPlaceClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.person != null) {
            // Both the work position and its floor detail must be present; if either is missing,
            // the toast is shown instead.
            if (activity.person.getWorkPosition() == null || activity.person.getWorkPosition().getFloorDetail() == null) {
                Toast.makeText(activity, "未分配西溪工位", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity.context, PngMainActivity.class);
                // The map screen receives the workstation code under "key_name" and a title built
                // from the person's last name under "key_title".
                intent.putExtra("key_name", activity.person.getWorkPosition().getWorkStationCode());
                intent.putExtra("key_title", String.format("%s的工位", activity.person.getLastName()));
                activity.startActivity(intent);
                // The click is recorded as a button event named His_place only after the screen
                // has been started.
                TBS.Adv.ctrlClicked(CT.Button, "His_place");
            }
        }
    }
}
