/*
 * Cache callback event that reuses MtopFinishEvent's response holder and changes only the label
 * printed by toString.
 */
package mtopsdk.mtop.event;

import mtopsdk.mtop.common.MtopResponse;

/**
 * Mtop Cache Callback type
 */
public class MtopCacheEvent extends MtopFinishEvent {
    public MtopCacheEvent(MtopResponse mtopResponse) {
        super(mtopResponse);
    }

    @Override
    public String toString() {
        return "MtopCacheEvent [mtopResponse=" + mtopResponse + "]";
    }
}
