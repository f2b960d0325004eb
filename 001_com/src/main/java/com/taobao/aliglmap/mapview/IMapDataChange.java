/*
 * Callbacks for POI marker list changes and the start and end of layer drawing.
 */
package com.taobao.aliglmap.mapview;

import java.util.List;

/**
 * poi数据被改变了, layer加载各级Poi点时回调
 */
public interface IMapDataChange {
    void poiDataChanged(List<PoiMapCell> markerList);

    void onLayerPreDraw();

    void onLayerDrawEnd();
}
