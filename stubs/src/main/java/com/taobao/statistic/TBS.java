/*
 * Stand-in for the analytics SDK (com.taobao.statistic): page and click tracking.
 * It sends nothing anywhere; each call is kept as one line in a small in-memory log (the last
 * 200 entries), which tests may read through events().
 */
package com.taobao.statistic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Page and click tracking. Only the calls the app makes are offered.
 */
public class TBS {

    private static final int MAX_EVENTS = 200;

    private static final LinkedList<String> EVENTS = new LinkedList<String>();

    private static String userAccount;

    /**
     * Copy of the recorded calls, oldest first (stand-in only).
     */
    public static List<String> events() {
        synchronized (EVENTS) {
            return new ArrayList<String>(EVENTS);
        }
    }

    static void record(String event) {
        synchronized (EVENTS) {
            EVENTS.add(event);
            while (EVENTS.size() > MAX_EVENTS) {
                EVENTS.removeFirst();
            }
        }
    }

    public static void updateUserAccount(String nick) {
        userAccount = nick;
        record("updateUserAccount " + nick);
    }

    public static void uninit() {
        record("uninit " + userAccount);
        userAccount = null;
    }

    /**
     * Page life cycle and clicks on the current page.
     */
    public static class Page {

        public static void create(String pageName) {
            record("Page.create " + pageName);
        }

        public static void enter(String pageName) {
            record("Page.enter " + pageName);
        }

        public static void leave(String pageName) {
            record("Page.leave " + pageName);
        }

        public static void ctrlClicked(CT type, String controlName) {
            record("Page.ctrlClicked " + type + " " + controlName);
        }
    }

    /**
     * Page and click tracking with extra arguments.
     */
    public static class Adv {

        public static void enter(String pageName, String... args) {
            record("Adv.enter " + pageName + " " + Arrays.toString(args));
        }

        public static void enterWithPageName(String pageName, String name, String... args) {
            record("Adv.enterWithPageName " + pageName + " " + name + " " + Arrays.toString(args));
        }

        public static void leave(String pageName, String... args) {
            record("Adv.leave " + pageName + " " + Arrays.toString(args));
        }

        public static void ctrlClicked(CT type, String controlName, String... args) {
            record("Adv.ctrlClicked " + type + " " + controlName + " " + Arrays.toString(args));
        }
    }

    /**
     * Custom events. mtopsdk's UTAdapter looks these three up by reflection.
     */
    public static class Ext {

        public static void commitEvent(String pageName, int eventId, Object arg1) {
            record("Ext.commitEvent " + pageName + " " + eventId + " " + arg1);
        }

        public static void commitEvent(String pageName, int eventId, Object arg1, Object arg2, Object arg3,
                                       String... kvs) {
            record("Ext.commitEvent " + pageName + " " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " "
                    + Arrays.toString(kvs));
        }

        public static void commitEvent(int eventId, Object arg1, Object arg2, Object arg3) {
            record("Ext.commitEvent " + eventId + " " + arg1 + " " + arg2 + " " + arg3);
        }
    }
}
