/*
 * Helpers for watermark-style backgrounds and for HTML with images. Text is drawn diagonally onto
 * a white bitmap, and createRepeatingDrawable can tile that bitmap across a view. buildImageHtml
 * appends image tags to an HTML string.
 */
package com.alibaba.work.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.common.StringUtils2;

import java.util.List;

public class BitmapTextUtils {

    /**
     * Each URL becomes its own img tag followed by a line break, inserted without escaping. An
     * empty list adds only the single break after htmlResult.
     */
    public static String buildImageHtml(String htmlResult, List<String> urls) {
        StringBuilder builder = new StringBuilder();

        builder.append(htmlResult).append("<br>");
        for (String url : urls) {
            builder.append(String.format("<img src=\"%1s\" />", url)).append("<br>");
        }

        return builder.toString();
    }

    /**
     * 把字符串转换为bitmap
     */
    public static Bitmap textToBitmap(String text, Resources resources) {
        // Blank text yields null, so callers must handle a missing bitmap.
        if (StringUtils2.isBlank(text)) {
            return null;
        }

        return renderTextBitmap(resources, text);
    }

    /**
     * 生成带字符水印的bitmap
     */
    public static Bitmap renderTextBitmap(Resources resources, String waterMarkStr) {

        Typeface font = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);

        Paint textPaint = new Paint();
        textPaint.setColor(resources.getColor(R.color.v3_listview_item_pressed));
        textPaint.setTextSize(40);
        textPaint.setTypeface(font);
        // The cast applies before the doubling, so a measured width of 150.7 becomes 150 and then
        // a 300-pixel bitmap.
        int width = (int) textPaint.measureText(waterMarkStr) * 2;
        Bitmap watermarkBitmap = Bitmap.createBitmap(width, 80, Bitmap.Config.ARGB_8888);

        // The path runs from the bottom-left corner to the top-right, so the text rises diagonally
        // across the 80-pixel-high bitmap.
        Path drawPath = new Path();
        drawPath.moveTo(0, watermarkBitmap.getHeight());
        drawPath.lineTo(width, 0);

        Canvas canvas = new Canvas(watermarkBitmap);
        canvas.drawColor(Color.WHITE);
        // The text starts 80 pixels along the path and sits 10 pixels off it.
        canvas.drawTextOnPath(waterMarkStr, drawPath, 80, 10, textPaint);

        return watermarkBitmap;
    }

    /**
     * REPEAT on both axes tiles the bitmap over the drawable's bounds instead of stretching it.
     */
    public static BitmapDrawable createRepeatingDrawable(Resources resources, Bitmap b) {
        BitmapDrawable drawable = new BitmapDrawable(resources, b);
        drawable.setTileModeX(Shader.TileMode.REPEAT);
        drawable.setTileModeY(Shader.TileMode.REPEAT);

        return drawable;
    }

}
