/*
 * Points of one path segment with its highlight bounds, sent in lists through setPathsListData.
 */
package com.taobao.aliglmap.mapview;

import java.util.List;

public class RawPath {

	public List<PointD> points;//单段路径点集合
    public int highlightStart;
    public int highlightEnd;
}
