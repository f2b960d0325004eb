/*
 * Runs when the user confirms clearing the cache: it dismisses the dialog, then wipes the
 * session's cached data, the memory and disk caches of both image loaders, and all WebView
 * cookies.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.work.android.session.SessionUtils;
import com.alibaba.work.android.utils.image.ImageLoader2;
import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	
	final ClearCacheClickListener parent;

	ClearCacheConfirmListener(ClearCacheClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SessionUtils.clearCachedData(parent.activity);

		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();

		ImageLoader2.getInstance(parent.activity).clearMemoryCache();
		ImageLoader2.getInstance(parent.activity).clearDiskCache();

		// CookieSyncManager.getInstance() fails unless createInstance has run first, so this call
		// comes first; sync() then pushes the cookie removal to storage.
		CookieSyncManager.createInstance(parent.activity);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
}
