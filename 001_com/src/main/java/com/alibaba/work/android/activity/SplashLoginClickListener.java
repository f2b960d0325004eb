/*
 * On the splash login button, reads the version code stored under "precode" in the "code"
 * preferences and then overwrites it with the current one. A stored value below 222 forces logout.
 * A missing value (-1) or one of 222 or more opens SDKLoginActivity and closes the splash.
 */
package com.alibaba.work.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.work.android.session.SessionUtils;

class SplashLoginClickListener implements View.OnClickListener{
	final SplashActivity activity;

	SplashLoginClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences preferences = activity.getSharedPreferences("code",
				Context.MODE_PRIVATE);
		int precode = preferences.getInt("precode", -1);
		// Saved before branching, so the next click compares against the current version.
		preferences.edit().putInt("precode", AndTools.getVerCode(activity)).commit();

		if (precode != -1 && precode < 222 ) {
			SessionUtils.forceLogout("token无效 请重新登录");
		} else {
			Intent i = new Intent(activity, com.alibaba.securitysdk.activity.SDKLoginActivity.class);
			activity.startActivity(i);
			activity.finish();
		}
	}
}
