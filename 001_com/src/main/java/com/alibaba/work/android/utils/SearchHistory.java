/*
 * Keeps recent search strings in a static in-memory list backed by private SharedPreferences.
 * getHistory loads the list once; addHistory changes only memory, so saveHistory must run to
 * persist; clearHistory wipes both.
 */
package com.alibaba.work.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class SearchHistory {
    private static ArrayList<String> history;

    public static ArrayList<String> getHistory(Context context) {
        if (history == null) {
            SharedPreferences sp = context.getSharedPreferences("SEARCHHISTORY", Context.MODE_PRIVATE);
            history = new ArrayList<String>();
            int size = sp.getInt("search_index_size", 0);
            for (int i = 0; i < size; i++) {
                // Entries live under search_index_0 to search_index_{size-1}, newest first; a
                // missing key loads as "".
                history.add(sp.getString("search_index_" + i, ""));
            }
        }
        return history;
    }

    public static void addHistory(Context context, String s) {
        if (history == null) {
            getHistory(context);
        }
        if (!history.contains(s)) {
            // A new string goes to the front, a repeat is moved there. Trimming at 15 keeps the
            // list at 14: with 14 entries a new one makes 15 and the oldest is dropped.
            history.add(0, s);
            // once the history reaches 15 entries, the last item is removed
            if (history.size() >= 15) {
                history.remove(history.size() - 1);
            }
        } else {
            history.remove(s);
            history.add(0, s);
        }
    }

    public static void saveHistory(Context context) {
        if (history != null) {
            int size = history.size();
            SharedPreferences sp = context.getSharedPreferences("SEARCHHISTORY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Keys past the new size are left behind but never read, since loading stops at
            // search_index_size.
            editor.putInt("search_index_size", size);
            for (int i = 0; i < size; i++) {
                editor.putString("search_index_" + i, history.get(i));
            }
            editor.apply();
        }
    }

    public static void clearHistory(Context context) {
        if (history != null) {
            history.clear();
            history = null;
        }
        context.getSharedPreferences("SEARCHHISTORY", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
