/*
 * A bottom input bar where the user types a comment or picks a score, then sends both with a
 * caller-set target id to a submit listener. One ListView under the bar holds one of two lists:
 * preset phrases from a string array in TEXT mode, or signed score labels built from a min/max
 * range in SCORE mode. The adapter's mode records which list is loaded. Taps on the score and
 * keyboard buttons switch between that list and the soft keyboard, and a tapped row either sets
 * the score or fills the text field. setTargetId opens the keyboard, and the send button checks
 * the length before calling the listener.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部评分添加
 */
public class BottomRatingMenu extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText content;
    private TextView score;
    private TextView keyboard;
    private TextView send;

    /**
     * Its visibility decides in onClick whether a button swaps the list contents or goes back to
     * the keyboard.
     */
    ListView list;

    public enum InputMode {
        TEXT, SCORE
    }

    /**
     * 设置了滑动调分模式，一个是默认的评价模式
     */
    private CommentAdapter adapter;
    /**
     * The adapter is built on this same instance, and the loaders clear and refill it in place.
     * The adapter sees the new rows after notifyDataSetChanged without being recreated.
     */
    private List<String> items = new ArrayList<String>();
    private OnSubmitListener submitListener;
    /** 分数最小值 */
    private String minScore = "-2";
    /** 分数最大值 */
    private String maxScore = "2";
    /** 提交时回传的目标ID */
    private int targetId;
    /** 标记分数值 */
    private int selectedScore = 1;

    InputMethodManager imm;
    int keyboardHeight;

    public BottomRatingMenu(Context context) {
        super(context);
        inflate(context, R.layout.aliway_layout_bottom_menu_rating, this);
        init();
    }

    /**
     * Every button and the text field report to onClick, and the list reports to onItemClick. The
     * adapter starts in TEXT mode with an empty list until a loader runs.
     */
    private void init() {
        imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        score = (TextView) findViewById(R.id.score);
        score.setOnClickListener(this);
        keyboard = (TextView) findViewById(R.id.keyboard);
        keyboard.setOnClickListener(this);
        send = (TextView) findViewById(R.id.send);
        send.setOnClickListener(this);
        content = (EditText) findViewById(R.id.content);
        content.setInputType(InputType.TYPE_CLASS_TEXT);
        content.setOnClickListener(this);

        content.setOnFocusChangeListener(new InputFocusListener(this));

        list = (ListView) findViewById(R.id.list);
        adapter = new CommentAdapter(getContext(), items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener(this));
    }

    /**
     * Focusability is turned back on here because hideKeyboard turns it off. The field then takes
     * focus and the soft keyboard is requested. A HideViewRunnable bound to this view is posted to
     * run 120 ms later.
     */
    public void showKeyboard() {
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        //请求获得焦点
        content.requestFocus();
        content.requestFocusFromTouch();
        content.setEnabled(true);
        //调出键盘
        imm.showSoftInput(content, 0);
        new Handler().postDelayed(new HideViewRunnable(this), 120);
    }

    /**
     * Focusability is dropped before the keyboard is dismissed so the field cannot take focus
     * again. A ShowViewRunnable is posted for 50 ms later. The dismiss call is only made while the
     * input method manager reports itself active.
     */
    private void hideKeyboard() {
        content.setFocusable(false);
        content.setFocusableInTouchMode(false);
        new Handler().postDelayed(new ShowViewRunnable(this), 50);

        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
        }
    }

    /**
     * The span covers the text from character 0 to its end, so the text stays but is drawn as the
     * drawable. On the keyboard button this turns its one-character label into the keyboard icon.
     */
    private void appendImageSpan(final int res, TextView textView) {
        SpannableStringBuilder imageSpan = new SpannableStringBuilder(textView.getText());
        ImageSpan span = new ImageSpan(getContext(), res);
        imageSpan.setSpan(span, 0, textView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(imageSpan);
    }

    /**
     * The phrases are added in resource order. The adapter is set to TEXT, so rows draw
     * left-aligned and a tap fills the text field.
     */
    private void loadTextItems(){
        items.clear();
        String[] textList = getResources().getStringArray(R.array.aliway_default_evaluation);
        for (String s : textList) {
            items.add(s);
        }
        adapter.setMode(InputMode.TEXT);
        adapter.notifyDataSetChanged();
    }

    /**
     * One label is built per non-zero integer from min to max inclusive, with positives given a
     * plus sign. The default range gives -2, -1, +1, +2, and min above max gives an empty list. If
     * either bound fails to parse, the range ends up as -2..2: the catch resets min, and max keeps
     * its default because the failing parse never assigns it.
     */
    private void loadScoreItems(){
        items.clear();
        int min = -2, max = 2;
        try {
            min = Integer.parseInt(minScore);
            max = Integer.parseInt(maxScore);
        } catch (NumberFormatException ex) {
            min = -2;
        }
        for (int i = min; i <= max; i++) {
            if (i != 0) {
                items.add(i < 0 ? "" + i : "+" + i);
            }
        }
        adapter.setMode(InputMode.SCORE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Both bounds are stored as strings and only parsed the next time loadScoreItems runs.
     */
    public void setScoreRange(String min, String max) {
        this.minScore = min;
        this.maxScore = max;
    }

    /**
     * The id is later handed to onSubmit. Opening the keyboard here means choosing a target also
     * starts editing.
     */
    public void setTargetId(int targetId) {
        this.targetId = targetId;
        showKeyboard();
    }

    public interface OnSubmitListener {
        void onSubmit(int targetId, int score, String content);
    }

    /**
     * 设置点击提交时的监听
     */
    public void setOnSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With the list visible, a phrase list switches to scores and the keyboard button gets
            // its text label back; if scores are already shown, the keyboard returns. With the
            // list hidden, scores load and the keyboard is hidden.
            case R.id.score:
                if (list.getVisibility() == View.VISIBLE) {
                    if (adapter.getMode() == InputMode.TEXT) {
                        // 调分入口
                        loadScoreItems();
                        keyboard.setText("默");
                    }else {
                        showKeyboard();
                    }
                } else {
                    loadScoreItems();
                    hideKeyboard();
                }
                break;

            // This mirrors the score button. Switching to phrases puts the keyboard icon on this
            // button, and switching back puts the cursor at the end of the text before opening the
            // keyboard.
            case R.id.keyboard:
                if (list.getVisibility() == View.VISIBLE) {
                    if (adapter.getMode() == InputMode.SCORE) {
                        loadTextItems();
                        appendImageSpan(R.drawable.aliway_credit_footer_keyboard, keyboard);
                    } else {
                        // list 被呼出
                        keyboard.setText("默");
                        content.setSelection(content.length());
                        showKeyboard();
                    }
                } else {
                    loadTextItems();
                    appendImageSpan(R.drawable.aliway_credit_footer_keyboard, keyboard);
                    hideKeyboard();
                }
                break;

            // A tap on the field always reopens the keyboard and restores the text label on the
            // keyboard button.
            case R.id.content:
                showKeyboard();
                keyboard.setText("默");
                break;

            case R.id.send:
                // The length check runs after trim. Up to 100 characters pass, while longer text
                // shows a toast and stays in the field. An empty comment is still sent.
                String comment = content.getText().toString().trim();
                if (comment.length() > 100){
                    ToastUtils.showToast("评论太长啦！");
                    return;
                }
                // Without a listener nothing is sent and the text stays. selectedScore is not reset
                // after a send.
                if (submitListener != null) {
                    // Clearing the field first is harmless because comment already holds the text.
                    content.setText("");
                    submitListener.onSubmit(targetId, selectedScore, comment);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, tapping "+2" puts "+2" on the score button and sets selectedScore to 2. In
        // TEXT mode the phrase replaces the field's whole text.
        if (adapter.getMode() == InputMode.SCORE) {
            score.setText(items.get(position));
            try {
                // The label is parsed back to the number. If parsing fails, the previous
                // selectedScore is kept.
                selectedScore = Integer.parseInt(items.get(position).replace("+", ""));
            } catch (NumberFormatException ex) {
            }
        } else {
            content.setText(items.get(position));
        }
    }

    /**
     * Rows are built in code, not from a layout; the resource id 0 passed to the superclass is
     * never used by getView. Mode only changes gravity: centered for scores, left for phrases.
     */
    public class CommentAdapter extends ArrayAdapter<String> {
        InputMode mode = InputMode.TEXT;

        public CommentAdapter(Context context, List<String> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            TextView text;
            // Size, padding and color are set only when a row is created. Gravity and text are set
            // on every call because a recycled row may come from the other mode.
            if (v == null) {
                text = new TextView(getContext());
                text.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                text.setPadding(20, 15, 20, 15);
                text.setTextSize(15);
                text.setTextColor(Color.parseColor("#000000"));
            } else {
                text = (TextView) v;
            }
            if (mode == InputMode.SCORE) {
                text.setGravity(Gravity.CENTER);
            } else {
                text.setGravity(Gravity.LEFT);
            }
            String txt = getItem(position);
            text.setText(txt);
            return text;
        }

        public void setMode(InputMode mode) {
            this.mode = mode;
        }

        public InputMode getMode() {
            return this.mode;
        }
    }
}
