/*
 * Compound row that inflates aliway_detail_zhima into itself and shows a rating header, up to two
 * PingRecord entries and four action links. Link clicks go to a CreditActionListener with the row
 * position from setPosition. setRating and setItems both change whether the credit block shows; a
 * rating of zero or less, or an empty item list, hides it. refreshItems hands each record the
 * listener as it is at that moment, so setListener should come before setItems.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.post.PingRecord;

import java.util.ArrayList;
import java.util.List;

public class ZhimaCreditView extends LinearLayout implements View.OnClickListener {
    
    /**
     * Callbacks for the row's links; position is the value last passed to setPosition, 0 if it was
     * never called.
     */
    public interface CreditActionListener {
        public void onMore(int position);
        public void onRating(int position);
        public void onCitation(int position);
        public void onReply(int position);
        public void onCommentSubmit(String memId, String name, String replyMemId);
    }

    private TextView titleView;
    private TextView zhima1View;
    private TextView zhima2View;
    private TextView moreView;
    private TextView ratingView;
    private TextView citationView;
    private TextView replyView;
    
    private RelativeLayout creditLayout;
    private ImageView triangleView;
    private View lineView;

    private List<PingRecord> items;
    private int rating;
    private CreditActionListener listener;
    private int position;

    public ZhimaCreditView(Context context) {
        super(context);
        inflate(context, R.layout.aliway_detail_zhima, this);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        zhima1View = (TextView) findViewById(R.id.tvZhima1);
        zhima2View = (TextView) findViewById(R.id.tvZhima2);
        {
            moreView = (TextView) findViewById(R.id.tvMore);
            moreView.setOnClickListener(this);
        }
        {
            ratingView = (TextView) findViewById(R.id.tvRating);
            ratingView.setOnClickListener(this);
        }
        {
            citationView = (TextView) findViewById(R.id.tvCitation);
            citationView.setOnClickListener(this);
        }
        {
            replyView = (TextView) findViewById(R.id.tvReply);
            replyView.setOnClickListener(this);
        }
        lineView = findViewById(R.id.line);
        creditLayout = (RelativeLayout) findViewById(R.id.rlCredit);
        triangleView = (ImageView) findViewById(R.id.ivTriangle);
        // Own list, filled by copying in setItems, so later changes to the caller's list do not
        // reach this view.
        items = new ArrayList<PingRecord>();
    }
    
    /**
     * Hides only the block and its triangle; the title text and the rows keep their state.
     */
    public void hideCredit() {
        creditLayout.setVisibility(View.GONE);
        triangleView.setVisibility(View.GONE);
    }
    
    /**
     * Always shows the block first, then adjusts: 1 or 2 hides the divider and the more link, 3
     * and up shows them, 0 or less hides the block again. Example: setRating(2) shows the title
     * with the number 2 but no more link.
     */
    public void setRating(int rating) {
        creditLayout.setVisibility(View.VISIBLE);
        triangleView.setVisibility(View.VISIBLE);
        titleView.setText("评分 " + rating);
        if (rating > 0 && rating <= 2) {
            lineView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        } else if (rating > 2) {
            lineView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
        } else {
            // no data.
            hideCredit();
        }
        
        this.rating = rating;
    }

    /**
     * A null list is ignored and the current items stay; otherwise the contents are replaced and
     * redrawn.
     */
    public void setItems(List<PingRecord> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            refreshItems();
        }
    }
    
    /**
     * Renders at most two records: one fills only the first row, two or more fill both and the
     * rest are not shown (5 items show items 0 and 1). No items hide both rows and the credit
     * block, even if setRating just showed it.
     */
    public void refreshItems() {
        int size = items.size();
        if (size == 1) {
            zhima1View.setVisibility(View.VISIBLE);
            zhima2View.setVisibility(View.GONE);
            items.get(0).render(zhima1View, listener);
        } else if (size > 1) {
            zhima1View.setVisibility(View.VISIBLE);
            zhima2View.setVisibility(View.VISIBLE);
            items.get(0).render(zhima1View, listener);
            items.get(1).render(zhima2View, listener);
        } else {
            // no data.
            hideCredit();
            zhima1View.setVisibility(View.GONE);
            zhima2View.setVisibility(View.GONE);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(CreditActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing without a listener; each link id maps to one callback.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
        	switch (v.getId()) {
        	case R.id.tvMore:
        		listener.onMore(position);
        		break;
        	case R.id.tvReply:
        		listener.onReply(position);
        		break;
        	case R.id.tvCitation:
        		listener.onCitation(position);
        		break;
        		
        	case R.id.tvRating:
        		listener.onRating(position);
        		break;
        	}
        }
    }

}
