/*
 * Plain bean for the cancelCredit reply. status starts at 0, which the class comment counts as
 * failure, so a reply that never sets status reads as failed.
 */
package com.alibaba.work.android.net.model.credit;

import com.alibaba.aliwork.framework.domains.weekly.model.Model;

/**
 * Reply of CreditApi.cancelCredit. Status 0 is failure and message says why.
 */
public class CreditCancelResult extends Model<CreditCancelResult> {

	private int status;

	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
