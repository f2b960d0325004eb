package com.taobao.wswitch.util;

import java.util.HashSet;
import java.util.Set;

/**
 * 正在同步中的分组: a group is enqueued while its sync request runs, so a second sync of the same
 * group is skipped until the answer dequeues it. Keys are normalized like the container's.
 */
public class ConfigStatusUtil {

    private static final Set<String> syncing = new HashSet<String>();

    /**
     * @return true when the group was already enqueued (and nothing changes); false when it was
     *         added now. A blank group counts as enqueued.
     */
    public static synchronized boolean enqueueIfAbsent(String appKey, String groupName, Object extra) {
        String key = EntityHelper.getConfigNameKey(appKey, groupName);
        if (StringUtils.isBlank(key)) {
            return true;
        }
        return !syncing.add(key);
    }

    public static synchronized void dequeue(String appKey, String[] groupNames, Object extra) {
        if (groupNames == null) {
            return;
        }
        for (String groupName : groupNames) {
            String key = EntityHelper.getConfigNameKey(appKey, groupName);
            if (key != null) {
                syncing.remove(key);
            }
        }
    }
}
