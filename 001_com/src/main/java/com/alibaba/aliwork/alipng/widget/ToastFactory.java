/*
 * Builds a short, centred toast from the custom toast layout, with the text size taken from the
 * toast_text_size dimension; the caller still has to call show().
 */
package com.alibaba.aliwork.alipng.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.work.android.R;

public class ToastFactory {
	public static Toast makeToast(Context context, String text) {
		View toastLayout = View.inflate(context, R.layout.aliglmap_layout_toast, null);
		TextView textView = (TextView) toastLayout.findViewById(R.id.text_toast);
		textView.setText(text);
		// getDimension already returns pixels scaled for the screen, so the size is set in pixel
		// units to avoid scaling it a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.toast_text_size));

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastLayout);

		return toast;
	}
}
