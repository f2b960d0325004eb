/*
 * Callback TileGrid invokes whenever a tile arrives or the view offset changes, so the view can
 * redraw.
 */
package com.alibaba.work.android.widget.tile;

public interface TileChangeListener {
	public void onTilesChanged();
}
