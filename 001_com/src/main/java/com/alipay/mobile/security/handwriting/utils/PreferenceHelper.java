/*
 * Stores four values per user in one private preferences file, each under a fixed prefix joined
 * with the userid, and reads them back with defaults when they are absent. Each setter commits
 * synchronously, so the value is on disk when it returns; the commit result is not checked.
 */
package com.alipay.mobile.security.handwriting.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 每个用户的采样数据存在 SharedPreferences "signature_sample" 里，键名后接 userid。
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "signature_sample";

    /**
     * For userid "u1" the key is "sample_first_point_u1"; a null userid puts the text "null" into
     * the key through string concatenation.
     */
    private static final String KEY_FIRST_POINT = "sample_first_point_";

    private static final String KEY_SECOND_POINT = "sample_second_point_";

    private static final String KEY_UPDATE_STATE = "sample_update_state_";

    private static final String KEY_STORAGE = "sample_storage_";

    /**
     * MODE_PRIVATE keeps the file readable only by this app; every call opens it by the same name,
     * and the framework caches the instance.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 第一次采样的轨迹(JSON)，没有时为 ""。
     */
    public static String getSampleFirstPoint(Context context, String userid) {
        return getPreferences(context).getString(KEY_FIRST_POINT + userid, "");
    }

    public static void setSampleFirstPoint(Context context, String userid, String points) {
        getPreferences(context).edit().putString(KEY_FIRST_POINT + userid, points).commit();
    }

    /**
     * 第二次采样的轨迹(JSON)，没有时为 ""。
     */
    public static String getSampleSecondPoint(Context context, String userid) {
        return getPreferences(context).getString(KEY_SECOND_POINT + userid, "");
    }

    public static void setSampleSecondPoint(Context context, String userid, String points) {
        getPreferences(context).edit().putString(KEY_SECOND_POINT + userid, points).commit();
    }

    /**
     * 采样数据是否已上传。从未记录时为 true，即没有待补传的数据。
     */
    public static boolean getSampleUpdateState(Context context, String userid) {
        return getPreferences(context).getBoolean(KEY_UPDATE_STATE + userid, true);
    }

    public static void setSampleUpdateState(Context context, String userid, boolean success) {
        getPreferences(context).edit().putBoolean(KEY_UPDATE_STATE + userid, success).commit();
    }

    /**
     * 上传失败时保存的整条上传参数(JSON)，没有时为 ""。
     */
    public static String getSampleStorage(Context context, String userid) {
        return getPreferences(context).getString(KEY_STORAGE + userid, "");
    }

    public static void setSampleStorage(Context context, String userid, String parameter) {
        getPreferences(context).edit().putString(KEY_STORAGE + userid, parameter).commit();
    }
}
