/*
 * Turns the visible emotions into ViewPager pages, each a 7-column grid with its own adapter and
 * item click listener, and keeps one indicator dot per page in step with swipes. The pages and
 * dots are built once, on the first onPanelShow, which also hides the soft keyboard of the bound
 * EditText. handleEmotionClick edits that EditText: it inserts an emotion key over the selection
 * or deletes backwards. Because every method that touches the field checks it for null,
 * bindEditText should come before the panel is used.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.laiwang.core.utils.EmotionParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：表情按页排成 3 行 7 列的格子，每页最后一格是删除键，下面的圆点指示当前页。
 * 点中的表情以 "[key]" 文本插入绑定的输入框，并显示成表情图。
 */
public class EmotionPanel extends LinearLayout {

    /**
     * 7 columns by 3 rows gives 21 cells, so PAGE_SIZE is 20 emotions and the 21st cell is the
     * delete key.
     */
    private static final int COLUMNS = 7;
    private static final int ROWS = 3;
    /** 每页的表情数，留一格给删除键 */
    private static final int PAGE_SIZE = COLUMNS * ROWS - 1;

    /**
     * Stays null until bindEditText; onPanelShow, onPanelHide and handleEmotionClick all skip
     * their work while it is null.
     */
    private EditText editText;
    OnEmotionClickListener onEmotionClickListener;
    private ViewPager viewPager;
    private LinearLayout indicator;
    /**
     * Set after the first buildPages, so later shows reuse the same grids and dots instead of
     * adding duplicates.
     */
    private boolean pagesBuilt = false;

    public EmotionPanel(Context context) {
        super(context);
        init(context);
    }

    public EmotionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        viewPager = new ViewPager(context);
        // Pager height is ROWS cells of 48dp plus 16dp, which is 160dp, converted to pixels.
        addView(viewPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip(ROWS * 48 + 16)));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip(20)));
        // Swipes recolour the dots here; buildPages calls selectIndicator(0) itself for the first
        // page.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /**
     * 绑定接收表情的输入框
     */
    public void bindEditText(EditText editText) {
        this.editText = editText;
    }

    public void setOnEmotionClickListener(OnEmotionClickListener listener) {
        onEmotionClickListener = listener;
    }

    /**
     * 面板显示之前调用：第一次显示时才建表情页，并收起软键盘，面板占它的位置。
     */
    public void onPanelShow() {
        if (!pagesBuilt) {
            buildPages();
            pagesBuilt = true;
        }
        if (editText != null) {
            // Hides whichever soft keyboard is attached to the EditText's window.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 面板收起之前调用：焦点留在输入框，调用方接着弹出的软键盘输入到这里。
     */
    public void onPanelHide() {
        if (editText != null) {
            editText.requestFocus();
        }
    }

    /**
     * 删除键删掉光标前的一个字符，光标前是一个表情时整个删掉；表情键在光标处插入表情文本。
     */
    final void handleEmotionClick(EmotionParser.EmotionIdentifier emotion, boolean backbutton) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getEditableText();
        // getSelectionStart and getSelectionEnd give -1 when there is no cursor, so clamping to 0
        // treats that case as a cursor at the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (backbutton) {
            // start may be greater than end for a backwards selection, so min and max order the
            // range before deleting it.
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                // For example, with "ab[smile]" where an ImageSpan covers 2..9 and the cursor is
                // at 9, the span ends at 9, so deleteFrom drops from 8 to 2 and one press removes
                // the whole key. A plain character deletes only start - 1.
                int deleteFrom = start - 1;
                for (ImageSpan span : text.getSpans(start - 1, start, ImageSpan.class)) {
                    if (text.getSpanEnd(span) == start) {
                        deleteFrom = Math.min(deleteFrom, text.getSpanStart(span));
                    }
                }
                text.delete(deleteFrom, start);
            }
        } else if (emotion != null) {
            String key = emotion.key();
            // The key text replaces the selection, and then its exact range from..from+key.length
            // is handed to EmotionParser so it shows as an image.
            int from = Math.min(start, end);
            text.replace(from, Math.max(start, end), key);
            EmotionParser.linkEmotionForEditText(getContext(), editText, key, from, from + key.length());
        }
    }

    private void buildPages() {
        EmotionParser.EmotionIdentifier[] emotions = EmotionParser.EmotionIdentifier.visibleValues();
        final List<View> pages = new ArrayList<View>();
        // For example, 45 emotions give pages starting at 0, 20 and 40: three pages, the last
        // holding 5 emotions and 15 empty slots.
        for (int from = 0; from < emotions.length; from += PAGE_SIZE) {
            // Each page array is always PAGE_SIZE long, and the unfilled tail stays null. That
            // keeps the delete key in the last cell of every page, even a short one.
            EmotionParser.EmotionIdentifier[] page = new EmotionParser.EmotionIdentifier[PAGE_SIZE];
            System.arraycopy(emotions, from, page, 0, Math.min(PAGE_SIZE, emotions.length - from));
            GridView grid = new GridView(getContext());
            grid.setNumColumns(COLUMNS);
            grid.setGravity(Gravity.CENTER);
            grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            grid.setVerticalScrollBarEnabled(false);
            EmotionItemAdapter adapter = new EmotionItemAdapter(page);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new EmotionItemClickListener(this, adapter));
            pages.add(grid);
        }
        // The views live in the pages list; instantiateItem re-adds the same instance and
        // destroyItem only detaches it, so a grid is never rebuilt.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clears any existing dots so the dot count equals the page count.
        indicator.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip(6), dip(6));
            lp.leftMargin = lp.rightMargin = dip(4);
            indicator.addView(dot, lp);
        }
        selectIndicator(0);
    }

    /**
     * Gives every dot a new oval drawable on each call, dark for the selected page and light for
     * the rest. A position outside the range leaves every dot light.
     */
    private void selectIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFF888888 : 0xFFD0D0D0);
            indicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dip(int value) {
        // Converts dp to pixels for the current display, truncating the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 点中表情或删除键的回调，在面板处理之后调用。
     */
    public interface OnEmotionClickListener {
        void onEmotionClick(EmotionParser.EmotionIdentifier emotion, boolean backbutton);
    }

    /**
     * 一页的格子：PAGE_SIZE 个表情(不足时为空格)，最后一格是删除键。
     */
    final class EmotionItemAdapter extends BaseAdapter {
        /**
         * Always PAGE_SIZE entries long when it comes from buildPages; null entries are empty
         * cells.
         */
        private final EmotionParser.EmotionIdentifier[] emotions;

        EmotionItemAdapter(EmotionParser.EmotionIdentifier[] emotions) {
            this.emotions = emotions;
        }

        @Override
        public int getCount() {
            // One extra cell for the delete key: 20 + 1 = 21, which fills the 3 by 7 grid.
            return emotions.length + 1;
        }

        @Override
        public Object getItem(int position) {
            // The delete cell has no emotion, so it gives null.
            return position < emotions.length ? emotions[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this adapter makes is an ImageView, so a recycled convertView can be cast
            // directly.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dip(48)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setPadding(dip(8), dip(8), dip(8), dip(8));
            }
            // The position just past the emotions is the delete key.
            if (position == emotions.length) {
                imageView.setImageResource(android.R.drawable.ic_input_delete);
            } else if (emotions[position] != null) {
                imageView.setImageResource(emotions[position].resid());
            } else {
                // Clears a recycled view so it does not keep another page's emotion in an empty
                // cell.
                imageView.setImageDrawable(null);
            }
            return imageView;
        }
    }
}
