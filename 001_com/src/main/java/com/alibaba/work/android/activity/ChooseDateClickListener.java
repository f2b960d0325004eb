/*
 * On click, formats the date stored on the date picker activity as year-month-day, returns it as
 * the OK result and closes that activity.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ChooseDateClickListener implements View.OnClickListener {
    
    final WorkCommonDatePickerActivity activity;
    
    ChooseDateClickListener(WorkCommonDatePickerActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.month += 1;
        Intent data = new Intent();
        // The month is raised by one first and single digits get a leading zero, so a stored month
        // of 7 and day 5 end in -08-05.
        data.putExtra("RESULTS_CHOOSN_DATE",
                      activity.year + "-" + (activity.month < 10 ? "0" + activity.month : activity.month) + "-"
                              + (activity.day < 10 ? "0" + activity.day : activity.day));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
