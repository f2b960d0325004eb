package com.alibaba.aliwork.alipng.pathsearch.data;

import java.util.ArrayList;

/**
 * Holds a name, a distance and a list of Level entries.
 */
public class Campus {
	public String name;
	public ArrayList<Level> levels;
	public int distance;
}
