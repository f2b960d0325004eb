/*
 * Makes a TextView act on touches only where they land on a ClickableSpan. When LinkClickMethod is
 * set as the view's movement method, the superclass's touch handling passes each event to it.
 * LinkClickMethod hit-tests ACTION_DOWN and ACTION_UP against the text layout, fires the first
 * span on UP, and raises the view's linkClicked flag. The view's onTouchEvent clears that flag
 * before each event and returns it, so touches that miss a link are not consumed.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkClickTextView extends TextView {

	public LinkClickTextView(Context context) {
		super(context);
	}

	public LinkClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinkClickTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static class LinkClickMethod extends LinkMovementMethod {
		/**
		 * Created on the first getInstance call and shared by every caller after that.
		 */
		static LinkClickMethod instance;

		public static LinkClickMethod getInstance() {
			if (instance == null) {
				instance = new LinkClickMethod();
			}
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			// Only DOWN and UP are hit-tested; MOVE, CANCEL and the rest get LinkMovementMethod's
			// default handling.
			if (!(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)) {
				return super.onTouchEvent(widget, buffer, event);
			} else {
				// These steps turn view coordinates into layout coordinates: remove the padding,
				// then add the scroll. Example: x 50, left padding 10, scrollX 0 gives layout x
				// 40.
				int x = (int) event.getX();
				int y = (int) event.getY();
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();
				x += widget.getScrollX();
				y += widget.getScrollY();
				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				// A zero-width range returns every ClickableSpan that covers that character
				// offset.
				ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
				if (links.length != 0) {
					// DOWN is consumed too, which keeps the gesture coming to this view so the
					// matching UP can fire the span.
					if (action == MotionEvent.ACTION_UP) {
						links[0].onClick(widget);
					}
					if(widget instanceof LinkClickTextView) {
						((LinkClickTextView)widget).linkClicked = true;
					}
					return true;
				} else {
					return false;
				}
			}
		}
	};

	boolean interceptLinks = true;
	boolean linkClicked;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		linkClicked = false;
		// With interceptLinks false, the view behaves like a plain TextView.
		if(!interceptLinks) {
			return super.onTouchEvent(event);
		} else {
			// The superclass result is dropped; only a link hit decides whether the event counts
			// as consumed.
			super.onTouchEvent(event);
			return linkClicked;
		}
	}
}
