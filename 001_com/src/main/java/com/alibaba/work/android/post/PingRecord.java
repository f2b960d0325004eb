/*
 * Holds one credit record parsed from JSON and draws it in a TextView as pinger, point and record
 * text. The pinger name links to a profile through UserLinkSpan. When the record's aliuid equals
 * XyjApplication.workId, a trailing close icon is added through CloseIconSpan.
 */
package com.alibaba.work.android.post;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.widget.LinkTouchMethod;
import com.alibaba.work.android.widget.ZhimaCreditView;

import org.json.JSONObject;

public class PingRecord {

    public String id;
    public String aliUid;
    public String name;
    public String nickname;
    public String point;
    public String record;
    public String time;
    public String pinger;
    public String threadId;
    public String postId;

    /**
     * optString turns a missing key into an empty string, so after parse no field is null; "tid"
     * and "pid" fill threadId and postId.
     */
    public void parse(JSONObject json) {
        this.id = json.optString("id");
        this.aliUid = json.optString("aliuid");
        this.name = json.optString("name");
        this.nickname = json.optString("nickname");
        this.point = json.optString("point");
        this.record = json.optString("record");
        this.time = json.optString("time");
        this.pinger = json.optString("pinger");
        this.threadId = json.optString("tid");
        this.postId = json.optString("pid");
    }

    public void render(final TextView textView, final ZhimaCreditView.CreditActionListener l) {
        // render replaces record with its HTML-stripped text, so a later call works on plain text.
        // fromHtml also decodes entities, e.g. "a &amp; b" becomes "a & b".
        this.record = Html.fromHtml(this.record).toString();
        String content = this.pinger + " " + this.point + " " + this.record;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The user link covers exactly the pinger characters at the start of content.
        builder.setSpan(new UserLinkSpan(this, textView), 0, this.pinger.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (XyjApplication.workId.equals(this.aliUid)) {
            builder.append(" close");
            Drawable icon = textView.getContext().getResources().getDrawable(R.drawable.aliway_credit_close);
            // Bounds set to the drawable's intrinsic size give the image span a size to draw.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            // The span covers the last five characters, the word "close" just appended, so the
            // icon takes their place.
            builder.setSpan(new CloseIconSpan(this, icon, l), builder.length() - 5, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        // A movement method is needed for taps to reach the ClickableSpans' onClick.
        textView.setMovementMethod(LinkTouchMethod.getInstance());
    }
}
