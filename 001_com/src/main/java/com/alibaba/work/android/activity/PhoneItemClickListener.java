/*
 * Lets a user call a hotline from the notification list. Tapping a row reads its phone number text
 * and opens a confirmation dialog. The dialog's buttons are CallConfirmListener2, which dials, and
 * CallCancelListener2, which does nothing.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.common.StringUtils2;

class PhoneItemClickListener implements AdapterView.OnItemClickListener
{
  final WorkNotificationListActivity activity;

  PhoneItemClickListener(WorkNotificationListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3)
  {
    if ((view instanceof LinearLayout))
    {
      LinearLayout linearlayout = (LinearLayout)view;

      TextView phoneTv = (TextView)linearlayout.findViewById(R.id.tvPhoneNumber);
      // The number must be plain String text, because getText's result is cast to String.
      final String phoneNumber = (String)phoneTv.getText();
      // A blank number shows neither a dialog nor a toast; the toast appears only for rows that
      // are not LinearLayouts.
      if (StringUtils2.isNotBlank(phoneNumber)) {
        new AlertDialog.Builder(this.activity)
        .setTitle(R.string.tip_title)
        .setMessage(R.string.servichotline_call_tip)
        .setPositiveButton(R.string.confirm, new CallConfirmListener2(this, phoneNumber))
        .setNegativeButton(R.string.cancel, new CallCancelListener2(this))
        .show();
      }
    }
    else {
      Toast.makeText(this.activity, "不能拨打电话", Toast.LENGTH_SHORT).show();
    }
  }

}
