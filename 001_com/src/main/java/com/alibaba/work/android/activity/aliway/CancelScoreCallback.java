/*
 * Handles the reply to a request that cancels a score, reaching the detail screen through the
 * click listener that sent the request. A failure shows a retry toast. A response with status 0
 * shows the server's message; any other status counts as success, shows a confirmation and calls
 * removeCredit with the stored post id, which is "0" for a thread-level score.
 */
package com.alibaba.work.android.activity.aliway;

import com.alibaba.work.android.net.async.PagedRequestCallback;
import com.alibaba.work.android.net.model.credit.CreditCancelResult;
import com.alibaba.work.android.utils.ToastUtils;

class CancelScoreCallback extends PagedRequestCallback<CreditCancelResult> {
	final CancelScoreClickListener clickListener;
	private final String postId;

	CancelScoreCallback(CancelScoreClickListener cancelScoreClickListener, String postId) {
		this.clickListener = cancelScoreClickListener;
		this.postId = postId;
	}

	@Override
	protected void onStart() {
		System.out.println("onStart");
		super.onStart();
	}

	@Override
	protected void onFinish() {
		super.onFinish();
	}

	@Override
	protected void onFailure(int statusCode, Throwable error) {
		super.onFailure(statusCode, error);
		ToastUtils.showToast("取消评分失败，请重试！");
	}

	@Override
	protected void onSuccess(CreditCancelResult response) {
		int status = response.getStatus();
		if (status == 0) {
			ToastUtils.showToast(response.getMessage());
		} else {
			ToastUtils.showToast("成功取消评分");
			clickListener.detailActivity.removeCredit(postId);
		}

	}
}
