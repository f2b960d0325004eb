/*
 * An EditText that keeps the soft keyboard hidden after focus changes and touches, and ORs an
 * extra input-type flag into whatever type the attributes set. It also rewrites accessibility
 * text-change events so that each reports a single character added at, or removed from, the end of
 * the text. It drops focus events and drops text changes whose added and removed counts are equal.
 */
package com.alibaba.phone.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DigitsEditText extends EditText {

    public DigitsEditText(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        // OR keeps the input-type bits already set from the XML attributes.
        setInputType(getInputType() | 0x80000);
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Runs on both gaining and losing focus, so the keyboard is hidden either way.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // hide keyboard
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive(this)) {
                imm.hideSoftInputFromWindow(getApplicationWindowToken(),
                        0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default handling runs first because it may show the keyboard; hiding afterwards
        // overrides that, and the default result is returned unchanged.
        boolean res = super.onTouchEvent(event);
        // hide keyboard
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive(this)) {
                imm.hideSoftInputFromWindow(getApplicationWindowToken(),
                        0);
            }
        }
        return res;
    }

    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        // Collapses any edit into a one-character change at the end. For example, with before-text
        // "123" and 2 added, the event reports 1 added at index 3; with 1 removed, it reports 1
        // removed at index 2.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            int added = event.getAddedCount();
            int removed = event.getRemovedCount();
            final int textLen = event.getBeforeText().length();
            if (added > removed) {
                event.setRemovedCount(0);
                event.setAddedCount(1);
                event.setFromIndex(textLen);
            } else if (removed > added) {
                event.setRemovedCount(1);
                event.setAddedCount(0);
                event.setFromIndex(textLen - 1);
            } else {
                // Replacements with equal added and removed counts are swallowed and never sent.
                return;
            }
        }else if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED){
            return;
        }

        // Any event not returned early above is sent, after the rewrite if it was a text change.
        super.sendAccessibilityEventUnchecked(event);
    }
}
