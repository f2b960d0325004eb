/*
 * Process-wide singleton that holds the current conversation id and a pause flag. Both fields are
 * volatile, so a write on one thread is seen by readers on other threads.
 */
package com.alibaba.android.laiwang.core.common;

public class MemoryCache {
    private volatile String currentConversationId;
    private volatile boolean isPause = false;

    private static volatile MemoryCache instance;

    public static MemoryCache getInstance() {
        // The lock means only one instance is created, even when several threads make the first
        // call at once.
        synchronized (MemoryCache.class) {
            if (instance == null) {
                instance = new MemoryCache();
            }
        }
        return instance;
    }

    public String getCurrentConversationId() {
        return currentConversationId;
    }

    public void setCurrentConversationId(String currentConversationId) {
        this.currentConversationId = currentConversationId;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }
}
