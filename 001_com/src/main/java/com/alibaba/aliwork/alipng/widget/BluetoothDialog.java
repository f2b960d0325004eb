/*
 * Shows an alert asking to turn on Bluetooth. The negative button labeled 确定 enables the adapter
 * through BluetoothEnableListener, and the positive button labeled 取消 only dismisses the dialog.
 */
package com.alibaba.aliwork.alipng.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;

@SuppressLint("NewApi") public class BluetoothDialog {
	public static void show(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle("打开蓝牙使定位更精确");
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new
				BluetoothEnableListener(context));
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消", new
				DismissListener());
		dialog.show();
	}
}
