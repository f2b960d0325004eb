/*
 * Static helpers for the offline path: deciding whether an API may be handled offline, checking
 * current connectivity and detecting a network recovery.
 */
package mtopsdk.mtop.offline;

import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.cache.model.ApiCacheDo;

public class OfflineUtils {

    /**
     * Returns true only when the API's cache config allows offline handling and there is no
     * network; it records statistics but enqueues nothing itself.
     */
    public static boolean handleOfflineRequest(MtopContext request) {
        boolean queued = false;

        if (isCacheable(request)) {
            OfflineRequestStatistic.getInstance().onTotalOp();
            if (isNetworkUnavailable()) {
                OfflineRequestStatistic.getInstance().onOfflineOp();
                queued = true;
            }
        }

        return queued;
    }

    public static boolean isNetworkUnavailable() {
        return anetwork.channel.status.NetworkStatusHelper.getNetworkType() == anetwork.channel.status.NetworkStatusHelper.NetType.NO;
    }

    private static boolean isCacheable(MtopContext context) {
        ApiCacheDo cacheConfig = CacheConfigManager.getInstance().getApiCacheDo(context.getMtopRequest().getApiKey());
        return (cacheConfig != null && cacheConfig.offlineOp);
    }

    // True when the network goes from unavailable to available.
    public static boolean isNetworkRecovered(anetwork.channel.status.NetworkStatusHelper.NetType oldStatus, anetwork.channel.status.NetworkStatusHelper.NetType newStatus) {
        // Compares enum ordinals: the old type must sit at or below NO and the new one above NO,
        // so a change between two types above NO is not a recovery.
        return (oldStatus.ordinal() <= anetwork.channel.status.NetworkStatusHelper.NetType.NO.ordinal() && newStatus.ordinal() > anetwork.channel.status.NetworkStatusHelper.NetType.NO.ordinal());
    }
}
