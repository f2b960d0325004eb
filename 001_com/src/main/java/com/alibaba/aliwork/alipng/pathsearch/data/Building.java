/*
 * Pairs a mall Place with its venues, the two levels that FloorSelector reads into its wheels.
 */
package com.alibaba.aliwork.alipng.pathsearch.data;

import com.alibaba.aliwork.alipng.model.Place;

import java.util.ArrayList;

public class Building {
	public Place mall;
	public ArrayList<Venue> venues;
}
