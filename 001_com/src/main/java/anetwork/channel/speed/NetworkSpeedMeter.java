/*
 * Process-wide network speed meter. initialize creates the single instance, which loads a
 * SpeedModel and registers a SpeedMeterCallback for network changes. startNetworkMeter schedules a
 * repeating MeterRunnable that runs a SpeedTestTask. That task times the two probe URLs with
 * measureUrlTime and stores the results in the shared speedModel. speedTask and meterTask are
 * package-visible so those helpers can read and clear them.
 */
package anetwork.channel.speed;

import android.content.Context;
import android.os.AsyncTask;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.degrade.ChannelNetwork;
import anetwork.channel.listener.NetworkStatusListener;
import anetwork.channel.listener.StatusDispatcher;
import anetwork.channel.request.RequestImpl;
import anetwork.channel.scheduler.ScheduledTask;
import anetwork.channel.scheduler.TaskScheduler;
import anetwork.channel.status.NetworkStatusHelper;

import java.net.URL;

import mtopsdk.common.util.SdkLog;

public class NetworkSpeedMeter {
    private static final String TAG = "ANet.SpeedMeter";
    SpeedModel speedModel;
    AsyncTask<Void, Void, Void> speedTask;
    ScheduledTask meterTask;
    /**
     * Null until initialize is called, so getInstance returns null before then.
     */
    private static NetworkSpeedMeter instance;
    private Context context;
    private NetworkStatusListener listener;

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new NetworkSpeedMeter(context);
        }
    }

    public static NetworkSpeedMeter getInstance() {
        return instance;
    }

    private NetworkSpeedMeter(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.speedModel = new SpeedModel(this.context);
        this.listener = new SpeedMeterCallback(this);
        StatusDispatcher.addListener(this.listener);
    }

    public synchronized void startNetworkMeter() {
        SdkLog.info(TAG, "[startNetworkMeter]" + this.speedModel.is2GNetwork() + "  " + speedModel.isMeterOff());
        // Returns early when the stored switch is "off" or the current network type reports
        // isMobile(). Otherwise any running meter task is cancelled and replaced.
        if (this.speedModel.isMeterOff()) {
            return;
        }
        this.speedModel.setNetworkStatus(NetworkStatusHelper.getNetworkType());
        if (this.speedModel.is2GNetwork()) {
            return;
        }
        if (this.meterTask != null) {
            this.meterTask.cancel();
        }
        MeterRunnable meterRunnable = new MeterRunnable(this);
        SdkLog.info(TAG, "mSpeedModel.getMeterDelayTime():" + this.speedModel.getMeterDelayTime());
        // The model's delay, at least 300000 ms, becomes the repeat interval; the first run is
        // scheduled with no delay.
        this.meterTask = new ScheduledTask(meterRunnable, true, this.speedModel.getMeterDelayTime());
        TaskScheduler.schedule(this.meterTask, 0L);
    }

    long measureUrlTime(String urlString) {
        // Stays -1 when sending throws or the status code is not positive.
        long costTime = -1L;
        SdkLog.info(TAG, "[startNetworkMeterForUrl]");
        try {
            long startTime = System.currentTimeMillis();
            ChannelNetwork network = new ChannelNetwork(context);
            RequestImpl request = new RequestImpl(new URL(urlString));
            NetworkResponse response = network.syncSend(request, this.context);
            if (response != null && response.getStatusCode() > 0) {
                costTime = System.currentTimeMillis() - startTime;
                if (response.getStatisticData() != null) {
                    // The response's own statistics total time, when present, replaces the
                    // wall-clock time measured around syncSend.
                    costTime = response.getStatisticData().totalTime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return costTime;
    }

    final void resetMeter() {
        // Sets all four timings to -1, so the next measurements are used without smoothing against
        // old values.
        this.speedModel.resetSpeeds();
    }
}
