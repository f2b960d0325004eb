/*
 * Runs a background loop that estimates a position and pushes it to one bound client. onCreate
 * starts a pedometer that counts steps, a "Locating Thread" HandlerThread and the
 * LocalSearchMapImple engine, then posts mLocateRunnable, which re-posts itself about every 100
 * ms. Each pass feeds the step total and heading into the engine, periodically adds RSSI and
 * pressure readings, asks for the best point and sends it as message 100. The target Messenger is
 * the one received in message 200. onDestroy stops the pedometer, the loop and the engine.
 */
package com.taobao.mteam.blelocater.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.taobao.mteam.blebase.LocalRssiDataMap;
import com.taobao.mteam.blebase.LocalSearchMapImple;
import com.taobao.mteam.blebase.Point;
import com.taobao.mteam.pednav.PedNavigator;

import java.lang.ref.WeakReference;

public class BleLocaterService extends Service {

    public static final int MSG_CLIENT_START_LOCATING = 200;
    public static final int MSG_SERVER_UPDATE_LOCATION = 100;
    private static final String REGION_NAME = "Locating Ranging";

    /**
     * Static, so the counter survives from one service instance to the next.
     */
    static int sQueryCount = 0;
    static int UPDATE_RSSI_INTERVAL = 20;

    Handler mLocateHandler;
    final Runnable mLocateRunnable = new Runnable() {

        @Override
        public void run() {

            long time = System.currentTimeMillis();

            try {

                LocalSearchMapImple localLocater = LocalSearchMapImple.getInstance(BleLocaterService.this);

                // The counter must exceed 20 first. Starting from 0, pass 22 does the first RSSI
                // and pressure update, and updates repeat every 21 passes, about every 2.1 s at
                // 100 ms.
                if (sQueryCount > UPDATE_RSSI_INTERVAL) {
                    sQueryCount = 0;
                    localLocater.updateScan(LocalRssiDataMap.getInstance().getRssiMap());

                    if (mPedNavigator.isPressureAvailable()) {
                        localLocater.updatePressure(mPedNavigator.getPressure());
                    }
                }

                // mSteps is a running total since onCreate and is never reset, so the engine
                // receives a cumulative count.
                localLocater.updateStep(mSteps, mPedNavigator.getZRotation());
                sQueryCount++;

                Point p = localLocater.getBestPointIn("", mPedNavigator.getZRotation(), 1);
                // An X or Y of 0 counts as no fix. The retry waits the full INTERVAL without
                // subtracting the time the pass took.
                if (p == null || p.X == 0 || p.Y == 0) {
                    mLocateHandler.postDelayed(mLocateRunnable, INTERVAL);
                    return;
                }
                // Y is sent as latitude and X as longitude.
                sendLocationgMessage(p.Y, p.X, p.layerId);

                // Keeps a steady period. A pass that took 30 ms waits 70 ms; one that took 150 ms
                // reschedules at once with a delay of 0.
                long delay = INTERVAL - (System.currentTimeMillis() - time);
                if (delay < 0) {
                    delay = 0;
                }
                mLocateHandler.postDelayed(mLocateRunnable, delay);

            } catch (Exception e) {
                // Any exception still reschedules, so the loop keeps running until onDestroy
                // removes it.
                long delay = INTERVAL - (System.currentTimeMillis() - time);
                if (delay < 0) {
                    delay = 0;
                }
                mLocateHandler.postDelayed(mLocateRunnable, delay);
            }
        }
    };

    private final int INTERVAL = 100;
    /**
     * Created without a Looper, so incoming messages are handled on the thread that constructs the
     * service.
     */
    private final Messenger mMessenger = new Messenger(new IncommingHandler(this));
    private Messenger mClientMessenger;
    private LocationData mLastLocation = new LocationData();
    /**
     * Guards start and stop so the pedometer is started at most once while enabled.
     */
    private boolean mUsingPedNavi = false;
    int mSteps = 0;
    PedNavigator mPedNavigator;

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPedNavigator = new PedNavigator(this, new PedNavigator.PedNavigatorListener() {

            @Override
            public void onLocationChanged(float distance, float speed, float distance_max, float speed_max, double stepThreshold) {
                // Each callback counts as one step; the distance and speed values are ignored.
                mSteps++;
            }
        });
        enablePedNavi();
        HandlerThread external = new HandlerThread("Locating Thread");
        external.start();
        mLocateHandler = new Handler(external.getLooper());
        // The engine is started before the first pass is posted.
        LocalSearchMapImple.getInstance(this).start();
        mLocateHandler.post(mLocateRunnable);
    }

    public synchronized void enablePedNavi() {
        if (!mUsingPedNavi) {
            mPedNavigator.start();
            if (mPedNavigator.isPressureAvailable()) {
                // Pressure input is enabled only when the sensor exists, which matches the check
                // done inside the loop.
                LocalSearchMapImple.getInstance(this).enablePressure();
            }
            mUsingPedNavi = true;
        }
    }

    public synchronized void disablePedNavi() {
        if (mUsingPedNavi) {
            mPedNavigator.stop();
            mUsingPedNavi = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (mPedNavigator != null) {
                mPedNavigator.stop();
            }

            // Removing pending passes and quitting the looper stops the loop; a pass that is
            // already running still finishes.
            mLocateHandler.removeCallbacks(mLocateRunnable);
            mLocateHandler.getLooper().quit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so the engine is stopped even when the earlier shutdown throws.
        LocalSearchMapImple.getInstance(this).stop();
    }

    private static final class IncommingHandler extends Handler {

        /**
         * A weak reference, so this static handler does not keep a destroyed service reachable.
         */
        private final WeakReference<BleLocaterService> mService;

        private IncommingHandler(BleLocaterService service) {
            mService = new WeakReference<BleLocaterService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLIENT_START_LOCATING: // 开始定位
                    BleLocaterService service = mService.get();
                    if (service != null) {
                        // Replaces any earlier client; only the most recent Messenger receives
                        // updates.
                        service.mClientMessenger = (Messenger)msg.obj;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reuses a single LocationData object for every send. Nothing is sent until a client has
     * registered, and a failed send drops the client until a new message 200 arrives.
     */
    final synchronized void sendLocationgMessage(double lat, double lon, int layer) {
        if (mClientMessenger != null) {
            mLastLocation.lat = lat;
            mLastLocation.lon = lon;
            mLastLocation.layer = layer;
            // Only values that pass isValidData are sent.
            if (mLastLocation.isValidData()) {
                Message msg = Message.obtain(null, MSG_SERVER_UPDATE_LOCATION, mLastLocation);
                try {
                    mClientMessenger.send(msg);
                } catch (Exception e) {
                    mClientMessenger = null;
                }
            }
        }
    }

}
