/*
 * Lets callers register listeners for location updates that come from a bound service, and reports
 * the state of BLE and Wi-Fi. One process-wide instance keeps the application context through a
 * weak reference. startLocating adds a listener and, on the first call, binds LocaterPacageService
 * with the fingerprint and load flag as extras. On connect it sends message 200 carrying a
 * Messenger whose handler runs on a private worker thread. Replies with what 100 carry
 * LocationData, which is cached and passed to every listener on that thread. stopLocating removes
 * a listener and unbinds once none remain.
 */
package com.taobao.mteam.blelocater;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.taobao.mteam.blelocater.service.LocaterPacageService;
import com.taobao.mteam.blelocater.service.LocationData;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class LocaterPacageManager {

    /*
     * BLE接口支持情况
     */
    public static enum BleAvailability {
        /**
         * MANAGER_NOT_INITED is returned only when the weakly held context has been cleared;
         * BLE_AVAILABLE needs API 18 or later, the LE feature and an enabled adapter.
         */
        BLE_AVAILABLE, BLE_FEATURE_NOT_AVAILABLE, BT_NOT_ENABLED, MANAGER_NOT_INITED
    }

    /**
     * Created on the first non-null getInstance call and never reset, so the context given on that
     * first call is the one kept.
     */
    private static com.taobao.mteam.blelocater.LocaterPacageManager sBleLocationManager; //单例

    private static final String BLE_CLIENT_WORKER_NAME = "BLE_CLIENT_WORKER_NAME";
    private WeakReference<Context> mContextWeakReference;
    /**
     * Guarded by synchronized(this). Because it is a HashSet, registering the same listener twice
     * keeps one entry, and a single stopLocating call removes it.
     */
    private Set<LocaterLocationNotify> locationNotifies = new HashSet<LocaterLocationNotify>();
    /**
     * Set before bindService is called, so a second startLocating made before the connection
     * arrives does not bind again; only stopLocating clears it.
     */
    boolean mIsBoundToService;
    /**
     * Non-null only between onServiceConnected and a disconnect or unbind.
     */
    Messenger mServerMessenger;
    /**
     * Started in the constructor; its looper drives IncommingHandler, so listener callbacks arrive
     * on this thread rather than the caller's.
     */
    HandlerThread mHandlerThread;

    private LocationData mLastLocation;

    private static final int VERSION = (12);

    private LocaterPacageManager(Context context) {
        mContextWeakReference = new WeakReference<Context>(context);
        mHandlerThread = new HandlerThread("BLE Location Manager Worker");
        mHandlerThread.start();
    }

    /**
     * 获得单例LocaterPacageManager
     * 
     * @param context
     * @return
     */
    public static LocaterPacageManager getInstance(Context context) {
        // A null context yields null even when the instance already exists.
        if (context == null) {
            return null;
        }
        if (sBleLocationManager == null) {
            sBleLocationManager = new LocaterPacageManager(context.getApplicationContext());
        }
        return sBleLocationManager;
    }

    /**
     * 检查BLE可用性
     * 
     * @return
     */
    public BleAvailability checkBleAvailability() {
        Context context = mContextWeakReference.get();
        if (context == null) {
            return BleAvailability.MANAGER_NOT_INITED;
        }
        // Without API 18 (JELLY_BEAN_MR2) or the LE feature, the result is
        // BLE_FEATURE_NOT_AVAILABLE whatever the adapter state; the enabled check runs only after
        // both pass.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (!isBlueToothEnabled(context)) {
                return BleAvailability.BT_NOT_ENABLED;
            }
            return BleAvailability.BLE_AVAILABLE;
        }
        return BleAvailability.BLE_FEATURE_NOT_AVAILABLE;
    }

    /**
     * 检查WIFI是否打开
     * 
     * @return
     */
    public boolean isWiFiActive() {
        ConnectivityManager cm = (ConnectivityManager)mContextWeakReference.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo ni : networkInfos) {
                    // Matches on the type name "WIFI" and also requires a live connection, so
                    // Wi-Fi that is switched on but not connected gives false.
                    if (ni.getTypeName().equals("WIFI") && ni.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 开始定位
     * 
     * @param locationNotify
     */
    public void startLocating(LocaterLocationNotify locationNotify, String fingerprint,
        boolean loadFlag) {
        // 添加locationNotify对象到容器
        synchronized (this) {
            // The listener is added before the bind check, so one registered before the service
            // connects still gets the first update.
            locationNotifies.add(locationNotify);
        }
        // 判断上下文和bind标志位，若没有bind，则启动bind
        Context context = mContextWeakReference.get();
        // The fingerprint and load flag reach the service only on the bind that this call starts;
        // later calls made while bound drop them.
        if (context != null && !mIsBoundToService) {
            mIsBoundToService = true;
            Intent intent = new Intent(context, LocaterPacageService.class);
            intent.putExtra("key_fingerprint", fingerprint);
            intent.putExtra("key_load_flag", loadFlag);
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 判断文件是否是压缩文件
     * @return
     */
    public boolean isZipFile(String filePath) {
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            // True only when the first four bytes are the ZIP local header signature 0x50 0x4B
            // 0x03 0x04. A file shorter than four bytes makes read return -1, so the result is
            // false.
            if (is.read() == 0x50 && is.read() == 0x4B && is.read() == 0x03 && is.read() == 0x04) {
                is.close();
                return true;
            }
            is.close();
            return false;
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 停止定位
     * 
     * @param locationNotify
     */
    public void stopLocating(LocaterLocationNotify locationNotify) {
        synchronized (this) {
            //删除locationNotify对象
            locationNotifies.remove(locationNotify);
            // 容器是否为空，为空就取消bind
            if (locationNotifies.isEmpty()) {
                Context context = mContextWeakReference.get();
                if (context != null && mIsBoundToService) {
                    mServerMessenger = null;
                    mIsBoundToService = false;
                    context.unbindService(mServiceConnection);
                }
            }
        }
    }

    /**
     * 获取最后一次定位到的位置
     * 
     * @return
     */
    public LocationData getLastLocation() {
        // Holds the latest value seen by dispatchLocationMessage; the result is null until a valid
        // update has arrived.
        return (mLastLocation != null && mLastLocation.isValidData()) ? mLastLocation : null;
    }

    /**
     * 主动去打开BLE
     */
    private static void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }

    /**
     * 检查蓝牙是否打开
     * 
     * @param context
     * @return
     */
    private static boolean isBlueToothEnabled(Context context) {
        if (context == null) {
            return false;
        }
        BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    /**
     * 服务的messenger回调处理
     */
    class IncommingHandler extends Handler {

        IncommingHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // 接收到蓝牙服务传过来的定位信息
            case 100:
                dispatchLocationMessage((LocationData)msg.obj);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 定位信息发送
     * 
     * @param data
     */
    private void dispatchLocationMessage(LocationData data) {
        // A null payload is dropped and the previous cached location stays.
        if (data != null) {
            this.mLastLocation = data;
            synchronized (this) {
                // Iterates a copy because the lock is reentrant: a listener that calls
                // stopLocating inside onLocationChanged would otherwise change the set mid-loop
                // and cause a ConcurrentModificationException.
                for (LocaterLocationNotify notify : new HashSet<LocaterLocationNotify>(locationNotifies)) {
                    notify.onLocationChanged(data);
                }
            }
        }
    }

    /**
     * bind service
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A fresh handler on the worker looper is made for each connection and handed to the
            // service as the reply channel.
            Messenger incomingMessenger = new Messenger(new IncommingHandler(mHandlerThread.getLooper()));
            mServerMessenger = new Messenger(service);
            mIsBoundToService = true;
            // 200: 通知服务开始定位
            Message startMessage = Message.obtain(null, 200, incomingMessenger);
            try {
                mServerMessenger.send(startMessage);
            } catch (RemoteException e) {
                // A failed send is only logged, so no updates arrive for this connection.
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays active and the system reconnects it when the service restarts.
            mServerMessenger = null;
        }
    };
}
