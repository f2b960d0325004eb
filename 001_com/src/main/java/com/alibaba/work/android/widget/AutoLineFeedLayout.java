/*
 * Places children left to right in rows and starts a new row when the next child would cross the
 * right padding, like wrapped words. The gaps between children and between rows come from two
 * styled attributes read in the three-argument constructor; the one-argument constructor leaves
 * both at 0. onMeasure gives each child its natural width and its own layout height, and onLayout
 * positions the children from those measured sizes.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.work.android.ResourceIds;

public class AutoLineFeedLayout extends ViewGroup {

    public AutoLineFeedLayout(Context context) {
        super(context);
    }

    public AutoLineFeedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 0 of the styleable is horizontal spacing and index 1 is vertical spacing, both in
        // pixels after dimension conversion.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.autoLineFeedLayout);
        horizontalSpacing = ta.getDimension(0, 0);// 获取自己定义的属性的值,并给默认值为0.
        verticalSpacing = ta.getDimension(1, 0);
        ta.recycle();
    }

    public AutoLineFeedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These initializers run before the constructor body, so the values read from attributes are
     * not overwritten.
     */
    public float horizontalSpacing = 0;
    public float verticalSpacing = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets its own layout height and wraps its width.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The child's layout-params height, whether a pixel size or the MATCH_PARENT or
            // WRAP_CONTENT constant, is resolved against this view's height minus its vertical
            // padding.
            int atMost = child.getLayoutParams().height;
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), atMost);
            // UNSPECIFIED puts no limit on width, so a child wider than the row is still laid out
            // at its full width.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        // Takes the parent's sizes as given in every mode, so the layout does not grow to fit
        // extra rows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View c = getChildAt(i);
            int childWidth = c.getMeasuredWidth();
            int childHeight = c.getMeasuredHeight();
            // Wrap when the child's right edge would pass the right padding; the new row restarts
            // at the left padding.
            if (xpos + childWidth > r - l - getPaddingRight()) {
                xpos = getPaddingLeft();
                // The next row starts below the tallest child of the row just finished: ypos 10,
                // row height 40 and spacing 8 give 58.
                ypos = (int) (lineHeight + verticalSpacing + ypos);
                lineHeight = 0;
            }

            c.layout(xpos, ypos, xpos + childWidth, ypos + childHeight);
            // The spacing is truncated to an int on each step, so a spacing of 7.6 advances 7
            // pixels.
            xpos = (int) horizontalSpacing + childWidth + xpos;
            if (lineHeight < childHeight) {
                lineHeight = childHeight;
            }
        }
    }
}
