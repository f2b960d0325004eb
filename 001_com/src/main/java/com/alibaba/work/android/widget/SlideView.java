/*
 * A horizontal row of a content area as wide as the screen and a holder half the screen wide,
 * scrolled at start by 80 dp. That starting offset is kept as the rest position. reset animates
 * back to it with a Scroller whose duration grows with distance. computeScroll advances the scroll
 * on each redraw until the Scroller finishes.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.AndroidUtils;

public class SlideView extends LinearLayout {
	private LinearLayout contentView;
	private RelativeLayout holder;
	private TextView chosenIcon;
	private Scroller scroller;
	private Context context;
	private int scrollState = 0;
	private boolean enabledLeft = true;
	private boolean enabledRight = true;
	/**
	 * Replaced in init by half the display width in pixels.
	 */
	private int halfWidth = 120;
	/**
	 * Holds dp until init converts it to pixels.
	 */
	private int initialOffset = 80;
	private int dragOffset = 0;
	private int lastX = 0;
	private int downX = 0;
	private int downY = 0;
	private int restOffset = 0;
	private int touchSlop;
	private Handler handler = new SlideViewHandler(this);
	
	private final int SCROLL_STATE_OPEN = 0;
	private final int SCROLL_DURATION_FACTOR = 1;
    
	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		context = getContext();
		scroller = new Scroller(context);
		setOrientation(LinearLayout.HORIZONTAL);
		inflate(context, R.layout.slide_view_merge, this);
		contentView = (LinearLayout) findViewById(R.id.view_content);
		holder = (RelativeLayout) findViewById(R.id.holder);
		chosenIcon = (TextView) findViewById(R.id.choosenIcon);
		DisplayMetrics metric = new DisplayMetrics(); 
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		wm.getDefaultDisplay().getMetrics(metric);
		// The width comes from the default display, not from this view's parent.
		halfWidth = metric.widthPixels/2;

		ViewGroup.LayoutParams layoutParams = holder.getLayoutParams();
		layoutParams.width = halfWidth;
		holder.setLayoutParams(layoutParams);
		ViewGroup.LayoutParams layoutParams2 = contentView.getLayoutParams();
		layoutParams2.width = metric.widthPixels;
		contentView.setLayoutParams(layoutParams2);
		initialOffset = AndroidUtils.dpToPx(context, initialOffset);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Scrolls right by the offset at once, with no animation. restOffset records this as the
		// position reset returns to.
		scrollBy(initialOffset, 0);
		restOffset = initialOffset;
	}
	
	/**
	 * Besides animating back to the rest offset, this sets the state to SCROLL_STATE_OPEN.
	 */
	public void reset () {
		animateScrollTo(restOffset, 0);
		scrollState = SCROLL_STATE_OPEN;
	}

	/**
	 * 平滑水平滚动至指定的x坐标
	 * @param x x坐标值
	 * @param y 未使用
	 */
	private void animateScrollTo(final int x, final int y) {
		final int startX = getScrollX();
		final int dx = x - startX;
		// The duration is one millisecond per pixel: from scrollX 0 back to a 240 px rest offset
		// takes 240 ms. A zero distance gives a zero-length scroll.
		final int duration = Math.abs(dx) * SCROLL_DURATION_FACTOR;
		scroller.startScroll(startX, 0, dx, 0, duration);
		// The redraw calls computeScroll, which drives the animation frame by frame.
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame copies the Scroller's current position and asks for another redraw until
		// computeScrollOffset returns false.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
