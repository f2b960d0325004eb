/*
 * Process-wide registry of registration ids, kept in a static list and persisted through
 * PagedPreferences with one page per entry. addRegistration appends a new id and saves. readPage
 * rebuilds entries with status 0 on load, and status changes live only in memory. Adding, reading,
 * status updates and a non-null default id notify the Refreshable listeners. init stores the
 * context before calling load, so getContext returns it while pages are read.
 */
package com.alibaba.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegistrationManager extends PagedPreferences {

    public static String defaultRegId = "defaultSipRegId";
    public static List<RegistrationEntry> registrations = new ArrayList<RegistrationEntry>();
    public static PagedPreferences instance = new RegistrationManager();
    public static Context context = null;
    private static Set<Refreshable> listeners = new HashSet<Refreshable>();

    public static int addRegistration(final Context context, final String regId) {
        int result = 0;

        // An empty id returns 1 and changes nothing. A duplicate returns 0 without saving, the
        // same code as a successful add.
        if (!regId.equals("")) {
            // already registered
            for (int i = 0; i < registrations.size(); i++) {
                if (registrations.get(i).regId.equals(regId)) {
                    result = 0;
                    return result;
                }
            }
            RegistrationEntry entry = new RegistrationEntry(regId, 0);
            registrations.add(entry);
            notifyListeners();
            instance.save(); // persist the registrations settings

        } else {
            result = 1;
        }

        return result;
    }

    public static void setRegistrationStatus(final Context context, final String regId, final int st) {
        for (int i = 0; i < registrations.size(); i++) {
            RegistrationEntry e = registrations.get(i);
            // Every entry with a matching id is updated. An unknown id changes nothing, but
            // listeners are still notified.
            if (e.regId.equals(regId)) {
                e.status = st;
            }
        }
        notifyListeners();
    }

    public static String getDefaultSipRegId() {
        return defaultRegId;
    }

    /**
     * Set the default Sip reg id. If it is null, the default value will be used.
     * 
     * @param regid
     */
    public static void setDefaultSipRegId(String regid) {
        // Falling back to the default on null does not notify listeners, unlike setting a non-null
        // id.
        if (regid == null) {
            defaultRegId = "defaultSipRegId";
        } else {
            defaultRegId = regid;
            notifyListeners();
        }
    }

    public static void resetStatuses(final Context context) {
        for (int i = 0; i < registrations.size(); i++) {
            RegistrationEntry e = registrations.get(i);
            e.status = 0;
        }
        notifyListeners();
    }

    public static void init(final Context context) {
        defaultRegId = "defaultSipRegId";
        // Statuses are zeroed before load, so entries already in the list start at 0 before the
        // stored pages are read.
        resetStatuses(context);
        RegistrationManager.context = context;
        instance.load();
    }

    public static String buildSipUri(final String srcReg, final String sipUser) {
        String result = new String();

        // If either part is empty the result is an empty string; buildSipUri("srv", "user") gives
        // "user@srv".
        if (!srcReg.equals("") && !sipUser.equals("")) {
            result = sipUser + "@" + srcReg;
        }
        return result;
    }

    /**
     * Notify the listeners upon reg info change
     */
    private static void notifyListeners() {
        for (Refreshable listener : listeners) {
            listener.refresh();
        }
    }

    @Override
    public void writePage(int page, SharedPreferences.Editor editor) {
        // The page number indexes the list directly, and each page stores only the id, not the
        // status.
        RegistrationEntry reg = registrations.get(page);
        if (reg != null) {
            editor.putString("regid", reg.regId);
        }
    }

    @Override
    public void readPage(SharedPreferences preferences) {
        String value = preferences.getString("regid", "");
        // Pages with no stored id are skipped. Loaded entries start at status 0, whatever their
        // status was before saving.
        if (!value.equals("")) {
            RegistrationEntry reg = new RegistrationEntry(value, 0);
            registrations.add(reg);
            notifyListeners();
        }
    }

    @Override
    public int getPageCount() {
        return registrations.size();
    }

    @Override
    public String getPrefixName() {
        return "table_community";
    }

    @Override
    public void onReset() {
        // Clears the list without notifying listeners.
        registrations.clear();
    }

    @Override
    public Context getContext() {
        return context;
    }

}
