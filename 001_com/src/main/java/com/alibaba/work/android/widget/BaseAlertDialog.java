/*
 * A thin AlertDialog subclass whose onCreate only defers to AlertDialog; the protected constructor
 * limits creation to subclasses and this package.
 */
package com.alibaba.work.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class BaseAlertDialog extends AlertDialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    protected BaseAlertDialog(Context context) {
        super(context);
    }
}
