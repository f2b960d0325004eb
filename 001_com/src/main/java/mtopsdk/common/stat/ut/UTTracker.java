package mtopsdk.common.stat.ut;

import java.util.Map;

import mtopsdk.common.util.UTAdapter;

/**
 * 埋点上报: events of the network and the SDK, each with a page, an event id, three arguments and
 * extra key=value pairs. Sent through UTAdapter, so nothing is sent without the statistics SDK.
 */
public class UTTracker {

    public static void commit(String page, int eventId, Object arg1, Object arg2, Object arg3, Map<String, String> args) {
        UTAdapter.commitKvs(page, eventId, arg1, arg2, arg3, toKvs(args));
    }

    /**
     * 网络异常事件, e.g. ("Page_Net_Exception", 65114, 221, "rt", host, args).
     */
    public static void trackEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, Map<String, String> args) {
        commit(page, eventId, arg1, arg2, arg3, args);
    }

    /**
     * 异常事件: arg1 is the error code.
     */
    public static void commitException(String page, int eventId, int errorCode, Object arg2, Object arg3, Map<String, String> args) {
        commit(page, eventId, errorCode, arg2, arg3, args);
    }

    /**
     * "key=value" per entry; null entries are left out.
     */
    static String[] toKvs(Map<String, String> args) {
        if (args == null || args.isEmpty()) {
            return new String[0];
        }
        String[] kvs = new String[args.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : args.entrySet()) {
            if (entry.getKey() != null) {
                kvs[i++] = entry.getKey() + "=" + entry.getValue();
            }
        }
        if (i < kvs.length) {
            String[] shorter = new String[i];
            System.arraycopy(kvs, 0, shorter, 0, i);
            return shorter;
        }
        return kvs;
    }
}
