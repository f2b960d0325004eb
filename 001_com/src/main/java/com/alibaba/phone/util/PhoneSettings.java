/*
 * Gives static access to the "phoneSetting" preferences, opening them lazily on the first read or
 * write. Every setter stages its value on one shared editor, and apply persists everything staged
 * so far, not just that value. The defaults are ring and call volume 60, group contact false and
 * register number empty.
 */
package com.alibaba.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.work.android.activity.XyjApplication;

//PhoneSettings 全局静态调用
//写数据方法：
//    PhoneSettings.setXXX(),参数true时为提交修改(apply)。
//读数据方法：
//    PhoneSettings.getXXX();
public class PhoneSettings {

    private static SharedPreferences prefs;
    /**
     * Shared by all setters, so values staged with apply false stay pending until any later setter
     * applies.
     */
    private static SharedPreferences.Editor prefsEditor;

    /**
     * Calling this again replaces the editor, so values staged on the old one without apply are no
     * longer reachable.
     */
    public static void init() {

        prefs = XyjApplication.application.getSharedPreferences("phoneSetting", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    private static int readInt(String name, int defaultValue) {

        if (prefs == null) {
            init();
        }

        return prefs.getInt(name, defaultValue);
    }

    private static void writeInt(String name, int value) {

        if (prefs == null) {
            init();
        }

        prefsEditor.putInt(name, value);
    }

    private static boolean readBoolean(String name, boolean defaultValue) {

        if (prefs == null) {
            init();
        }

        return prefs.getBoolean(name, defaultValue);
    }

    private static void writeBoolean(String name, boolean value) {

        if (prefs == null) {
            init();
        }

        prefsEditor.putBoolean(name, value);
    }

    private static String readString(String name, String defaultValue) {

        if (prefs == null) {
            init();
        }

        return prefs.getString(name, defaultValue);
    }

    private static void writeString(String name, String value) {

        if (prefs == null) {
            init();
        }

        prefsEditor.putString(name, value);
    }


    public static int getRingVolume() {

        return readInt("phoneRingVolume", 60);
    }


    public static void setRingVolume(int value, boolean apply) {

        writeInt("phoneRingVolume", value);

        // With apply false the value is only staged and reads still return the stored one:
        // setRingVolume(80, false) on fresh settings, then getRingVolume(), returns 60.
        if (apply) {
            prefsEditor.apply();
        }
    }


    public static int getCommunicationVolume() {

        return readInt("phoneCommunicationVolume", 60);
    }


    public static void setCommunicationVolume(int value, boolean apply) {

        writeInt("phoneCommunicationVolume", value);

        if (apply) {
            prefsEditor.apply();
        }
    }

    public static boolean isAddGroupContact() {

        return readBoolean("phoneIsAddGroupContact", false);
    }


    public static void setAddGroupContact(boolean value, boolean apply) {

        writeBoolean("phoneIsAddGroupContact", value);

        if (apply) {
            prefsEditor.apply();
        }
    }
    public static String getMyRegisterNum() {

        return readString("phoneMyRegisterNum", "");
    }

    public static void setMyRegisterNum(String phone, boolean apply){
        writeString("phoneMyRegisterNum", phone);

        if (apply) {
            prefsEditor.apply();
        }
    }
}
