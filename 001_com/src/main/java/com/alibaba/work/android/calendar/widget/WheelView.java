/*
 * Wheel picker that measures, scrolls and draws a vertical strip of adapter rows with the current
 * item centred between two lines. Touches go to the WheelScroller, and doScroll turns pixel deltas
 * into whole-row changes of currentItem plus a leftover scrollingOffset. On each draw,
 * rebuildItems works out the rows needed around currentItem, returns the rest to the ViewRecycler
 * and adds the missing ones to itemsLayout. itemsLayout is not a child of this View, so it is
 * measured, laid out and drawn by hand. currentItem, firstItem, scrollingOffset and itemHeight are
 * shared by all these steps. onMeasure creates itemsLayout and the paints that onLayout and onDraw
 * then use without null checks.
 */
package com.alibaba.work.android.calendar.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.work.android.calendar.widget.adapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel that shows visibleItems rows of an adapter and snaps the middle row as the
 * current item. The rows are kept in a LinearLayout that is drawn shifted by the scroll offset;
 * rows that leave the view go to the recycler.
 */
public class WheelView extends View {

    /** Rows shown by default */
    private static final int DEF_VISIBLE_ITEMS = 5;

    /** Part of a row's height cut from the top and bottom row, in percent */
    private static final int ITEM_OFFSET_PERCENT = 10;

    /** Left and right padding of the rows */
    private static final int PADDING = 10;

    /** Shadow colors, from the edge towards the middle */
    private static final int[] SHADOWS_COLORS = new int[]{0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF};

    /**
     * Index of the centred row. It changes only through setCurrentItem, which keeps it inside the
     * adapter's range.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Measured height of the first row, cached once known. It is 0 until a row has been measured.
     */
    private int itemHeight = 0;

    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private Paint centerPaint;

    // Scrolling
    WheelScroller scroller;
    boolean scrollingPerformed;
    /**
     * Pixels the rows are shifted from the snapped position. A positive value moves them down,
     * towards lower indexes, as doScroll and drawItems use it.
     */
    int scrollingOffset;

    // Cyclic
    private boolean isCyclic = false;

    // Items layout
    private LinearLayout itemsLayout;

    // The number of first item in layout
    private int firstItem;

    // View adapter
    private WheelAdapter viewAdapter;

    // Recycle
    private ViewRecycler recycle = new ViewRecycler(this);

    // Listeners
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    // Adapter listener
    private DataSetObserver dataObserver = new WheelDataObserver(this);

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    /**
     * Every constructor ends here, so touch handling always has a scroller bound to this wheel.
     */
    private void initData(Context context) {
        scroller = new WheelScroller(getContext(), new WheelScrollListener(this));
    }

    public WheelAdapter getAdapter() {
        return viewAdapter;
    }

