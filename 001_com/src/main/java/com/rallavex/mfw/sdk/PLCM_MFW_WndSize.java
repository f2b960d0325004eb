/*
 * A mutable width and height pair of ints, with no checks on range or sign. The empty constructor
 * leaves both at 0. equals and hashCode use both values and no others, so sizes compare by value
 * rather than by identity.
 */
package com.rallavex.mfw.sdk;

public final class PLCM_MFW_WndSize {
	/**
	 * Container width
	 */
	private int mWidth;
	
	/**
	 * Container Height
	 */
	private int mHeight;
	
	/*
	 * Constructor
	 */
	public PLCM_MFW_WndSize() {
	}
	
	public PLCM_MFW_WndSize(int width, int height) {
		this.mWidth = width;
		this.mHeight = height;
	}

	/*
	 * Getter and Setter
	 */
	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		this.mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		this.mHeight = height;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Height goes in first, so swapped sizes usually hash differently. For example, 640x480
		// gives 31*(31+480)+640 = 16481, while 480x640 gives 21281.
		result = prime * result + mHeight;
		result = prime * result + mWidth;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PLCM_MFW_WndSize other = (PLCM_MFW_WndSize) obj;
		// Both dimensions must match; a size whose width and height are swapped is not equal
		// unless width equals height.
		if (mHeight != other.mHeight)
			return false;
		if (mWidth != other.mWidth)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_WndSize [mWidth=" + mWidth + ", mHeight=" + mHeight
				+ "]";
	}
}
