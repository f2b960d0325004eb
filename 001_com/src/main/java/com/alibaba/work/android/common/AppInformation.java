package com.alibaba.work.android.common;

/**
 * One entry of AppInfoResult.appList. Nothing reads its fields yet, so it is an empty bean.
 */
public class AppInformation {
}
