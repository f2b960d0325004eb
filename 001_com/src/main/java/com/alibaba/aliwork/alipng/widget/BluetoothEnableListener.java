/*
 * Dialog click handler that turns Bluetooth on through the system BluetoothManager, doing nothing
 * when the service or adapter is missing or the adapter is already on.
 */
package com.alibaba.aliwork.alipng.widget;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;

class BluetoothEnableListener implements DialogInterface.OnClickListener {
	private final Context context;

	BluetoothEnableListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		BluetoothManager bluetoothManager =
				(BluetoothManager) context.getSystemService(Context
						.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
			// 设备没有蓝牙时 getAdapter 返回 null
			if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
				// enable() only requests the change; the adapter switches on asynchronously, so it
				// may not be on yet when this returns.
				bluetoothAdapter.enable();
			}
		}
	}
}
