/*
 * Finishes a settings save on WorkSettingNotifyActivity by dismissing the loading dialog in every
 * case. On success it copies currentSettings into originalSettings, sets changeCount to -1 and
 * hides settingButton. A null result or a false isSuccess() only shows the setting-failed toast
 * and leaves both collections untouched.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.work.android.R;
import com.alibaba.android.weekly.util.ToastHelper;

/**
 * 
 * @className:SettingNotifySuccessTask
 */
class SettingNotifySuccessTask implements Runnable
{
	final SettingNotifyCallback callback;

	private final AliworkBaseDomainResult result;

	SettingNotifySuccessTask(SettingNotifyCallback callback,
			AliworkBaseDomainResult result)
	{
		this.callback = callback;
		this.result = result;
	}
	
	@Override
	public void run()
	{
		if (null != result)
		{
			if (null != callback.activity.loadingDialog)
			{
				callback.activity.loadingDialog.dismiss();
			}
			
			boolean isSuccess = result.isSuccess();
			if (isSuccess)
			{
				//保存设置
				ToastHelper.showToast(XyjApplication.application, XyjApplication.application.getText(R.string.setting_success));
				// Each key in currentSettings is written into originalSettings, so the saved
				// values become the new baseline; keys found only in originalSettings stay.
				int length = callback.activity.currentSettings.size();
				for(int i = 0; i < length; i++) {
					callback.activity.originalSettings.put(callback.activity.currentSettings.keyAt(i),callback.activity.currentSettings.valueAt(i));
				}
				// changeCount is set to -1, not 0, at the same time as the save button is hidden.
				callback.activity.changeCount = -1;
				callback.activity.settingButton.setVisibility(View.INVISIBLE);
			}
			else
			{
				ToastHelper.showToast(XyjApplication.application, XyjApplication.application.getText(R.string.setting_failed));
			}
		}
		else
		{
			if (null != callback.activity.loadingDialog)
			{
				callback.activity.loadingDialog.dismiss();
			}
			ToastHelper.showToast(XyjApplication.application, XyjApplication.application.getText(R.string.setting_failed));
		}
	}
}
