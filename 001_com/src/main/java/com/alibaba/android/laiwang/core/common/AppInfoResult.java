/*
 * Plain data holder pairing an error code, message, HTTP status and access flag with a list of app
 * entries.
 */
package com.alibaba.android.laiwang.core.common;

import com.alibaba.work.android.common.AppInformation;

import java.util.ArrayList;

public class AppInfoResult {
    public String errorCode;
    public String errorMsg;
    public String httpStatus;
    public boolean accessStatus;

    public ArrayList<AppInformation> appList;
}
