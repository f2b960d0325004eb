/*
 * Holds the base content URI for the app's provider, parsed once when the class loads.
 */
package com.alibaba.work.android.utils;

import android.net.Uri;

public class ProviderUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alibaba.work.android.provider");
}
