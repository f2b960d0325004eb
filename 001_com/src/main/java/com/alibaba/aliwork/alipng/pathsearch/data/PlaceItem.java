/*
 * Serializable list entry for a named map point whose equality compares names only, with a null
 * name treated as empty.
 */
package com.alibaba.aliwork.alipng.pathsearch.data;

import com.taobao.aliglmap.mapview.PointD;

import java.io.Serializable;

public class PlaceItem implements Serializable {
	public String name;
	public PointD point;
	public int index;
	public boolean isImportant = false;
	
	@Override
	public boolean equals(Object o) {
		// Point, index and isImportant are ignored, so two items with the same name at different
		// points are equal, and so are two items whose names are both null.
		if(o instanceof PlaceItem && this.toString().equals(o.toString())){
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		if (name != null) {
			return name;
		}
		return "";
	}
}
