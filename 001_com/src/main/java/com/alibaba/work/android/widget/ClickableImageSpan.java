/*
 * Image span with an abstract click callback; LinkTouchMethod finds it under a touch and calls
 * onClick on release.
 */
package com.alibaba.work.android.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public abstract class ClickableImageSpan extends ImageSpan {

    public ClickableImageSpan(Drawable src) {
        super(src);
    }

    /**
     * Receives the TextView that was touched.
     */
    public abstract void onClick(View view);
}
