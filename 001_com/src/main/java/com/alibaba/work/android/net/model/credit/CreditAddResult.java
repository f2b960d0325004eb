/*
 * Plain bean for the createCredit reply: an int status, where 1 means success, and a message. Both
 * start at 0 and null, so an unset status reads as not successful.
 */
package com.alibaba.work.android.net.model.credit;

import com.alibaba.aliwork.framework.domains.weekly.model.Model;

/**
 * Reply of CreditApi.createCredit. Status 1 is success; otherwise message says why.
 */
public class CreditAddResult extends Model<CreditAddResult> {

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
