/*
 * A tile address of level, column, row and zoom with an optional label. It serves as the download
 * queue item and, through equals and hashCode, as a value key. The label plays no part in equality
 * or hashing.
 */
package com.alibaba.work.android.widget.tile;

import java.util.Locale;

public class TileKey {

	private int level;
	private int column; // x
	private int row;    // y
	private int zoom;   // z
	private String label;

	public TileKey() {
	}

	public TileKey(int level, int column, int row, int zoom, String label) {
		this.level = level;
		this.column = column;
		this.row = row;
		this.zoom = zoom;
		this.label = label;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;

		if (o != null && o instanceof TileKey) {
			TileKey t = (TileKey) o;
			// Two keys with different labels but the same four numbers are equal, which matches
			// hashCode using only those numbers.
			isEqual = (this == o) || (level == t.level && column == t.column && row == t.row && zoom == t.zoom);
		}

		return isEqual;
	}

	@Override
	public int hashCode() {
		// Combines the four numbers with multiplier 31: level 1, column 2, row 3, zoom 4 give 32,
		// then 994, then 30817, then 955331.
		int result = 31 + level;
		result = (result * 31 + column);
		result = (result * 31 + row);
		return (result * 31 + zoom);
	}

	@Override
	public String toString() {
		// A fixed locale keeps the digit format the same whatever the device locale is.
		return String.format(Locale.CHINA, "[n=%d,x=%d,y=%d,z=%d]", level, column, row, zoom);
	}

}
