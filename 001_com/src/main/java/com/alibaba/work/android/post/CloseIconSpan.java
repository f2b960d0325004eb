/*
 * Clickable close icon that PingRecord.render appends to a credit record. A tap passes the
 * record's id, thread id and post id to the listener's onCommentSubmit; with a null listener the
 * tap does nothing.
 */
package com.alibaba.work.android.post;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.work.android.widget.ClickableImageSpan;
import com.alibaba.work.android.widget.ZhimaCreditView;

class CloseIconSpan extends ClickableImageSpan {

    final PingRecord ping;

    private final ZhimaCreditView.CreditActionListener listener;

    CloseIconSpan(PingRecord ping, Drawable drawable, ZhimaCreditView.CreditActionListener l) {
        super(drawable);
        this.ping = ping;
        this.listener = l;
    }

    @Override
    public void onClick(View widget) {
        if (this.listener != null) {
            this.listener.onCommentSubmit(this.ping.id, this.ping.threadId, this.ping.postId);
        }
    }

}
