/*
 * Shows one photo at full size. Its URL comes from the "targetShowPhotoURL" extra, and any touch
 * on the screen closes it.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.Objects;

public class WorkCommonShowBigPhotoActivity extends BaseActivity implements Handler.Callback{

	private ImageView photoView;
	private String photoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_common_show_big_photo);

		photoUrl = getIntent().getExtras().getString("targetShowPhotoURL");
		photoView = ((ImageView) findViewById(R.id.imgBigPhoto));
		// Objects.toString swaps a null token suffix for an empty string, so the URL never ends in
		// the text "null".
		ImageLoader.getInstance().displayImage(photoUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(photoUrl), ""),photoView,XyjApplication.albumOptions);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false means no message is handled here.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch closes the photo view
		finish();
		// Returning true consumes the touch after finish is called.
		return true;
	}
}
