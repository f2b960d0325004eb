/*
 * Reuses one Toast built from the application context at class load, so each call replaces the
 * text.
 */
package com.alibaba.work.android.utils;

import android.widget.Toast;

import com.alibaba.work.android.activity.XyjApplication;

public class ToastUtils {

    private final static Toast toast = Toast.makeText(XyjApplication.appContext,"",3000);

    public final static void showToast(String str){
        toast.setText(str);
        toast.show();
    }
}
