/*
 * Lets a Spinner take its choice from a list shown in a BaseAlertDialog. When the popup's items
 * are clicked, onItemClick sets the spinner's selection and the SelectionHolder's position, then
 * dismisses and clears the popup.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.alibaba.work.android.adapter.SelectionHolder;

import java.util.List;

/**
 * 对Spinner的封装.
 * 
 */
public class MySpinner extends Spinner implements AdapterView.OnItemClickListener {

	public MySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySpinner(Context context) {
		super(context);
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	private List<String> items;// 储存可以选择的项目

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The selection is set on the spinner first, then copied into the holder below.
		MySpinner.this.setSelection(position);

		MySpinner.this.selection.position = position;
		// Clearing popup after dismiss means a second click finds null and skips the dismiss.
		if (null != popup) {
			popup.dismiss();
			popup = null;
		}
	}

	public BaseAlertDialog popup = null;

	private SelectionHolder selection = new SelectionHolder();
}
