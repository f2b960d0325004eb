/*
 * Collects the phone number to register and hands it to the verification screen. The number is
 * prefilled from the "phoneNum" extra, else from the device's line number, else from the saved
 * "myPhoneNum" preference. Next only proceeds when the entry is exactly 11 characters long; it
 * then launches PhoneVerifyActivity with the number and closes this screen.
 */
package com.alibaba.phone.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.phone.util.CallHelper;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.android.weekly.util.ToastHelper;

/**
 * Activity for registration phone number
 * 
 */
public class PhoneRegisterActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private EditText phoneNumEdit;
	private ImageButton deletePhoneButton;
	private Button nextButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_register);
		initViews();
	}
	
	private void initViews(){
		final String phoneNum = getIntent().getStringExtra("phoneNum");
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		phoneNumEdit = (EditText) findViewById(R.id.phone_num_edit);
		deletePhoneButton = (ImageButton) findViewById(R.id.delete_phone_num);
		deletePhoneButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.registe_next_btn);
		nextButton.setOnClickListener(this);
		
		//set local phone number
		if(TextUtils.isEmpty(phoneNum)){
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			// getLine1Number may return null or an empty value, which falls through to the saved
			// preference.
			String entryNum = tm.getLine1Number();
			if(!TextUtils.isEmpty(entryNum) && !CallHelper.isAllZeros(entryNum)){
				// A 14-character number keeps its last 11 characters, the length validateInput
				// requires; for example, 14 - 3 leaves 11.
				String localPhoneNum = entryNum.length() == 14 ? entryNum.substring(3) : entryNum;
				phoneNumEdit.setText(localPhoneNum);
			} else {
				//if invalid phone number, then get from preference
				SharedPreferences pref = getSharedPreferences("login", MODE_PRIVATE);
				// With no saved value, the field starts empty.
				phoneNumEdit.setText(pref.getString("myPhoneNum", ""));
			}
		} else {
			phoneNumEdit.setText(phoneNum);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_button:
			finish();
			break;
		case R.id.delete_phone_num:
			phoneNumEdit.setText("");
			break;
		case R.id.registe_next_btn:
			if(validateInput()){
				// This screen is finished once verification starts, so going back from
				// verification does not return here.
				PhoneVerifyActivity.launch(this, phoneNumEdit.getText().toString());
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	private boolean validateInput(){
		boolean check = false;
		final String num = phoneNumEdit.getText().toString();
		if(TextUtils.isEmpty(num)){
			ToastHelper.showToast(this, "验证号码不能为空");
		} else if(num.length() != 11){
			ToastHelper.showToast(this, "输入的号码不是11位");
		} else {
			check = true;
		}
		
		return check;
	}
}
