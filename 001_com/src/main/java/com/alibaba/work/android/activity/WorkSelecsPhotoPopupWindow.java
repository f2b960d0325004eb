/*
 * Lets the user take a photo with the camera or pick one from the gallery, starting each picker
 * for a result under request code 100 or 200. A camera result is saved as a JPEG on external
 * storage under a timestamp name, and a gallery result is resolved to a file path through
 * MediaStore. Whatever the outcome, the activity finishes after the picker returns.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Popup-style activity offering camera or gallery. Cancel, and any touch not consumed by a child
 * view, closes it; a camera or gallery choice closes it once the picker returns.
 */
public class WorkSelecsPhotoPopupWindow extends BaseActivity implements View.OnClickListener {
	private LinearLayout popupLayout;
	private Button takePhotoButton,pickPhotoButton,cancelButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_common_photos_nav);
		takePhotoButton= (Button)findViewById(R.id.btn_take_photo);
		pickPhotoButton = (Button)findViewById(R.id.btn_pick_photo);
		cancelButton = (Button)findViewById(R.id.btn_cancel);	
		popupLayout = (LinearLayout)findViewById(R.id.lyt_work_common_photo_popwin_layout);
		popupLayout.setOnClickListener(new PopupToastClickListener(WorkSelecsPhotoPopupWindow.this));
		cancelButton.setOnClickListener(this);
		pickPhotoButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
	}
	
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			pickPhotoFromCamera();
			break;
		case R.id.btn_pick_photo:
			pickPhotoFromGallery();
			break;
		// The default branch covers the cancel button and any other registered view, and all of
		// them close the popup.
		default:this.finish();break;
		}
	}
	
	private void pickPhotoFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The codes 100 and 200 used here must match the checks in onActivityResult.
		startActivityForResult(intent, 100);
	}
	
	private void pickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent,"Select Picture"), 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 if(Activity.RESULT_OK == resultCode && 200 == requestCode)
		 {
			 getImagePathFromUri(data);
		 }
		 else if(Activity.RESULT_OK == resultCode && 100 == requestCode  )
		 {
			 // Without an output URI the camera returns only a small bitmap in the "data" extra,
			 // and that bitmap is what gets saved here.
			 Bundle bundle = data.getExtras();
			 Date now = new Date(System.currentTimeMillis());
			 // The quoted 'IMG' is a literal, so the name is IMG_ followed by year_month_day, an
			 // underscore and a six-digit time, with ".jpg" added below.
			 SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HHmmss");
			 String fileName = formatter.format(now);
			 Bitmap bm = (Bitmap)bundle.get("data");
			 String path = saveBitmap(fileName + ".jpg", bm);
		 }
		 // Reached for canceled or unmatched results too, so the popup closes on every return from
		 // a picker.
		 this.finish();
	}
	
	private Bitmap getImagePathFromUri(Intent data) {
		String originPath = "";
		Cursor cursor = null;
		try {
			originPath =data.getData().toString();
			// When the query yields a cursor, the DATA column of its first row replaces the raw
			// URI string as the path.
			cursor = this.managedQuery(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				originPath = cursor.getString(column_index);
				cursor.close();
			}
				// If "/sdcard" does not occur, indexOf gives -1 and substring throws; the catch
				// logs it.
				int index = originPath.indexOf("/sdcard");
				String newUri = originPath.substring(index, originPath.length());
			}
		catch (Exception e)
		{
			Log.e("checkImage", e.getMessage());
		}
		finally {
			if (cursor != null) {
					cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Writes only when external storage is mounted, and then returns the full path written.
	 * Otherwise, or on any exception, it returns an empty string. JPEG quality is 100, and the
	 * stream is closed even if compress fails.
	 */
	public static String saveBitmap(String path, Bitmap bitmap) {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String strFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aliwork" + path;
				File file = new File(strFileName);
				boolean created = file.createNewFile();
				FileOutputStream stream = new FileOutputStream(file);
				
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.flush();
				} finally {
					stream.close();
				}
				return strFileName;
			}
		} catch (Exception ex) {
			Log.e("save Bitmap failed", ex.getMessage());
		}
		return "";
	}
}
