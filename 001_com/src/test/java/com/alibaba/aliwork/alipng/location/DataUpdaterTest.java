package com.alibaba.aliwork.alipng.location;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.define.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.env.MtopEnvironment;
import mtopsdk.mtop.event.MtopNetworkProp;
import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The indoor locator's data update: the version check over a signed mtop call, the download and
 * the unzip into the data dir.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUpdaterTest {

    private static final String BUILD = "B023B1D4BX";

    @Test
    public void theVersionCheckFetchesAndUnzipsTheNewerBuildingData() throws Exception {
        AppScreens.startServer();
        String fingerprint = BleLocationManager.fingerprintPath;
        BleLocationManager.setFingerprintPath(BUILD);
        BleLocationManager manager = BleLocationManager.getInstance(RuntimeEnvironment.getApplication());
        boolean pending = manager.updatePending;
        try {
            new File(DataUpdater.getFilePath(manager.context, BUILD)).delete();
            manager.updatePending = false;
            // the check that startLocating queues on the manager's worker thread
            new UpdateCheckRunnable(manager).run();
            for (int i = 0; i < 500 && !manager.updatePending; i++) {
                AppScreens.pump(20);
            }
            // the server's version 3 arrived in <build>.convert, and the locator reloads it on its next start
            assertEquals(3, manager.updater.getLocalVersion(BUILD));
            assertTrue(manager.updatePending);
        } finally {
            manager.updatePending = pending;
            BleLocationManager.setFingerprintPath(fingerprint);
        }
    }

    @Test
    public void anUnsignedCallOrAMissingGatewayGetsNoBuildInfo() throws Exception {
        AppScreens.startServer();
        Context context = RuntimeEnvironment.getApplication();
        DataUpdater updater = new DataUpdater(context);
        assertEquals(3, updater.fetchBuildInfo(BUILD).version);
        awaitSdkStarted();

        // an app key without a secret: the signer makes no sign and the gateway refuses the call
        MtopEnvironment env = MtopEnvironment.getInstance();
        String appKey = env.getAppKey();
        env.setAppKey(ServerConfig.appKey);
        try {
            assertEquals("FAIL_SYS_ILLEGAL_SIGN", new MtopContext(request(), null, null, null).syncRequest().getRetCode());
            assertNull(updater.fetchBuildInfo(BUILD));
        } finally {
            env.setAppKey(appKey);
        }

        // no gateway at that address: a 404 page is the network error
        MtopNetworkProp prop = new MtopNetworkProp();
        prop.customHost = ServerConfig.host.replaceFirst("^https?://", "") + "/no-gateway";
        MtopResponse response = new MtopContext(request(), prop, null, null).syncRequest();
        assertEquals(404, response.getResponseCode());
        assertTrue(response.isNetworkError());
    }

    private static MtopRequest request() {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.ble.location.build.get");
        request.setVersion("2.0");
        request.setData("{\"build\":\"" + BUILD + "\"}");
        return request;
    }

    /**
     * Waits until the start of the SDK (by the app's first builder) has synced the config centre
     * and sent its receipts, so that no call of it goes out with the app key changed here.
     */
    private static void awaitSdkStarted() throws Exception {
        for (int i = 0; i < 500; i++) {
            int receipts = 0;
            synchronized (Data.class) {
                for (Object o : Data.list("mtopConfigReceipts")) {
                    String group = ((JSONObject) o).getString("gname");
                    receipts |= "mtopsdk_android_switch".equals(group) ? 1 : "mtopsdk_apicache_blockinfo".equals(group) ? 2 : 0;
                }
            }
            if (receipts == 3) {
                return;
            }
            AppScreens.pump(20);
        }
    }
}
