/*
 * After a failed settings save, dismisses the activity's loading dialog if there is one and shows
 * the setting-failed toast. The toast uses the application context, not the activity.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.R;
import com.alibaba.android.weekly.util.ToastHelper;

/**
 * 
 * @className:SettingNotifyFailureTask
 */
class SettingNotifyFailureTask implements Runnable
{
	final SettingNotifyCallback callback;

	SettingNotifyFailureTask(SettingNotifyCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		if (null != callback.activity.loadingDialog)
		{
			callback.activity.loadingDialog.dismiss();
		}
		
		ToastHelper.showToast(XyjApplication.application, XyjApplication.application.getText(R.string.setting_failed));
	}
}
