/*
 * Shows a logout screen with the text passed as "errorMsg", or a default expired-token message
 * when that text is blank, and starts LogoutDataTask and LogoutTask. XyjApplication.ready is
 * cleared before super.onCreate and set again in onDestroy.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.utils.common.StringUtils2;

public class LogoutProgressActivity extends BaseActivity{

	private TextView errorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		XyjApplication.ready = false;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_log_out_progress);

		errorView = (TextView) findViewById(R.id.error_msg);
		String errorMsg = this.getIntent().getStringExtra("errorMsg");
		errorMsg = StringUtils2.isBlank(errorMsg)?"token已过期，请重新登录":errorMsg;
		errorView.setText(errorMsg);
		startLogoutTasks();

	}

	private void startLogoutTasks() {
		LogoutDataTask logoutDataTask = new LogoutDataTask(this);
		// The two tasks start one after the other, without waiting for each other.
		logoutDataTask.execute();
		
		LogoutTask logoutTask = new LogoutTask(this);
		logoutTask.execute();
	}

	@Override
	protected void onDestroy() {
		XyjApplication.ready = true;
		super.onDestroy();
	}

}
