/*
 * Collects image sources while Html parses markup. On each img tag event it looks at the ImageSpan
 * covering the text's last character and appends that span's source to the list the activity
 * passed in.
 */
package com.alibaba.android.weekly.activity;

import android.text.Editable;
import android.text.Html;
import android.text.style.ImageSpan;

import com.alibaba.work.android.adapter.PostListAdapter;

import java.util.ArrayList;

import org.xml.sax.XMLReader;

class ImageTagHandler implements Html.TagHandler {
	final WeeklyPublishActivity activity;

	ImageTagHandler(final WeeklyPublishActivity activity,
			final ArrayList sources) {
		this.activity = activity;
		this.sources = sources;
	}

	private final ArrayList sources;

	@Override
	public void handleTag(final boolean opening, final String tag,
			final Editable editable, final XMLReader xmlReader) {
		if ("img".equalsIgnoreCase(tag)) {
			final int len = editable.length();
			final ImageSpan[] images = editable.getSpans(len - 1, len,
					ImageSpan.class);
			if ((images != null) && (images.length > 0)) {
				final String source = images[0].getSource();
				// The source is kept only when PostListAdapter.isNonZero returns false for it.
				if (!PostListAdapter.isNonZero(source)) {
					sources.add(source);
				}
			}
		}
	}
}
