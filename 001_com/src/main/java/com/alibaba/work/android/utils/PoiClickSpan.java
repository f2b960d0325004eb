/*
 * Clickable span over a POI image that opens the map screen with the POI's name and location. It
 * starts that screen from LinkTextHelper.appContext, which is the context passed to the most
 * recent LinkTextHelper setter.
 */
package com.alibaba.work.android.utils;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.aliwork.alipng.PngMainActivity;
import com.alibaba.work.android.define.LocationInfo;

class PoiClickSpan extends ClickableSpan {
    private final LocationInfo poi;

    PoiClickSpan(LocationInfo poi) {
        this.poi = poi;
    }

    @Override
    public void onClick(View widget) {
        if (poi != null) {
            Intent siand5Intent = new Intent(LinkTextHelper.appContext, PngMainActivity.class);
            siand5Intent.putExtra("key_title", poi.name);
            siand5Intent.putExtra("key_loaction", poi.location);

            LinkTextHelper.appContext.startActivity(siand5Intent);
        }
    }
}
