/*
 * Holds the shared placeholder tile bitmaps and builds a tile's download URL from the configured
 * server base. The path is level, zoom, then column_row, with no label.
 */
package com.alibaba.work.android.widget.tile;

import android.graphics.Bitmap;

import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.bitmap.PlaceholderBitmaps;

import java.text.MessageFormat;

public class TileUtils {
	public static Bitmap blankTile = PlaceholderBitmaps.createGridBitmap(16, 256, 256);
    public static Bitmap placeholderTile = PlaceholderBitmaps.createSquareBitmap(256);

	public static String buildTileUrl(TileKey tileKey) {
        String urlTemplate = ServerConfig.gongweiUrl + "/mapimages/{0}/{1}/{2}_{3}.jpg";
        // Passing strings keeps MessageFormat from grouping digits, so column 1200 stays 1200
        // rather than 1,200.
        return MessageFormat.format(urlTemplate,
        		String.valueOf(tileKey.getLevel()), String.valueOf(tileKey.getZoom()),
        		String.valueOf(tileKey.getColumn()), String.valueOf(tileKey.getRow()));
    }
}
