/*
 * Lets the user pick photos from the device. A grid shows the thumbnails from the media store and
 * a horizontal strip shows the chosen images. Most state lives in static fields such as allImages,
 * bottomList and selectedPaths, shared with the listener objects that receive this activity. The
 * adapters are notified on resume and restart so they reflect changes made to those lists. A
 * result for request code 300 downsamples and compresses the image at imageUri and returns its
 * path to the caller.
 */
package com.alibaba.work.android.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.PhotoGridAdapter;
import com.alibaba.work.android.adapter.SelectedPicAdapter;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotographWallActivity extends BaseActivity implements View.OnClickListener {

	private final String LOG_TAG = "PhotoGrph";

	private GridView picGridView;
	private HorizontalListView picGallery;
	ArrayList<String> picList = new ArrayList<String>();
	public static boolean[] checkedFlags;
	private Button cancelButton;
	Button selectButton;

	PhotoGridAdapter gridAdapter;
	SelectedPicAdapter bottomAdapter;
	private ArrayList<HashMap<String, String>> picItems = new ArrayList<HashMap<String, String>>();

	Uri imageUri;

	public static ArrayList<HashMap<String, String>> allImages = new ArrayList<HashMap<String, String>>();
	static ArrayList<String> bottomList = new ArrayList<String>();

	public static boolean addImages = false;

	public static ArrayList<String> selectedPaths = new ArrayList<String>();
	public static boolean photoPicked = false;

	Handler handler = new PhotoWallHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_photos_layout);
		// When the activity is recreated, the lists come back from the bundle written by
		// onSaveInstanceState and replace the static contents.
		if (savedInstanceState != null) {
			picList = savedInstanceState.getStringArrayList("picList");
			allImages = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("list_bitmap");
			bottomList = savedInstanceState.getStringArrayList("bottom_list");
		}
		picGallery = (HorizontalListView) findViewById(R.id.picGalerry);
		// With addImg set, the strip starts from the caller's img_list, replacing whatever
		// bottomList held.
		addImages = getIntent().getBooleanExtra("addImg", false);

		bottomAdapter = new SelectedPicAdapter(this, bottomList, R.layout.pic_click_item);
		if (addImages) {
			ArrayList<String> temp = getIntent().getExtras().getStringArrayList("img_list");
			bottomList.clear();
			bottomList.addAll(temp);
			bottomAdapter.notifyDataSetChanged();
		}
		boolean puts = getIntent().getBooleanExtra("PUTS", false);
		// PUTS reloads all thumbnails and clears the earlier picks; this must run before the grid
		// adapter below is built over allImages. Without PUTS the grid shows whatever allImages
		// already held.
		if (puts) {
			loadThumbnails();
			picList.clear();
			selectedPaths.clear();
		}
		gridAdapter = new PhotoGridAdapter(allImages, this);

		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		picGallery.setAdapter(bottomAdapter);
		picGallery.setOnItemClickListener(new PhotoRemoveItemListener(this));
		selectButton = (Button) findViewById(R.id.select_pic);
		picGridView = (GridView) findViewById(R.id.pic_gridview);
		picGridView.setSelector(new ColorDrawable(Color.GRAY));
		picGridView.setAdapter(gridAdapter);
		picGridView.setOnItemClickListener(new PhotoGridItemClickListener(this));
		selectButton.setOnClickListener(new PhotoSelectConfirmListener(this));
	}

	@Override
	protected void onResume() {

		gridAdapter.notifyDataSetChanged();
		bottomAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		gridAdapter.notifyDataSetChanged();
		bottomAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 300 is handled, and a result other than RESULT_OK returns without
		// finishing, so the wall stays open.
		if (requestCode == 300) {
			if (resultCode != RESULT_OK) {
				return;
			}
			try {
				// Decodes the image downsampled with 512 as the size argument and saves it through
				// ImageUtils.saveBitmap under imageUri's path, whose returned Uri replaces
				// imageUri. The bitmap is recycled once saved, then the file is compressed with
				// 400 by 400.
				Bitmap bitmap = ImageUtils.decodeSampledBitmap(this, imageUri, 512);
				imageUri = ImageUtils.saveBitmap(imageUri.getPath(), bitmap);
				bitmap.recycle();
				ImageUtils.compressImageFile(imageUri.getPath(), 400, 400);

				Log.e("ImgPath", imageUri.getPath());

			} catch (Exception e) {
				android.taobao.windvane.util.LogUtil2.error("CHOOSE IMAGE ", e.getMessage());
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("ImgPath", imageUri.getPath());
			// Result code 0xff (255) with the ImgPath extra carries the processed file path to the
			// caller, and photoPicked records that this path completed.
			setResult(0xff, intent);
			photoPicked = true;
			finish();
		} else {
			Toast.makeText(this, "date为空", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("picList", picList);
		outState.putSerializable("list_bitmap", allImages);
		outState.putStringArrayList("bottom_list", bottomList);
	}

	/**
	 * Rebuilds allImages from the external thumbnail table. Each row becomes a map with the image
	 * ID as a string under "_id" and the thumbnail file path under "path"; an empty table leaves
	 * the list empty.
	 */
	private void loadThumbnails() {
		allImages.clear();
		ContentResolver cr = getContentResolver();
		// 通过ContentResolver查找所有的缩略图
		String[] projections = { Thumbnails.IMAGE_ID, Thumbnails.DATA };
		Cursor cursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, projections, null, null, null);
		// projections: 为查询结果里包含的列名
		// selection: 查询条件
		// selectionArgs: 查询条件的参数
		// sortOrder: 结果排序
		if (cursor.moveToFirst()) {
			// 获得图片ID列和缩略图的索引
			int thumbID = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int picID = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
			do {
				// 图片的ID，缩略图实体的路径
				int thumbImageID = cursor.getInt(thumbID);
				String thumbImagePath = cursor.getString(picID);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("_id", thumbImageID + "");
				map.put("path", thumbImagePath);
				allImages.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// Cancel and the back key both empty the shared strip list, so a later visit starts
			// with no picks unless addImg refills it.
			bottomList.clear();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean key = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bottomList.clear();
			key = super.onKeyDown(keyCode, event);
		} else {
			key = super.onKeyDown(keyCode, event);
		}
		return key;
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages and callbacks so that none of them runs against this activity
		// after it is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		super.onDestroy();
	}
}
