/*
 * Holds an integer range given by its first value and its count of values.
 */
package com.alibaba.work.android.calendar.widget;

public class NumericRange {

	private int min;
	private int count;

	public NumericRange() {
		this(0, 0);
	}

	public NumericRange(int min, int count) {
		this.min = min;
		this.count = count;
	}

	public int getMin() {
		return min;
	}

	/**
	 * The end is inclusive. Min 3 with count 4 gives 6. Count 0 gives min - 1, so contains matches
	 * no value.
	 */
	public int getMax() {
        return getMin() + getCount() - 1;
	}

	public int getCount() {
		return count;
	}

	public boolean contains(int value) {
        return (value >= getMin() && value <= getMax());
	}

}
