/*
 * Public holder of tid and two width and height pairs; it has no behaviour.
 */
package com.taobao.aliglmap.mapview;

public class TextureInfo {

	public int tid;
	public double width, height;
	public double trueWidth, trueHeight;

}
