/*
 * Background step of the speed meter: an AsyncTask created by MeterRunnable that times the CDN and
 * mtop probe URLs through the owning NetworkSpeedMeter. It stores the timings in the SpeedModel
 * and reports them, with the resulting level, to UTTracker. On completion it clears the owner's
 * speedTask so the next scheduled MeterRunnable run can start a new task.
 */
package anetwork.channel.speed;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.SdkLog;

class SpeedTestTask extends AsyncTask {
    private static final String TAG = "ANet.SpeedMeter";
    final MeterRunnable meterRunnable;

    SpeedTestTask(MeterRunnable meterRunnable) {
        super();
        this.meterRunnable = meterRunnable;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Delegates to measureSpeed, which returns null on every path.
        return this.measureSpeed((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object obj) {
        this.onSpeedTestDone((Void) obj);
    }

    protected void onSpeedTestDone(Void result) {
        // Clearing speedTask after the background work finishes is what lets MeterRunnable start
        // the next measurement.
        if (this.meterRunnable.owner.speedTask != null) {
            this.meterRunnable.owner.speedTask = null;
        }
        super.onPostExecute(result);
    }

    protected Void measureSpeed(Void... voids) {
        SdkLog.info(TAG, "[doInBackground]");
        // When XState.isAppBackground() is true, the repeating meter task is cancelled instead of
        // measuring.
        if (mtopsdk.xstate.XState.isAppBackground()) {
            // Cancelling the repeating task stops measuring while in the background.
            // SpeedMeterCallback's call to startNetworkMeter on a later network change in the
            // foreground schedules a new one.
            if (this.meterRunnable.owner.meterTask != null) {
                this.meterRunnable.owner.meterTask.cancel();
            }
        }// determine if the meterTask is canceled first
        else if (this.meterRunnable.owner.meterTask != null && !this.meterRunnable.owner.meterTask.cancelled) {
            // Timings go through the setters, so each new value shifts the previous one into the
            // smoothing slot.
            try {
                meterRunnable.owner.speedModel.setCdnNetworkTime(this.meterRunnable.owner.measureUrlTime(this.meterRunnable.owner.speedModel.getCdnUrl()));
                meterRunnable.owner.speedModel.setMtopNetworkTime(this.meterRunnable.owner.measureUrlTime(this.meterRunnable.owner.speedModel.getMtopUrl()));
                SdkLog.info(TAG, "mSpeedModel. Speed:" + this.meterRunnable.owner.speedModel.getCdnNetworkTime() + "  " + this.meterRunnable.owner.speedModel.getMtopNetworkTime());
                // getSpeedState in these log lines also computes the level and may persist it.
                SdkLog.info(TAG, "mSpeedModel. Speed:" + this.meterRunnable.owner.speedModel.getSpeedState() + " network status" + this.meterRunnable.owner.speedModel.getNetworkStatus());
                // If either probe failed or gave no positive time, both are measured once more.
                // The second round's values are kept even if still not positive, and the first
                // round's values become the previous ones.
                if (this.meterRunnable.owner.speedModel.getCdnNetworkTime() <= 0 || this.meterRunnable.owner.speedModel.getMtopNetworkTime() <= 0) {
                    meterRunnable.owner.speedModel.setCdnNetworkTime(this.meterRunnable.owner.measureUrlTime(this.meterRunnable.owner.speedModel.getCdnUrl()));
                    meterRunnable.owner.speedModel.setMtopNetworkTime(this.meterRunnable.owner.measureUrlTime(this.meterRunnable.owner.speedModel.getMtopUrl()));
                    SdkLog.info(TAG, "mSpeedModel. Retry Speed:" + this.meterRunnable.owner.speedModel.getCdnNetworkTime() + "  " + this.meterRunnable.owner.speedModel.getMtopNetworkTime());
                    SdkLog.info(TAG, "mSpeedModel. Retry Speed:" + this.meterRunnable.owner.speedModel.getSpeedState() + " network status" + this.meterRunnable.owner.speedModel.getNetworkStatus());
                }
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("mtopSpeed", meterRunnable.owner.speedModel.getMtopNetworkTime() + "");
                    params.put("cdnSpeed", meterRunnable.owner.speedModel.getCdnNetworkTime() + "");
                    // The level and both timings are reported; any failure of the report is
                    // ignored, so it cannot abort the run.
                    mtopsdk.common.stat.ut.UTTracker.commit("Page_NetworkSpeed", 65118, "network_type", meterRunnable.owner.speedModel.getSpeedState().getValue() + "", "", params);
                } catch (Throwable ignored) {
                }
            } catch (Exception e) {
                // Any other exception ends this run; it is caught here, so onPostExecute still
                // clears speedTask.
                e.printStackTrace();
            }
        }
        return null;
    }
}
