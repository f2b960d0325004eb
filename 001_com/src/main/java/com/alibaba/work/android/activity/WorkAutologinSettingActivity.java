/*
 * Lets the user turn the locus password on or off through a switch, and gives a row for changing
 * that password. onCreate inflates the layout, finds the views, sets the switch from AlilangSDK
 * and attaches listeners built with this activity. onResume checks the SDK state again each time
 * the screen shows, so a change made elsewhere appears on return.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.widget.SwitchView;

public class WorkAutologinSettingActivity extends BaseActivity {
	private ImageButton backButton;
	RelativeLayout modifyPasswordLayout;
	private SwitchView passwordSwitch;
	private TextView passwordWarning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_autologin_setting);
		initViews();
		bindListeners();
	}

	private void initViews() {
		backButton = ( ( ImageButton ) findViewById(R.id.returnTxt) );
		modifyPasswordLayout = ( ( RelativeLayout ) findViewById(R.id.tvModifyPassword) );
		passwordSwitch = ( ( SwitchView ) findViewById(R.id.password_switch) );
		passwordWarning = ( ( TextView ) findViewById(R.id.password_warning) );
		// The switch is checked when the SDK reports the locus password as not closed.
		passwordSwitch.setChecked(!AlilangSDK.isLocusPasswordClosed());
	}

	@Override
	protected void onResume() {
		// Make the switch clickable and hide the warning first, so a disabled state from an
		// earlier resume does not stay once the phone gets a lock.
		passwordSwitch.setSwitchClickable(true);
		passwordWarning.setVisibility(View.GONE);
		if(AlilangSDK.isLocusPasswordClosed()){
			// With the password closed there is nothing to modify, so the row is hidden.
			modifyPasswordLayout.setVisibility(View.GONE);
			passwordSwitch.setChecked(false);
		}else if (!AlilangSDK.isPhoneSetLock()){
			// The switch cannot be used while the phone has no screen lock
			passwordSwitch.setSwitchClickable(false);
			passwordWarning.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	private void bindListeners() {
		// Each listener receives this activity, so the click handling lives in separate classes.
		modifyPasswordLayout.setOnClickListener(new AutologinUpdateClickListener(this));
		backButton.setOnClickListener(new AutologinFinishClickListener(this));
		passwordSwitch.setOnCheckedChangeListener(new AutologinSwitchListener(this));

	}
}
