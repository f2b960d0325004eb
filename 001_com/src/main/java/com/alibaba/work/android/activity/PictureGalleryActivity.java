package com.alibaba.work.android.activity;

import com.alibaba.work.android.abs.BaseActivity;

/**
 * Base of the full-screen picture viewers. It adds nothing to BaseActivity yet: the viewer
 * (GalleryActivity) builds its own switcher, gestures and result.
 */
public class PictureGalleryActivity extends BaseActivity {
}
