package com.alibaba.work.android.session;

import android.taobao.windvane.standardmodal.SessionHolder;
import android.text.TextUtils;

import com.alibaba.work.android.activity.XyjApplication;

/**
 * 网页容器看到的登录状态: the app's work session (XyjApplication.accessToken), handed to the web
 * container's session calls (WVStandardSessionCenter) by AliworkWebViewActivity.
 */
public class WebSessionHolder extends SessionHolder {

    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(XyjApplication.accessToken);
    }

    @Override
    public String getSession() {
        return XyjApplication.accessToken;
    }

    /**
     * The app signs in only through its sign-in SDK, so a page's login changes nothing here.
     */
    @Override
    public void loginSync(boolean fromH5, String key) {
    }

    /**
     * A page logged out: the app's session ends too.
     */
    @Override
    public void logoutSync(boolean fromH5, String key) {
        SessionUtils.forceLogout(null);
    }
}
