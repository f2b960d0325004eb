/*
 * Verifies a phone number by SMS code. On start it requests a code from the server for the
 * "targetNum" extra, starts a one-second countdown runnable and disables resend.
 * VerifyCodeCallback stores the server's code in verifyCode. An incoming SMS, received only while
 * the screen is resumed, copies the first four-digit run into the input. checkVerifyCode compares
 * the two; on a match it saves the number as registered, opens the main screen and finishes.
 */
package com.alibaba.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.aliwork.api.PhoneApi;
import com.alibaba.phone.util.PhoneSettings;
import com.alibaba.phone.util.SMSReceiver;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.android.weekly.util.ToastHelper;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener, SMSReceiver.SmsListener {
	private Button backButton;
	EditText verifyCodeEdit;
	TextView resendText;
	private String targetNum;
	private SMSReceiver smsReceiver;
	/**
	 * The code returned by the server; null until the request succeeds.
	 */
	String verifyCode;
	/**
	 * Seconds left before resend; reset to 60 on each resend.
	 */
	int countdownSeconds = 60;
	Handler handler = new Handler();
	Runnable countdownRunnable = new VerifyCountdownRunnable(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verify);
		initViews();
	}
	
	private void initViews(){
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		targetNum = getIntent().getStringExtra("targetNum");
		verifyCodeEdit = (EditText) findViewById(R.id.verify_num);
		verifyCodeEdit.addTextChangedListener(new VerifyCodeWatcher(this));
		resendText = (TextView) findViewById(R.id.resend_verify_msg);
		resendText.setOnClickListener(this);
		// Resend stays disabled while the countdown runs.
		resendText.setEnabled(false);
		
		handler.postDelayed(countdownRunnable, 1000);
		
		smsReceiver = new SMSReceiver();
		smsReceiver.setListener(this);
		
		requestVerifyCode();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_button:
			finish();
			break;
		case R.id.resend_verify_msg:
			// The countdown is reposted and reset before the new code is requested.
			handler.postDelayed(countdownRunnable, 1000);
			countdownSeconds = 60;
			requestVerifyCode();
			break;
		}
	}
	
	private void requestVerifyCode(){
		//send message to the mobile number
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("targetNum", targetNum);
		
		PhoneApi.sendSmsCode(params, new VerifyCodeCallback(this));
	}
	
	@Override
	protected void onResume() {
		final IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// The receiver is registered here and unregistered in onPause, so SMS are only caught
		// while this screen is in the foreground.
		registerReceiver(smsReceiver, intentFilter);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		unregisterReceiver(smsReceiver);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(handler != null){
			// Removing all pending callbacks stops the countdown from firing after the activity is
			// gone.
			handler.removeCallbacks(countdownRunnable);
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onSmsReceived(String msg) {
		//pattern for checking verifying code
		if(!TextUtils.isEmpty(msg)){
			// find takes the first run of four digits anywhere in the text. For example, "code
			// 1234" gives "1234", and "123456" gives "1234".
			Pattern pattern = Pattern.compile("\\d{4}");
			final Matcher m = pattern.matcher(msg);
			if(m.find()){
				verifyCodeEdit.setText(m.group());
			}
		}
	}
	
	final void checkVerifyCode(){
		//check message from the server and the one from SMS
		final String input = verifyCodeEdit.getText().toString();
		// If the server code has not arrived yet, even a correct input is reported as wrong.
		if(!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(input) && verifyCode.equals(input)){
			//set register number to the preference
			PhoneSettings.setMyRegisterNum(targetNum, true);
			startActivity(new Intent(this, WorkMainFragmentActivity.class));
			finish();
		} else {
			ToastHelper.showToast(this, "验证码错误！");
		}
	}
	
	/**
	 * Entry point for other screens; the number travels as the "targetNum" extra read in
	 * initViews.
	 */
	public static void launch(Context context, String targetNum){
		Intent intent = new Intent(context, PhoneVerifyActivity.class);
		intent.putExtra("targetNum", targetNum);
		context.startActivity(intent);
	}
}
