/*
 * Sends one queued request synchronously on the manager's executor thread and reports whether it
 * got through; the manager waits on the returned Future with a timeout.
 */
package mtopsdk.mtop.offline;

import java.util.concurrent.Callable;

import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.common.MtopResponse;

class OfflineRequestTask implements Callable<Boolean> {

    final OfflineRequestManager.FlushHandler handler;
    final MtopContext request;

    OfflineRequestTask(OfflineRequestManager.FlushHandler handler, MtopContext request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public Boolean call() {
        return execute();
    }

    public Boolean execute() {
        MtopResponse response = request.syncRequest();
        // Network and system errors count as failure and are recorded as a send failure; any other
        // response counts as sent, so the request is not requeued.
        if (response.isNetworkError() || response.isSystemError()) {
            if (SdkLog.isEnabled()) SdkLog.error("mtopsdk.OfflineRequestManager", "Offline request failed" + response.toString());
            OfflineRequestStatistic.getInstance().onSendFail();
            return Boolean.FALSE;
        }

        SdkLog.debug("mtopsdk.OfflineRequestManager", "Offline request succeed");
        return Boolean.TRUE;
    }

}
