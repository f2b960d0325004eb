package mtopsdk.mtop.event;

/**
 * Every listener extends the empty MtopListener marker, so a single reference can hold any of them
 * and be checked with instanceof.
 */
public class Listeners {
    /**
     * Mtop DataCallback type<br>
     * <p>
     * 数据回调监听<br>
     */
    public interface DataListener extends MtopListener {
        /**
         * @param dataEvent {@link MtopDataEvent}
         * @param object    {@link Object}
         */
        public void onDataReceived(MtopDataEvent dataEvent, Object object);
    }

    /**
     * Mtop Cache Callback type
     */
    public interface CacheListener extends MtopListener {
        /**
         * @param cacheEvent {@link MtopCacheEvent}
         * @param object     {@link Object}
         */
        public void onCache(MtopCacheEvent cacheEvent, Object object);
    }

    /**
     * The event received here may be an MtopCacheEvent, since that class extends MtopFinishEvent.
     */
    public interface FinishListener extends MtopListener {
        /**
         * @param finishEvent 请求返回的信息时间{@link MtopFinishEvent}
         * @param object      {@link Object}
         */
        public void onFinished(MtopFinishEvent finishEvent, Object object);
    }

    public interface HeaderListener extends MtopListener {
        /**
         * @param headerEvent 请求返回的头信息{@link HeaderEvent}
         * @param object      {@link Object}
         */
        public void onHeader(HeaderEvent headerEvent, Object object);
    }
}
