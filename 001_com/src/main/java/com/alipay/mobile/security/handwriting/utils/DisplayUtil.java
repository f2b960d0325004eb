/*
 * Converts between dp and px using the screen density, adding 0.5 before truncating to round. With
 * density 2, 10.3 dp gives 21.1, so 21 px.
 */
package com.alipay.mobile.security.handwriting.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp 转 px，四舍五入。
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp，四舍五入。
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