    /**
     * Sets the adapter and rebuilds all rows.
     */
    public void setAdapter(WheelAdapter viewAdapter) {
        // The old adapter is unregistered so its data changes no longer rebuild this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerObserver(dataObserver);
        }
        // The rows cached for the old adapter are dropped and the offset is reset before the next
        // draw.
        updateItems(true);
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    void onScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    void onScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index out of range wraps on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        // Without data there is nothing to select, so currentItem keeps its value.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                // With 5 items, -7 becomes -2 and then 3, and 3 % 5 leaves 3; an index of 12
                // becomes 12 % 5 = 2.
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        // Choosing the same index again neither notifies listeners nor resets the offset.
        if (index != currentItem) {
            // The offset is zeroed so the new item is drawn exactly centred. Callers that must
            // keep the offset save it first, as doScroll does.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    /**
     * Called when the adapter data changes. With clearCaches the recycled rows are dropped too,
     * because their layout may no longer fit the data.
     */
    void updateItems(boolean clearCaches) {
        if (clearCaches) {
            recycle.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            // recycle all items
            recycle.recycleItems(itemsLayout, firstItem, new NumericRange());
        }
        invalidate();
    }

    /**
     * Built lazily on the first measure or draw. drawCenterRect uses centerPaint unchecked,
     * relying on calculateLayoutWidth having run during measuring.
     */
    private void initResourcesIfNecessary() {
        if (centerPaint == null) {
            centerPaint = new Paint();
            centerPaint.setColor(0xFFCCCCCC);
            centerPaint.setStrokeWidth(2);
        }
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        }
        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        }
    }

    private int getDesiredHeight(LinearLayout layout) {
        if (layout != null && layout.getChildAt(0) != null) {
            itemHeight = layout.getChildAt(0).getMeasuredHeight();
        }
        // 10 percent of a row is cut at the top and 10 at the bottom, hence the division by 50.
        // With 40px rows and 5 visible: 200 - 8 = 192.
        int desired = itemHeight * visibleItems - itemHeight * ITEM_OFFSET_PERCENT / 50;
        return Math.max(desired, getSuggestedMinimumHeight());
    }

    /**
     * Falls back to the laid-out height of the first row, then to the view height split evenly
     * (200 / 5 = 40). That last value is not cached.
     */
    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            return itemHeight;
        }
        return getHeight() / visibleItems;
    }

    /**
     * The rows are first measured at their natural width. If they are 100px wide, the width
     * becomes 120 with padding, or 110 under an AT_MOST limit of 110.
     */
    private int calculateLayoutWidth(int widthSize, int mode) {
        initResourcesIfNecessary();

        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();

        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width += 2 * PADDING;
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }

        // The rows are measured again at the final width minus padding (90 in the example), so
        // every row gets the same width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width - 2 * PADDING, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The rows must exist before measuring, because both the width and getDesiredHeight read
        // them.
        buildViewForMeasuring();

        int width = calculateLayoutWidth(widthSize, widthMode);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getDesiredHeight(itemsLayout);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // itemsLayout is not a child of this View, so the layout pass would never reach it without
        // this call.
        layout(r - l, b - t);
    }

    private void layout(int width, int height) {
        int itemsWidth = width - 2 * PADDING;
        itemsLayout.layout(0, 0, itemsWidth, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, only the shadows are drawn.
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // The rows are brought in line with the current item and offset before they are drawn.
            updateView();
            drawItems(canvas);
            drawCenterRect(canvas);
        }
        drawShadows(canvas);
    }

    private void drawShadows(Canvas canvas) {
        initResourcesIfNecessary();
        // Each shadow covers one and a half rows, so 60px bands for 40px rows.
        int height = (int) (1.5 * getItemHeight());
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        // With currentItem 7, firstItem 5, 40px rows and a 200px view: top = 2*40 + (40-200)/2 =
        // 0. The third row then spans 80..120 around the centre at 100.
        int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(PADDING, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Two lines around the middle row mark the current item.
     */
    private void drawCenterRect(Canvas canvas) {
        // For a 200px view with 40px rows, the lines are drawn at 80 and 120, the edges of the
        // centred row.
        int center = getHeight() / 2;
        int offset = getItemHeight() / 2;
        canvas.drawLine(0, center - offset, getWidth(), center - offset, centerPaint);
        canvas.drawLine(0, center + offset, getWidth(), center + offset, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when ignored, so nothing behind the wheel reacts to them.
        if (!isEnabled() || getAdapter() == null) {
            return true;
        }
        // During a drag the parent is asked not to intercept, so a scrolling parent does not take
        // the gesture.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.handleTouchEvent(event);
    }

    /**
     * Moves the rows by delta pixels. Whole rows passed change the current item; the rest stays
     * in scrollingOffset.
     */
    void doScroll(int delta) {
        scrollingOffset += delta;

        int itemHeight = getItemHeight();
        // With no row height known yet, the delta only accumulates in scrollingOffset.
        if (itemHeight == 0) {
            return;
        }
        int count = scrollingOffset / itemHeight;

        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();

        // Rounding to the nearest row. With 40px rows and offset 110: count 2, fixPos 30 > 20, so
        // one more row is taken (count 3) and the offset left is 110 - 120 = -10.
        int fixPos = scrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            // fix position by rotating
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // A non-cyclic wheel stops at its ends. With currentItem 1 and offset 100: pos would
            // be -1, so count 1, pos 0, and 60px stay in the offset.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        // setCurrentItem zeroes scrollingOffset, so the accumulated value is saved first and
        // reduced by the rows passed.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }

        // update offset
        scrollingOffset = offset - count * itemHeight;
        // An offset beyond the view height is folded back. With a 200px view, 450 becomes 450 %
        // 200 + 200 = 250.
        if (scrollingOffset > getHeight() && getHeight() > 0) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /**
     * The rows needed to cover the view around the current item, plus the row the offset
     * uncovers.
     */
    private NumericRange getItemsRange() {
        // With 40px rows, a 200px view and currentItem 7, the loop grows the range to 5..9. An
        // offset of 10 adds row 4; an offset of -50 gives 6 rows plus one, starting at 6.
        int itemHeight = getItemHeight();
        if (itemHeight == 0) {
            // Without a row height only the current row is asked for.
            return new NumericRange(currentItem, 1);
        }
        int first = currentItem;
        int count = 1;

        while (count * itemHeight < getHeight()) {
            first--;
            count += 2; // top + bottom items
        }

        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            }
            count++;

            // process empty items
            int emptyItems = scrollingOffset / itemHeight;
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        return new NumericRange(first, count);
    }

    /**
     * Recycles the rows that left the range and adds the missing ones.
     *
     * @return whether the rows changed
     */
    private boolean rebuildItems() {
        boolean updated;
        NumericRange range = getItemsRange();
        if (itemsLayout != null) {
            // Rows outside the range go back to the recycler; it returns the index of the first
            // row still held.
            int first = recycle.recycleItems(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            createItemsLayout();
            updated = true;
        }

        if (!updated) {
            updated = firstItem != range.getMin() || itemsLayout.getChildCount() != range.getCount();
        }

        // When the rows held start inside the range, earlier rows are prepended one by one down to
        // the range's minimum. Otherwise the layout is refilled starting at the minimum.
        if (firstItem > range.getMin() && firstItem <= range.getMax()) {
            for (int i = firstItem - 1; i >= range.getMin(); i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else {
            firstItem = range.getMin();
        }

        int first = firstItem;
        // Rows are appended until the layout holds as many as the range counts.
        for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
            // When a row cannot be made while the layout is still empty, the start index moves
            // past it so firstItem names the first row actually held.
            if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
                first++;
            }
        }
        firstItem = first;

        return updated;
    }

    private void updateView() {
        // Measuring and layout run again only when the set of rows changed; the current view width
        // is kept.
        if (rebuildItems()) {
            calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
            layout(getWidth(), getHeight());
        }
    }

    private void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Fills the rows around the current item once, so the wheel can be measured.
     */
    private void buildViewForMeasuring() {
        // clear all items
        if (itemsLayout != null) {
            // Every row is recycled, then visibleItems/2 rows above and below the current item are
            // added. For 5 visible rows and currentItem 7, rows 9 down to 5 are each inserted at
            // the top, leaving them in ascending order and firstItem at 5.
            recycle.recycleItems(itemsLayout, firstItem, new NumericRange());
        } else {
            createItemsLayout();
        }

        // add views
        int addItems = visibleItems / 2;
        for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
            if (addViewItem(i, true)) {
                firstItem = i;
            }
        }
    }

    /**
     * With first set, the row goes to the top of the layout; otherwise it goes to the bottom.
     */
    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view != null) {
            if (first) {
                itemsLayout.addView(view, 0);
            } else {
                itemsLayout.addView(view);
            }
            return true;
        }
        return false;
    }

    private boolean isValidItemIndex(int index) {
        // A cyclic wheel accepts any index as long as there is data.
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (isCyclic || index >= 0 && index < viewAdapter.getItemsCount());
    }

    /**
     * An index outside the data gets the adapter's empty view on a non-cyclic wheel; a cyclic
     * wheel wraps it.
     */
    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return null;
        }
        int count = viewAdapter.getItemsCount();
        if (!isValidItemIndex(index)) {
            // Positions above the first or below the last item still take a row, the adapter's
            // empty view, so rows stay at their index distance from firstItem, which drawItems
            // relies on.
            return viewAdapter.getEmptyView(recycle.getSpareView(), itemsLayout);
        } else {
            // A cyclic index is wrapped: with 5 items, -7 becomes 3, and 12 becomes 2 after the
            // modulo.
            while (index < 0) {
                index = count + index;
            }
        }
        index %= count;
        return viewAdapter.getItemView(index, recycle.getCyclicView(), itemsLayout);
    }

}
