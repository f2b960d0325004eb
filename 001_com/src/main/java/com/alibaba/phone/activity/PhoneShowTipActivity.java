/*
 * Shows the image whose resource id arrives in the "imageId" extra, and leaves tap handling on
 * that image to ShowTipCloseListener.
 */
package com.alibaba.phone.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;

public class PhoneShowTipActivity extends BaseActivity {
	private ImageView tipImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_phone_show_tip);
		
		tipImage = (ImageView) findViewById(R.id.tip_content);
		
		final int id = getIntent().getIntExtra("imageId", 0);
		// An id of 0, the default when the extra is missing, keeps the layout's own background.
		if(id != 0){
			tipImage.setBackgroundResource(id);
		}
		
		tipImage.setOnClickListener(new ShowTipCloseListener(this));
	}
}
