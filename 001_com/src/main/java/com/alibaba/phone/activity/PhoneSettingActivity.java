/*
 * Edits phone-call settings: the registered number, an answer-phone switch kept in the "login"
 * preferences, and a server-side profile holding a forwarding number and ring types. The profile
 * is requested in initViews and applied through applyUserProfile. onPause writes it back, but only
 * once a profile has been loaded. The back button, also used for the system back key, refuses to
 * leave while forwarding is on with no number. A diagnose button shows the extension number and
 * registration status held in XyjApplication.
 */
package com.alibaba.phone.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.aliwork.api.PhoneApi;
import com.alibaba.aliwork.framework.domains.phone.UserProfile;
import com.alibaba.aliwork.framework.domains.phone.UserProfileDomainResult;
import com.alibaba.phone.util.PhoneSettings;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.android.weekly.util.ToastHelper;

import java.util.HashMap;

public class PhoneSettingActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private CheckBox answerPhoneCheck;
	private TextView phoneNumRegister;
	private TextView localUserPhoneNum;
	private TextView unlockPhoneNum;
	private TextView relockPhoneNum;
	private CheckBox phoneMoveCheck;
	EditText phoneMoveNum;
	private Button diagnoseButton;
	/**
	 * Ring types as a bitmask: 0x01 is TYPE_MOBILE, 0x02 is TYPE_HARD and 0x04 is TYPE_SOFT.
	 */
	int ringTypeFlags = 0;
	/**
	 * Stays false until a profile with data has been applied, so onPause cannot overwrite the
	 * server profile with unloaded defaults.
	 */
	private boolean profileLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_setting);
		initViews();
	}
	
	private void initViews(){
		localUserPhoneNum = (TextView) findViewById(R.id.local_user_phone_num);
		phoneNumRegister = (TextView) findViewById(R.id.phone_num_register);
		// The underline flag makes these text views look like links; each one is handled in
		// onClick.
		phoneNumRegister.setPaintFlags(phoneNumRegister.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); 
		phoneNumRegister.setOnClickListener(this);
		unlockPhoneNum = (TextView) findViewById(R.id.unlock_phone_num);
		unlockPhoneNum.setPaintFlags(unlockPhoneNum.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); 
		unlockPhoneNum.setOnClickListener(this);
		relockPhoneNum = (TextView) findViewById(R.id.relock_phone_num);
		relockPhoneNum.setPaintFlags(relockPhoneNum.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); 
		relockPhoneNum.setOnClickListener(this);
		phoneMoveCheck = (CheckBox) findViewById(R.id.phone_move_checktxt);
		phoneMoveCheck.setOnCheckedChangeListener(new SettingToggleListener(this));
		phoneMoveNum = (EditText) findViewById(R.id.phone_move_num);
		
		SharedPreferences pref = getSharedPreferences("login", MODE_PRIVATE);
		final String registerNum = PhoneSettings.getMyRegisterNum();
		// Without a registered number, the register link is shown in place of the number row.
		if(!TextUtils.isEmpty(registerNum)){
			localUserPhoneNum.setText(registerNum);
		} else {
			phoneNumRegister.setVisibility(View.VISIBLE);
			findViewById(R.id.relative_phone_num).setVisibility(View.GONE);
		}
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		answerPhoneCheck = (CheckBox) findViewById(R.id.phone_answer_checktxt);
		// When no value has been saved, the answer-phone switch defaults to on.
		boolean flag = pref.getBoolean("answerPhone", true);
		answerPhoneCheck.setChecked(flag);
		answerPhoneCheck.setOnCheckedChangeListener(new AnswerPhoneListener(this, pref));
		
		diagnoseButton = (Button) findViewById(R.id.diagnoize_btn);
		diagnoseButton.setOnClickListener(this);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("employeeId", XyjApplication.encodedWorkId);
		// The request carries only the encoded employee id.
		PhoneApi.getUserProfile(params, new UserProfileCallback(this));
	}
	
	void applyUserProfile(UserProfileDomainResult result){
		boolean check = false;
		// A null result or missing profile data returns early and leaves profileLoaded false.
		if(result == null){
			return;
		}
		if(result.getContent() != null){
			UserProfile userProfile = result.getContent().getData();
			if(userProfile == null){
				return;
			}
			profileLoaded = true;
			final String transferPhone = userProfile.getTransferPhone();
			phoneMoveNum.setText(transferPhone);
			
			final String ringTypes = userProfile.getRingTypes();
			//TYPE_MOBILE, TYPE_HARD, TYPE_SOFT
			final String[] arr = ringTypes == null ? null : ringTypes.split(",");
			if(arr != null){
				for(String item : arr){
					if("TYPE_MOBILE".equalsIgnoreCase(item)){
						check = true;
						// Bits are only ever ORed in, so applying a second profile keeps the bits
						// from the first.
						ringTypeFlags |= 0x01;
					} else if("TYPE_SOFT".equalsIgnoreCase(item)){
						ringTypeFlags |= 0x04;
					} else if("TYPE_HARD".equalsIgnoreCase(item)){
						ringTypeFlags |= 0x02;
					}
				}
			}
			// Setting the opposite state and then clicking leaves the box checked exactly when
			// TYPE_MOBILE is listed. Because the click always changes the state, the change
			// listener's last call sees that final state.
			phoneMoveCheck.setChecked(!check);
			phoneMoveCheck.performClick();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_button:
			//check phone move number
			if(phoneMoveCheck.isChecked() && TextUtils.isEmpty(phoneMoveNum.getText())){
				ToastHelper.showToast(this, "转接号码不能为空");
				return;
			}
			finish();
			break;
		case R.id.phone_num_register:
			startActivity(new Intent(this, PhoneRegisterActivity.class));
			break;
		case R.id.relock_phone_num:
			Intent intent = new Intent(this, PhoneRegisterActivity.class);
			// Passes the current number so the register screen opens with it prefilled.
			intent.putExtra("phoneNum", localUserPhoneNum.getText().toString());
			startActivity(intent);
			break;
		case R.id.unlock_phone_num:
			// Stores an empty registered number and switches the UI back to showing the register
			// link.
			PhoneSettings.setMyRegisterNum("", true);
			findViewById(R.id.relative_phone_num).setVisibility(View.GONE);
			phoneNumRegister.setVisibility(View.VISIBLE);
			break;
		case R.id.diagnoize_btn:
			String status = "分机号： " + XyjApplication.extensionNum + "\n";
			// The server status is judged only by whether sessionTag is empty.
			status += "注册服务器地址状态 ： " + (TextUtils.isEmpty(XyjApplication.sessionTag) ? "异常" : " 正常") + "\n";
			status += "注册状态： " + (XyjApplication.connected ? "成功" : "失败");
			new AlertDialog.Builder(context).setTitle("当前注册状态").setMessage(status)
			.setNeutralButton("确定", null).show();
			break;
		}
	}
	
	@Override
	public void onBackPressed(){
		// Routing the system back key through the back button applies the same forwarding-number
		// check.
		backButton.performClick();
	}
	
	@Override
	protected void onPause() {
		if(!profileLoaded){
			super.onPause();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// TYPE_SOFT is always sent, whatever bit 0x04 holds. Flags 0x03 produce
		// "TYPE_SOFT,TYPE_MOBILE,TYPE_HARD", and flags 0x01 produce "TYPE_SOFT,TYPE_MOBILE," with
		// the trailing comma.
		String ringTypes = "";
		//软件
		ringTypes += "TYPE_SOFT,";
		//手机
		if(isRingTypeSet(0x01)){
			ringTypes += "TYPE_MOBILE,";
		}
		//话机
		if(isRingTypeSet(0x02)){
			ringTypes += "TYPE_HARD";
		}
		params.put("employeeId", XyjApplication.encodedWorkId);
		params.put("ringTypes", ringTypes);
		params.put("transferPhone", phoneMoveNum.getText().toString());
		PhoneApi.setUserProfile(params);
		super.onPause();
	}
	
	/**
	 * Shifts the requested bit down to position 0. For example, flags 0x05 with type 0x02 gives (5
	 * >> 1) & 1 = 0, so the result is false. A type other than 0x01, 0x02 or 0x04 always gives
	 * false.
	 */
	private boolean isRingTypeSet(int type){
		int val = 0;
		switch(type){
		case 0x01:
			val = (ringTypeFlags >> 0) & 0x01;
			break;
		case 0x02:
			val = (ringTypeFlags >> 1) & 0x01;
			break;
		case 0x04:
			val = (ringTypeFlags >> 2) & 0x01;
			break;
		}

		return val != 1 ? false : true;
	}

}
