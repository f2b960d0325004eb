/*
 * Receives a child fragment's result bundle, its request code and the sending fragment.
 */
package com.alibaba.aliwork.alipng;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface FragmentResultListener {
    public void onResult(Bundle bundle, int requestCode, Fragment from);
}
