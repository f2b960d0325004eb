/*
 * Reports an ARM device when either the primary ABI starts with "arm" or the os.arch property
 * contains "arm".
 */
package com.alibaba.phone.util;

import android.os.Build;

public class CpuUtil {

    public static boolean isArmDevice() {
        if (Build.CPU_ABI.startsWith("arm") || System.getProperty("os.arch").contains("arm")) {
            return true;
        } else {
            return false;
        }
    }

}
