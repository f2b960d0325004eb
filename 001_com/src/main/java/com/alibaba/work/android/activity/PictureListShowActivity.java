/*
 * Shows a list of picture paths as a swipeable full-screen pager, starting at the tapped index,
 * with a position label and a download button handled by ImageSaveClickListener. One zoomable view
 * per picture is built up front and tagged with its path. The pager adapter reuses these views and
 * loads each image when its page is created.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.image.ImageLoader2;
import com.alibaba.work.android.widget.ZoomableImageView;

import java.util.List;

public class PictureListShowActivity extends BaseActivity {

	private ViewPager viewPager;
	private ImageView downloadButton;
	private ImagePagerAdapter pagerAdapter;
	private List<String> picList;
	int clickPosition;
	ZoomableImageView[] touchViews;
	int picCount;
	TextView positionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_list);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		downloadButton = (ImageView) findViewById(R.id.download_image);
		downloadButton.setOnClickListener(new ImageSaveClickListener(this));
		positionText = (TextView) findViewById(R.id.position_show);
		Intent intent = getIntent();
		picList = intent.getStringArrayListExtra("pic_list");
		// A missing clik_position starts the pager at index 0.
		clickPosition = intent.getIntExtra("clik_position", 0);
		if (picList != null) {
			picCount = picList.size();
			touchViews = new ZoomableImageView[picCount];
			for (int i = 0; i < picCount; i++) {
				touchViews[i] = new ZoomableImageView(this);
				touchViews[i].setBackgroundColor(Color.BLACK);
				touchViews[i].setScaleType(ScaleType.FIT_CENTER);
				touchViews[i].setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				touchViews[i].setTag(picList.get(i));
			}
			pagerAdapter = new ImagePagerAdapter();
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(clickPosition);
			// The label is 1-based: clickPosition 2 of 5 pictures reads "3/5".
			positionText.setText(String.valueOf(clickPosition + 1) + "/" + String.valueOf(picCount));
			viewPager.setOnPageChangeListener(new PicturePageChangeListener(this));
		} else {
			ToastUtils.showToast("没有图像信息");
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {

			return picList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Each page is one of the prebuilt views, so removing it from the container is the
			// only cleanup; the view stays in touchViews for reuse.
			container.removeView(touchViews[position]);

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The path stored as the tag in onCreate goes to ImageLoader2 with album_no_photo as
			// the placeholder. The view itself is returned as the page key, which matches the
			// identity test in isViewFromObject.
			ZoomableImageView photoView = touchViews[position];
			String tag = (String) photoView.getTag();

			container.addView(photoView);
			ImageLoader2.getInstance(context).display(tag, photoView, -1, -1, R.drawable.album_no_photo);

			return touchViews[position];
		}
	}
}
