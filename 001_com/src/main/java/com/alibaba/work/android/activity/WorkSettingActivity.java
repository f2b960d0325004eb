/*
 * Shows a settings screen in which each row's clicks go to a listener object built with this
 * activity; only the notification row is handled by onClick itself. refreshState shows whether the
 * locus password is closed and the app's version name. It runs on create and on every resume, so
 * changes made in other screens show on return. A result with request code 1 and a success flag
 * produces a thank-you toast.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.utils.ToastUtils;

public class WorkSettingActivity extends BaseActivity implements View.OnClickListener{
	private Button logoutButton;
	private RelativeLayout personalInfoLayout,passwordLayout,notifyInfoLayout;
	private ImageButton returnButton;
	private View feedbackView,versionView,clearCacheView;
	private TextView passwordStatusText;
	private TextView versionText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_setting_fragment);
		initViews();
		refreshState();
	}
	/**
	 * These are field initializers, so each listener receives this activity before onCreate has
	 * looked up any view.
	 */
	View.OnClickListener feedbackListener = new FeedbackClickListener(this);
	View.OnClickListener returnListener = new FinishClickListener2(this);
	View.OnClickListener versionListener = new CheckUpdateClickListener(this);
	View.OnClickListener logoutListener = new SettingItemClickListener(this);
	View.OnClickListener personalInfoListener = new PersonalInfoClickListener(this);
	View.OnClickListener passwordListener = new AutologinClickListener(this);
	View.OnClickListener clearCacheListener = new ClearCacheClickListener(this);

	private void initViews() {
		returnButton=(ImageButton)findViewById(R.id.button_return);
		feedbackView=findViewById(R.id.relative_feedback);
		versionView=findViewById(R.id.relative_version);
		clearCacheView = findViewById(R.id.relative_clearCache);
		logoutButton=(Button)findViewById(R.id.logout_btn);
		passwordLayout =(RelativeLayout)findViewById(R.id.relative_password);
		passwordStatusText = (TextView)findViewById(R.id.is_open_relative_password);
		personalInfoLayout=(RelativeLayout)findViewById(R.id.relative_personalinfo);
		versionText = (TextView)findViewById(R.id.tv_version_value);
		notifyInfoLayout = (RelativeLayout)findViewById(R.id.relative_notifyinfo);
		notifyInfoLayout.setOnClickListener(this);
		returnButton.setOnClickListener(returnListener);
		feedbackView.setOnClickListener(feedbackListener);
		versionView.setOnClickListener(versionListener);
		logoutButton.setOnClickListener(logoutListener);
		passwordLayout.setOnClickListener(passwordListener);
		personalInfoLayout.setOnClickListener(personalInfoListener);
		clearCacheView.setOnClickListener(clearCacheListener);
	}
	
	private void refreshState(){
		// Shows "打开" when AlilangSDK reports the locus password as not closed and "关闭" when it is
		// closed.
		String passwordStatus = "打开";
		boolean passwordClosed = AlilangSDK.isLocusPasswordClosed();
		if(!passwordClosed){
			passwordStatus = "打开";
		}else{
			passwordStatus = "关闭";
		}
		passwordStatusText.setText(passwordStatus);
		String verName = AndTools.getVerName(this);
		// A null version name leaves the layout's text in place.
		if(verName != null){
			versionText.setText(verName);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs again after the call in onCreate, so state changed in another screen is shown on
		// return.
		refreshState();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean flag = false;
		// Missing data counts as no success, so no toast is shown.
		if (data != null) {
			flag = data.getBooleanExtra("RESSULT_IS_POST_PUBLISH_SUCCESS", false);
		}
		// Only request code 1 with RESULT_OK and the "RESSULT_IS_POST_PUBLISH_SUCCESS" extra set
		// to true shows the thanks toast.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && flag) {
			ToastUtils.showToast("谢谢您的反馈哦.");
		}
	}
	
	/**
	 * Confirm goes to LogoutClickListener and cancel to EmptyDialogListener; package-level access
	 * lets classes in this package open the dialog.
	 */
	final void showLogoutDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.tip_title)
		.setMessage(R.string.tip_logout)
		.setPositiveButton(R.string.confirm, new LogoutClickListener(this))
		.setNegativeButton(R.string.cancel, new EmptyDialogListener(this))
		.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This is the only id routed here; the other rows have their own listeners.
		case R.id.relative_notifyinfo:
			Intent intent = new Intent(this, WorkSettingNotifyActivity.class);
			this.startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
}
