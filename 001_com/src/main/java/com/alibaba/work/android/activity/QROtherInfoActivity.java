/*
 * Shows the text passed in the "code" extra, copies it to the clipboard and shows a toast about
 * the copy. A null or empty code leaves the view as the layout defines it and copies nothing, and
 * the back button goes through QrOtherInfoCloseListener.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.utils.ToastUtils;

public class QROtherInfoActivity extends BaseActivity {
	private TextView infoView;
	private ImageButton backButton;
	private String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_otherinfo);
		code = getIntent().getStringExtra("code");
		infoView=(TextView)findViewById(R.id.qrother_info);
		backButton=(ImageButton)findViewById(R.id.left_button);
		if(!TextUtils.isEmpty(code)) {
			android.text.ClipboardManager clipboard=(android.text.ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(code);
			infoView.setText(code);
			ToastUtils.showToast(res.getString(R.string.qr_other_tip));
		}
		
		backButton.setOnClickListener(backListener);

	}
	
	/**
	 * Field initialisers run when the activity is constructed, so this listener already exists
	 * when onCreate attaches it.
	 */
	View.OnClickListener backListener=new QrOtherInfoCloseListener(this);

	
}
