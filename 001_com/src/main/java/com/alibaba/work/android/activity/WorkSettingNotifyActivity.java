/*
 * Loads the user's five notification settings through AuthApi, lets the user toggle them, and
 * sends them back with AuthApi.setSysConfig. Both SparseBooleanArrays use keys 0 notice, 1 share,
 * 2 fans, 3 group and 4 email. originalSettings keeps the loaded values and currentSettings the
 * edited ones. changeCount tracks how many items differ from the loaded values, offset by one, and
 * the save button shows only while it is above -1.
 */
package com.alibaba.work.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.aliwork.api.AuthApi;
import com.alibaba.aliwork.framework.domains.userconfig.SystemConfigDomain;
import com.alibaba.aliwork.framework.domains.userconfig.SystemConfigDomainResult;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.android.weekly.util.ToastHelper;
import com.alibaba.work.android.widget.SwitchView;

import java.util.HashMap;
import java.util.Map;

public class WorkSettingNotifyActivity extends BaseActivity implements View.OnClickListener,SwitchView.OnCheckedChangeListener{
	private CheckedTextView noticeCheck,shareCheck,fansCheck,groupCheck;
	private SwitchView emailSwitch;
	private TextView emailTipText;
	Button settingButton;
	private ImageButton returnButton;
	SparseBooleanArray originalSettings,currentSettings;
	ProgressDialog loadingDialog;
	/**
	 * -1 means no item differs from the loaded values, 0 means one does, and so on.
	 */
	int changeCount=-1;
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_setting);
		initViews();
	}
	
	private void initViews() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.setting_loading));
		noticeCheck=(CheckedTextView)findViewById(R.id.notice_check);
		shareCheck=(CheckedTextView)findViewById(R.id.share_check);
		fansCheck=(CheckedTextView)findViewById(R.id.fans_check);
		groupCheck=(CheckedTextView)findViewById(R.id.group_check);
		noticeCheck.setOnClickListener(this);
		shareCheck.setOnClickListener(this);
		fansCheck.setOnClickListener(this);
		groupCheck.setOnClickListener(this);
		emailSwitch = (SwitchView)findViewById(R.id.notify_email_switch);
		emailSwitch.setOnCheckedChangeListener(this);
		emailTipText = (TextView) findViewById(R.id.notify_email_tip);
		originalSettings = new SparseBooleanArray(5);
		currentSettings = new SparseBooleanArray(5);
		settingButton=(Button)findViewById(R.id.setting_btn);
		settingButton.setOnClickListener(this);
		returnButton = (ImageButton)findViewById(R.id.button_return);
		returnButton.setOnClickListener(this);
		
		loadSettings();
	}
	
	private void loadSettings() {
		Map<String, String> params = new HashMap<String, String>();
		AuthApi.getSysConfig(params, new SystemConfigCallback(this));
	}
	
	
	void applyConfig(SystemConfigDomainResult result){
		
		// On a null result or content, originalSettings stays empty and every click except
		// return only shows the wait toast.
		if(result == null || result.getContent()==null)
			return;
		SystemConfigDomain config = result.getContent();
		// originalSettings is filled before applySettings because the clicks it triggers pass
		// through onClick, which refuses them while this array is empty.
		originalSettings.put(0, config.isNotice());
		originalSettings.put(3, config.isGroup());
		originalSettings.put(4, config.isEmail());
		originalSettings.put(2, config.isFans());
		originalSettings.put(1, config.isShare());
		int size = originalSettings.size();
		// currentSettings starts as a copy, so saving without edits sends the loaded values.
		for (int i = 0; i < size; i++) {
			int key = originalSettings.keyAt(i);
			currentSettings.put(key, originalSettings.valueAt(i));
		}
		
		applySettings(originalSettings);
	}

	
	// Each item is set to the opposite state and then clicked, so the click handler toggles it to the loaded value.
	private void applySettings(SparseBooleanArray config) {
		// Trace with notice loaded as true: it is set to false, and the click records true, which
		// equals the original, so changeCount stays at -1 and the item ends checked.
		noticeCheck.setChecked(!config.get(0));
		noticeCheck.performClick();
		fansCheck.setChecked(!config.get(2));
		fansCheck.performClick();
		groupCheck.setChecked(!config.get(3));
		groupCheck.performClick();
		shareCheck.setChecked(!config.get(1));
		shareCheck.performClick();
		// The email switch is set straight to the loaded value rather than through a click.
		emailSwitch.setChecked(config.get(4));
	}
	
	

	@Override
	public void onCheckedChanged(SwitchView buttonView, boolean isChecked) {
		
		// The email switch, key 4, goes through the same recordChange as the check items.
		if(isChecked){
			emailTipText.setText(getString(R.string.setting_email_notify_title_open));
			recordChange(4, true);
		}else {
			emailTipText.setText(getString(R.string.setting_email_notify_title_closed));
			recordChange(4, false);
		}
	}
	

	@Override
	public void onClick(View v) {
		// Stays -1 for return and save, and onCheckItemClicked ignores those views because they
		// are not CheckedTextViews.
		int position=-1;
		// All clicks except return are ignored until the config has loaded.
		if (originalSettings.size() == 0 && v.getId() != R.id.button_return) {
			ToastHelper.showToast(this,"请稍等，正在加载提醒设置");
			return;
		}
		switch (v.getId()) {
		case R.id.button_return:
			finish();
			break;
		case R.id.notice_check:
			position=0;
			break;
		case R.id.share_check:
			position=1;
			break;
		case R.id.fans_check:
			position=2;
			break;
		case R.id.group_check:
			position=3;
			break;
		case R.id.setting_btn:
			// Stays disabled while the request runs; the next recordChange enables it again.
			settingButton.setEnabled(false);
			saveSettings();
			break;
		}
		onCheckItemClicked(v, position);
	}
	
	private void saveSettings() {
		Map<String, String> params = new HashMap<String, String>();
		// SparseBooleanArray.get returns false for a missing key, and each value is sent as the
		// string "true" or "false".
		params.put("notice", currentSettings.get(0)+"");
		params.put("fans", currentSettings.get(2)+"");
		params.put("group", currentSettings.get(3)+"");
		params.put("email", currentSettings.get(4)+"");
		params.put("share", currentSettings.get(1)+"");
		AuthApi.setSysConfig(params, new SettingNotifyCallback(this));
	}

	private void onCheckItemClicked(View v, int position) {
		if (CheckedTextView.class.isInstance(v)) {
			CheckedTextView carrier = (CheckedTextView)v;
			// The item's new state is recorded before the check mark flips, so a checked item is
			// recorded as false and then unchecked.
			recordChange(position, !carrier.isChecked());
			if (carrier.isChecked()) {
				carrier.setCheckMarkDrawable(R.drawable.item_unselected);
				carrier.setChecked(false);
			} else {
				carrier.setChecked(true);
				carrier.setCheckMarkDrawable(R.drawable.item_selected);
			}
		}
	}
	private void recordChange(int position,boolean checked){
		
		currentSettings.put(position, checked);
		// Trace from -1: toggling notice away from its loaded value gives 0 and shows the button,
		// toggling fans too gives 1, and toggling both back gives 0 and then -1, which hides it. A
		// toggle that lands on the loaded value at -1 leaves the count at -1.
		if(originalSettings.get(position)!=checked)
			changeCount ++;
		else if(changeCount>-1)
			changeCount--;
		if(changeCount>-1) {
			settingButton.setVisibility(View.VISIBLE);
			settingButton.setEnabled(true);
		} else
			settingButton.setVisibility(View.GONE);
	}
	@Override
	protected void onDestroy() {
		if(loadingDialog!=null)
			loadingDialog.dismiss();
		if (this.handler != null) {
			// Removes anything still queued on the handler before the activity is destroyed.
			this.handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		super.onDestroy();
	}
}
