/*
 * Supplies drawables to Html.fromHtml by treating each img source as an integer emotion id and
 * loading the drawable through EmotionMapper.
 */
package com.alibaba.work.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.alibaba.work.android.utils.image.EmotionMapper;

class DrawableImageGetter implements Html.ImageGetter {
    private final Context context;

    DrawableImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A source that is not numeric makes parseInt throw NumberFormatException.
        return EmotionMapper.loadDrawable(context, Integer.parseInt(source));
    }
}
