/*
 * Static entry point of the security SDK. Nearly every method delegates to the SDKGlobal singleton
 * and returns its result unchanged, so state such as the app code, the start class, the
 * gesture-password flags, the secure data and the access token lives there. The exception is
 * identifyLocusPassWord, which starts SDKAuthActivity directly. The public string constants are
 * not read by any method in this class.
 */
package com.alibaba.securitysdk;

import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.securitysdk.activity.SDKAuthActivity;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.util.SDKEnviroment;

/**
 * 安全Sdk入口
 */
public class AlilangSDK {

    /**
     * Broadcast action and extra-key strings, exposed for callers; they are not used inside this
     * class.
     */
    public static final String BROADCAST_ACTION = "com.alibaba.alilang.sdk.broadcast";
    public static final String BROADCAST_LOCUS_SUCCESS = "alilang_sdk_locus_success";
    public static final String BROADCAST_FORGET_LOCUS = "alilang_sdk_forget_locus";
    public static final String BROADCAST_MSG = "broadcast_msg";
    public static final String BROADCAST_ACTION_OTHER = "com.alibaba.alilang.sdk.broadcast_other";
    public static final String BROADCAST_TAG = "alilang_sdk_tag";
    public static final String BROADCAST_VALIDATE_TAG = "broadcast_validate_tag";

    /**
     * 初始化SDK
     *
     * @param appContext 应用程序上下文
     * @param env        环境
     * @param start      登陆成功后，跳转到的class
     * @param passConfig 密码相关配置
     * @return 是否初始化成功
     */
    public static boolean init(ContextWrapper appContext, SDKEnviroment.Enviroment env, Class<?> start, SDKEnviroment.PasswordConfig passConfig) {
        return SDKGlobal.getInstance().init(appContext, env, start, passConfig);
    }

    /**
     * 设置服务端用于区分不同‘App’的标识
     */
    public static void setAppCode(String appCode) {
        SDKGlobal.getInstance().setAppCode(appCode);
    }

    /**
     * 登陆成功后，跳转到的class
     *
     * @param clazz 登陆成功后跳转的类
     */
    public static void setStartClass(Class<?> clazz) {
        SDKGlobal.getInstance().setStartClass(clazz);
    }

    public static void setNeedLocusPassWord(boolean needLocusPassWord) {
        // Forwards to the singleton's differently named setter.
        SDKGlobal.getInstance().setmIsNeedLocusPwd(needLocusPassWord);
    }

    /**
     * 直接到手势密码验证页面
     *
     * @param context 调用上下文
     */
    public static void identifyLocusPassWord(Context context) {
        // Bypasses SDKGlobal and launches the gesture verification screen from the given context.
        SDKAuthActivity.launchForApp(context);
    }

    /**
     * 更新手势密码
     *
     * @param context 调用上下文
     */
    public static void updateLocusPassWord(Context context) {
        SDKGlobal.getInstance().updateLocusPwd(context);
    }

    /**
     * 关闭手势密码
     *
     * @param context    调用上下文
     * @param isCloseLoc true:关闭,false:开启
     */
    public static void closeLocusPassword(Context context, boolean isCloseLoc) {
        // True closes the gesture password and false reopens it; the context is forwarded for the
        // singleton's own use.
        SDKGlobal.getInstance().setIsLocusClose(context, isCloseLoc);
    }

    public static boolean isLocusPasswordClosed() {
        return SDKGlobal.getInstance().isLocusClose();
    }

    /**
     * 是否设置了手机锁
     */
    public static boolean isPhoneSetLock() {
        return SDKGlobal.getInstance().IsSettedLock();
    }

    /**
     * 把需要的内容放到安全数据中
     */
    public static int putSecurityData(String name, String value) {
        // Returns the singleton's int status unchanged; its meaning is defined by SDKGlobal.
        return SDKGlobal.getInstance().putSecurityData(name, value);
    }

    /**
     * 从安全数据中获取值
     */
    public static String getSecurityData(String name) {
        return SDKGlobal.getInstance().getSecurityData(name);
    }

    /**
     * 根据name删除存放在安全数据中的信息
     *
     * @param name name值
     */
    public static void removeSecurityData(String name) {
        SDKGlobal.getInstance().removeSecurityData(name);
    }

    public static String getAccessToken() {
        return SDKGlobal.getInstance().getAccessToken();
    }

    /**
     * 异步刷新AccessToken
     */
    public static void refreshAccessToken(final DefaultCallbackImpl<AccessToken> callback) {
        // Asynchronous variant: the result arrives through the callback instead of a return value.
        SDKGlobal.getInstance().refreshAccessToken(callback);
    }

    /**
     * 同步刷新AccessToken
     */
    public static String refreshAccessToken() {
        // Synchronous variant: the new token string is returned directly.
        return SDKGlobal.getInstance().refreshAccessToken();
    }

    /**
     * 登出SDK
     *
     * @param context 调用的上下文
     */
    public static void logout(Context context) {
        // Always passes true as the second argument of appLogout, so callers cannot choose that
        // flag.
        SDKGlobal.getInstance().appLogout(context, true);
    }
}
