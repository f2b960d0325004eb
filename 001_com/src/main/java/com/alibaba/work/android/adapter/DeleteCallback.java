/*
 * Handles the server reply to a cancel-rating request. It shows the adapter's shared progress
 * dialog while the request runs, and on success removes the row at the captured position and
 * redraws the list.
 */
package com.alibaba.work.android.adapter;

import com.alibaba.work.android.net.async.PagedRequestCallback;
import com.alibaba.work.android.net.model.credit.CreditCancelResult;
import com.alibaba.work.android.utils.ToastUtils;

class DeleteCallback extends PagedRequestCallback<CreditCancelResult> {
	
	final DeleteConfirmListener owner;

	private final int position;

	DeleteCallback(DeleteConfirmListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	protected void onStart() {
		super.onStart();
		owner.owner.adapter.progressDialog.show();
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		owner.owner.adapter.progressDialog.dismiss();
	}
	
	@Override
	protected void onError(int code, Throwable e) {
		super.onError(code, e);
		ToastUtils.showToast("取消评分失败，请重试！");
	}

	@Override
	protected void onSuccess(CreditCancelResult entity) {
		// Status 0 is treated as a refusal and shows the server's message. Any other status
		// removes the item, sets the adapter's deleted flag and refreshes the list.
		if (entity.getStatus() == 0) {
			ToastUtils.showToast(entity.getMessage());
		} else {
			ToastUtils.showToast("成功取消评分");
			owner.owner.adapter.deleted = true;
			owner.owner.adapter.items.remove(position);
			owner.owner.adapter.notifyDataSetChanged();
		}
	}
}
