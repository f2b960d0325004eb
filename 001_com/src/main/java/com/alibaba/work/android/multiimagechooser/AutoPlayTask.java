/*
 * Moves a GalleryActivity forward one image with a right-to-left slide, then posts itself again on
 * the gallery's handler 3000 ms later. At the last index it shows a toast and stops rescheduling.
 * handleFling cancels pending runs by removing this same autoPlayTask.
 */
package com.alibaba.work.android.multiimagechooser;

import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.alibaba.work.android.R;

class AutoPlayTask implements Runnable {
	final GalleryActivity gallery;

	AutoPlayTask(GalleryActivity galleryActivity) {
		this.gallery = galleryActivity;
	}

	public void run() {
		if (this.gallery.position == this.gallery.dataList.size() - 1) {
			Toast.makeText(this.gallery, "最后一张", Toast.LENGTH_SHORT).show();
			return;
		}

		this.gallery.imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
				this.gallery, R.anim.slide_in_right));
		this.gallery.imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
				this.gallery, R.anim.slide_out_left));

		// Pre-increment moves position before the read, so at position 2 index 3 is shown; the
		// check above keeps this in range.
		String picPath = this.gallery.dataList.get(++this.gallery.position);

		this.gallery.showImage(picPath);
		// 每完成一次切换后，设置下一次的自动切换
		this.gallery.handler.postDelayed(this.gallery.autoPlayTask, 3000L);
	}
}
