/*
 * Stores a table as numbered pages, each page its own SharedPreferences file named prefix plus
 * index, with the page count kept under "tablesize" in the file named by the prefix alone. A
 * subclass supplies the prefix, context, page count, page writer, page reader and reset. The
 * defaults here return null or 0, so save and load stop at once.
 */
package com.alibaba.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PagedPreferences {
    public void save() {

        String name = getPrefixName();
        if (name == null) {
            return;
        }

        // 清除以前保存的内容, 用以清除历史信息
        SharedPreferences prefs = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Every page from the last save is emptied first, so a shrinking table leaves none behind:
        // 5 old pages and 3 new clear pages 0 to 4, then write 0 to 2.
        int lastSize = prefs.getInt("tablesize", 0);
        for (int i = 0; i < lastSize; ++i) {
            String fileName = name + Integer.toString(i);
            SharedPreferences prefPage = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editPage = prefPage.edit();
            editPage.clear();
            editPage.commit();
        }

        // 写入新的table大小
        SharedPreferences.Editor edit = prefs.edit();
        // The new count is committed before any page is written.
        int pageCount = getPageCount();
        edit.putInt("tablesize", pageCount);
        edit.commit();

        // 写入数据
        for (int i = 0; i < pageCount; ++i) {
            String fileName = name + Integer.toString(i);
            SharedPreferences prefPage = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editPage = prefPage.edit();
            writePage(i, editPage);
            editPage.commit();
        }
    }



    public void load() {
        // Reset runs before the prefix check, so in-memory state is emptied even when nothing is
        // stored.
        onReset();

        // 读取数据
        String name = getPrefixName();

        if (name == null) {
            return;
        }

        SharedPreferences prefs = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        int lastSize = prefs.getInt("tablesize", 0);

        if (lastSize <= 0) {
            return;
        }

        for (int i = 0; i < lastSize; ++i) {
            String fileName = name + Integer.toString(i);
            SharedPreferences prefPage = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            // readPage gets no index; pages arrive in order from 0 up to tablesize minus 1.
            readPage(prefPage);
        }
    }

    public int getPageCount() {
        return 0;
    }

    public void writePage(int index, SharedPreferences.Editor edit) {
    }

    public void readPage(SharedPreferences pref) {

    }

    public String getPrefixName() {
        return null;
    }

    public Context getContext() {
        return null;
    }

    public void onReset() {

    }
};
