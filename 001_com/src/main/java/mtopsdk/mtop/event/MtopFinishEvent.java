package mtopsdk.mtop.event;

import mtopsdk.mtop.common.MtopResponse;

/**
 * Mtop Finish Callback type
 */
public class MtopFinishEvent extends MtopBaseEvent {

    /**
     * Package-private so that MtopCacheEvent can read it. The response may be null, and nothing
     * here checks it.
     */
    MtopResponse mtopResponse;

    /**
     * @param mtopResponse Mtop服务调用返回对象{@link MtopResponse}
     */
    public MtopFinishEvent(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    /**
     * 获取Mtop服务调用返回对象{@link MtopResponse}
     *
     * @return {@link MtopResponse}
     */
    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    @Override
    public String toString() {
        return "MtopFinishEvent [mtopResponse=" + mtopResponse + "]";
    }

}
