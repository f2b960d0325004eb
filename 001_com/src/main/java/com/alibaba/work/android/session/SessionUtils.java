package com.alibaba.work.android.session;

import android.content.Context;
import android.content.Intent;

import com.alibaba.work.android.activity.LogoutProgressActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.utils.SearchHistory;
import com.alibaba.work.android.utils.StatUtils;

/**
 * 会话相关的工具方法: 强制退出登录, 清除会话缓存数据.
 */
public class SessionUtils {

    /**
     * Keys of the lists cached through CacheManager: the post lists of WorkShareFragment
     * ("allPostMsg", "myFollowPostMsg") and WorkMyShareActivity ("myShareMsg", "myFavoriteMsg"),
     * the main page messages, the app center and the first aliway page.
     */
    private static final String[] CACHED_KEYS = {"allPostMsg", "myFollowPostMsg", "myShareMsg",
            "myFavoriteMsg", "mainResult", "workAppCenter", "aliwayListFragment"};

    /**
     * 强制退出登录. Opens LogoutProgressActivity as a new task, which shows errorMsg (a default
     * text when it is null or blank) and runs the logout tasks. Safe to call from any thread.
     */
    public static void forceLogout(String errorMsg) {
        Context context = XyjApplication.appContext;
        Intent intent = new Intent(context, LogoutProgressActivity.class);
        intent.putExtra("errorMsg", errorMsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 清除缓存的会话数据: the cached lists and the search history. Login preferences, image
     * caches and cookies are left to the callers.
     */
    public static void clearCachedData(Context context) {
        StatUtils.removeStats(context, CACHED_KEYS);
        SearchHistory.clearHistory(context);
    }
}
