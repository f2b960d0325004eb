/*
 * Applies a loaded system configuration on the thread of the handler that SystemConfigCallback
 * posts it to: it dismisses the loading dialog if there is one, then passes the result to
 * applyConfig.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.userconfig.SystemConfigDomainResult;

class SystemConfigRunnable implements Runnable {

	final SystemConfigCallback parent;

	private final SystemConfigDomainResult result;

	SystemConfigRunnable(SystemConfigCallback parent, SystemConfigDomainResult result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void run() {
		if (parent.activity.loadingDialog != null) {
			parent.activity.loadingDialog.dismiss();
		}
		parent.activity.applyConfig(result);
	}
}
