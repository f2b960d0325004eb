/*
 * Handles the result of submitting a score with a comment for one entry in the detail screen's
 * replies list. On status 1 it builds a PingRecord from the stored position, score and comment
 * plus the current user's details and passes it to addCredit; any other status shows the server's
 * message. The bottom menu is hidden in both cases.
 */
package com.alibaba.work.android.activity.aliway;

import android.text.TextUtils;

import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.net.async.PagedRequestCallback;
import com.alibaba.work.android.net.model.credit.CreditAddResult;
import com.alibaba.work.android.post.PingRecord;
import com.alibaba.work.android.post.ThreadItem;
import com.alibaba.work.android.utils.ToastUtils;

class CommentSubmitCallback extends PagedRequestCallback<CreditAddResult> {
	final AliwayDetailActivity detailActivity;

	CommentSubmitCallback(AliwayDetailActivity aliwayDetailActivity, int position, int score, String content) {
		this.detailActivity = aliwayDetailActivity;
		this.position = position;
		this.score = score;
		this.content = content;
	}

	private final int position;
	private final int score;

	private final String content;

	@Override
	protected void onStart() {
	}

	@Override
	protected void onFinish() {
	}

	@Override
	protected void onFailure(int statusCode, Throwable error) {
		super.onFailure(statusCode, error);
	}

	@Override
	protected void onSuccess(CreditAddResult response) {
		int status = response.getStatus();
		if (status == 1) {
			ToastUtils.showToast("评论成功！");
			ThreadItem replyData = (ThreadItem) this.detailActivity.replies.get(position);
			PingRecord record = new PingRecord();
			record.id = "999";
			// The thread id is taken from the first reply, and an empty pid on the chosen reply
			// becomes "0".
			record.threadId = ((ThreadItem) this.detailActivity.replies.get(0)).threadId;

			if (!TextUtils.isEmpty(replyData.pid)) {
				record.postId = replyData.pid;
			} else {
				record.postId = "0";
			}
			record.aliUid = XyjApplication.workId;
			// Positive scores get a leading plus sign: 5 gives "+5", 0 gives "0" and -2 gives
			// "-2".
			record.point = (score > 0) ? "+" + score : "" + score;
			record.record = content;
			record.pinger = XyjApplication.fullName;
			// A non-blank nickname is appended in parentheses, so a full name N with nickname K
			// becomes "N(K)".
			if (XyjApplication.nickName != null && !"".equals(XyjApplication.nickName.trim())) {
				record.pinger += "(" + XyjApplication.nickName + ")";
			}
			// addCredit gets the reply's own pid, which may be empty even though record.postId
			// holds "0".
			this.detailActivity.addCredit(replyData.pid, record);
		} else {
			ToastUtils.showToast(response.getMessage());
		}
		this.detailActivity.hideMenu();
	}
}
