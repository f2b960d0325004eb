/*
 * Keeps the Context and string list passed to its constructor; context is protected so subclasses
 * can reach it.
 */
package com.alibaba.work.android.activity.aliway;

import android.content.Context;

import java.util.ArrayList;

public class AliwayBaseAdapter {

	protected Context context;
	private ArrayList<String> items;

	public AliwayBaseAdapter(Context context, ArrayList<String> list) {
		super();
		this.context = context;
		this.items = list;
	}
}
