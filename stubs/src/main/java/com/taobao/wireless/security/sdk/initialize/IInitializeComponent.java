/*
 * Stand-in for the security guard SDK (com.taobao.wireless.security.sdk): the initializer that
 * prepares the guard for an app (SecurityGuardManager.getInitializer()).
 */
package com.taobao.wireless.security.sdk.initialize;

import android.content.Context;

import com.taobao.wireless.security.sdk.IComponent;

public interface IInitializeComponent extends IComponent {
    /**
     * Prepares the guard for the app of this context: 0 on success, a non-zero error otherwise.
     */
    int initialize(Context context);
}
