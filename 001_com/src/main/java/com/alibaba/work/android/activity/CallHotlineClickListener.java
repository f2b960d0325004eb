/*
 * Click handler for hotline number views in ServiceHotlineActivity. It remembers the tapped
 * TextView and asks for confirmation in an AlertDialog; Confirm dials through CallConfirmListener
 * and Cancel just closes the dialog.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.work.android.R;

class CallHotlineClickListener implements View.OnClickListener {
    
    /**
     * Last view clicked. CallConfirmListener reads it when Confirm is pressed.
     */
    TextView clickedView;
    
    final ServiceHotlineActivity activity;
    
    CallHotlineClickListener(ServiceHotlineActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // Assumes the listener is attached only to TextViews; any other view type throws
        // ClassCastException here.
        clickedView = (TextView) view;
        new AlertDialog.Builder(activity).setTitle(R.string.tip_title)
                .setMessage(R.string.servichotline_call_tip)
                .setPositiveButton(R.string.confirm, new CallConfirmListener(this))
                .setNegativeButton(R.string.cancel, new CallCancelListener(this)).show();
    }
    
    
}
