/*
 * Persistent FIFO of offline requests for the current user. Each request is serialized into
 * OfflineRequestCache under a key "<userId>&<id>", and the in-memory pending queue holds only
 * those keys, in order. refresh reloads pending from the cache for the user now logged in. add
 * writes the bytes before queueing the key, so pending never names an entry that failed to save.
 * poll takes the oldest key of the current user, rebuilds the request and deletes its cache entry,
 * and nextRequestId grows by one per successful add so ids stay unique and ordered.
 */
package mtopsdk.mtop.offline;

import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.env.MtopEnvironment;
import mtopsdk.xstate.XState;

class OfflineRequestQueue {

    private static final int MAX_QUEUE_SIZE = 50;
    /**
     * Capacity equals MAX_QUEUE_SIZE; add checks the size before adding.
     */
    private BlockingQueue<String> pending = new LinkedBlockingQueue<String>(MAX_QUEUE_SIZE);
    private String userId;
    /**
     * loadFromCache sets it to one past the largest id found, or to 0 when the cache has no ids
     * for this user.
     */
    private int nextRequestId = -1;
    private anetwork.offline.OfflineRequestCache cache = new anetwork.offline.OfflineRequestCache(MtopEnvironment.getInstance().getContext(), MtopEnvironment.getInstance().getCacheName());

    public OfflineRequestQueue(){
        refresh();
    }

    public synchronized void refresh(){

        // A blank user id falls back to "anonymous", so logged-out requests get their own key
        // space.
        String uid = XState.getUserId();

        if(StringUtil2.isBlank(uid)){
            uid ="anonymous";
        }

        if (!uid.equals(userId)) {
            this.userId = uid;
        }

        loadFromCache();
    }

    private void loadFromCache() {
        // Clears before reloading, so keys of a previous user are dropped from memory while their
        // cache entries remain.
        pending.clear();

        String[] keys = cache.getAllKeys();
        if (keys == null || keys.length == 0) {
            nextRequestId = 0;
            return;
        }

        int requestId;
        // TreeMap orders by numeric id, so replay keeps enqueue order. Ids 2, 10, 1 load as 1, 2,
        // 10, where string order would put 10 before 2. Negative ids are skipped.
        TreeMap<Integer, String> tmpMap = new TreeMap<Integer, String>();
        for (int i = 0; i < keys.length; i++) {
            requestId = parseRequestId(keys[i]);
            if (requestId >= 0) {
                tmpMap.put(requestId, keys[i]);
            }
        }

        for (Integer i : tmpMap.keySet()) {
            pending.offer(tmpMap.get(i));
        }

        if (!tmpMap.isEmpty()) {
            // Cached ids 1, 2 and 10 give nextRequestId 11, so new keys sort after every loaded
            // one.
            nextRequestId = tmpMap.lastKey() + 1;
        } else {
            nextRequestId = 0;
        }
        SdkLog.debug("mtopsdk.OfflineRequestQueue", "[initQueueFromCache] Queue size:" + pending.size() + " requestId:" + nextRequestId);
    }

    // Cache keys have the form "<userId>&<requestId>"; returns -1 for keys of other users or bad ids.
    private int parseRequestId(String key) {
        int requestId = -1;
        // With userId "u1", the key "u1&7" splits into "u1" and "7" and yields 7, while "u2&7",
        // "u1&x" and "u1&7&2" all yield -1.
        String parts[] = key.split("&");
        if (parts.length == 2 && parts[0].equals(userId)) {
            try {
                requestId = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
            }
        }
        return requestId;
    }

    private String buildCacheKey() {
        return String.format("%s&%d", userId, nextRequestId);
    }

    public boolean add(MtopContext request) {
        boolean queued = true;
        if (request == null){
            queued = false;
        }else {
            synchronized (this) {
                String key;
                // The size check and the later add sit in one synchronized block, so concurrent
                // adds cannot overflow the capacity-bounded pending queue.
                if (pending.size() >= MAX_QUEUE_SIZE) {
                    queued = false;
                    SdkLog.debug("mtopsdk.OfflineRequestQueue", "[addRequest] Queue size exceed limit.");
                } else {
                    key = buildCacheKey();
                    // The cache write comes first, so with nextRequestId 4 and user "u1" the key
                    // is "u1&4". The key is queued and the id advanced only when the write
                    // succeeds, so a failed write reuses the same id next time.
                    queued = saveToCache(new OfflineRequest(request), buildCacheKey());
                    if (queued) {
                        pending.add(key);
                        nextRequestId = nextRequestId + 1;
                        queued = true;
                    }else{
                        OfflineRequestStatistic.getInstance().onOpEnqueueFail();
                    }

                    SdkLog.debug("mtopsdk.OfflineRequestQueue", "[addRequest] result:" + queued + " cache key:" + key + " Queue size:" + pending.size());
                }
            }
        }

        return queued;
    }
    public MtopContext poll() {
        MtopContext request = null;

        String cacheKey;
        while (true) {
            // Discards keys that do not start with the current user id until a matching key or the
            // end of the queue is reached.
            cacheKey = pending.poll();
            if (cacheKey == null) {
                return null;
            } else if (cacheKey.startsWith(userId)) {
                break;
            }
        }

        SdkLog.debug("mtopsdk.OfflineRequestQueue", "[getRequest] Cache key:" + cacheKey + " Queue size:" + pending.size());
        OfflineRequest offlineRequest = loadRequest(cacheKey);
        // Removes the cache entry only after its bytes were read and deserialized; an unreadable
        // entry is dropped from pending, stays in the cache and yields null.
        if (offlineRequest != null) {
            request = offlineRequest.toMtopRequest();
            cache.remove(cacheKey);
        }

        return request;
    }

    public boolean isEmpty() {
        return pending.isEmpty();
    }

    private boolean saveToCache(OfflineRequest request, String cacheKey) {
        boolean result = false;

        if (request != null) {
            byte[] bytes = OfflineRequest.serialize(request);
            if(bytes!=null){
                result = cache.write(cacheKey, bytes);
            }

        }

        return result;
    }

    private OfflineRequest loadRequest(String cacheKey) {
        OfflineRequest request = null;

        if (!StringUtil2.isBlank(cacheKey)) {
            byte[] cachedBytes = cache.read(cacheKey);
            if (cachedBytes == null) {
                if (SdkLog.isEnabled()) SdkLog.error("mtopsdk.OfflineRequestQueue", "[get] cached offline request is null; cacheKey=" + cacheKey);
            } else {
                request = OfflineRequest.deserialize(cachedBytes);
            }
        }

        return request;
    }

}
