package mtopsdk.mtop.event;

import mtopsdk.common.util.SdkLog;

/**
 * 默认的结束回调: logs the response. Subclasses override onFinished and call super first.
 */
public class DefaultFinishListener implements Listeners.FinishListener {

    private static final String TAG = "mtopsdk.DefaultFinishListener";

    @Override
    public void onFinished(MtopFinishEvent finishEvent, Object object) {
        if (SdkLog.isEnabled()) {
            SdkLog.debug(TAG, "[onFinished] " + (finishEvent == null ? null : finishEvent.getMtopResponse()));
        }
    }
}
