/*
 * Exercises two features set up by the config centre's mtopsdk_apicache_blockinfo group. The
 * offline queue is tested by making a config receipt while connectivity reports no network, then
 * counting receipts in Data before and after wifi returns. The api cache is tested by calling
 * mtop.ble.location.build.get with and without a listener while the server's version changes. Each
 * test first calls awaitApiCacheConfig(), which waits for the group and then for the api's cache
 * entry. receipts() and module() read the outcomes.
 */
package mtopsdk.mtop.offline;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ReceiptInfo;
import com.taobao.wswitch.net.request.ConfigReceiptRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import anetwork.channel.status.NetworkStatusHelper;
import mtopsdk.mtop.api.MtopBuilder;
import mtopsdk.mtop.cache.CacheListener;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.config.SwitchConfigReceiver;
import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offline queue and the api cache, set up by the config centre's api cache group: a receipt
 * made without network is kept and sent once the network returns; a cached api answers from the
 * cache.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineRequestManagerTest {

    @Test
    public void aReceiptMadeOfflineIsSentWhenTheNetworkReturns() throws Exception {
        AppScreens.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // Waits until the receipt api's key has a cache entry from the group before the network is
        // cut.
        awaitApiCacheConfig(context, "mtop.auks.mc.receipt$1.0");
        // A baseline count, so receipts left by earlier tests don't affect the comparison.
        int sent = receipts();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current wifi info, kept so the finally block can restore the network.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        try {
            // the connectivity change the SDK's receiver refreshes on
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
            NetworkStatusHelper.refreshNetworkStatus(context);
            // Polls until NetworkStatusHelper reports NO, so the receipt below is made while
            // offline.
            for (int i = 0; i < 500 && NetworkStatusHelper.getNetworkType() != NetworkStatusHelper.NetType.NO; i++) {
                AppScreens.pump(20);
            }
            // An error receipt for version 4 of the group. receipts() finds it by this err value.
            ConfigReceiptRequest.configReceiptRequest(new ReceiptInfo("mtopsdk_apicache_blockinfo", 4L,
                    System.currentTimeMillis(), 2102L, "CDN_FILE_DOWNLOAD_FAILED"));
            AppScreens.pump(500);
            // After 500 ms offline, nothing new may have reached the server.
            assertEquals(sent, receipts());

            shadowOf(cm).setActiveNetworkInfo(wifi);
            NetworkStatusHelper.refreshNetworkStatus(context);
            // Each round idles the main looper and pumps until the queued receipt arrives. Exactly
            // one more is expected, so a duplicate send also fails.
            for (int i = 0; i < 500 && receipts() == sent; i++) {
                AppScreens.idle(100);
                AppScreens.pump(20);
            }
            assertEquals(sent + 1, receipts());
        } finally {
            // Restores wifi even when an assertion fails, so later tests run online.
            shadowOf(cm).setActiveNetworkInfo(wifi);
            NetworkStatusHelper.refreshNetworkStatus(context);
            AppScreens.pump(200);
        }
    }

    /**
     * Starts mtop as the app's first builder does and waits for the config centre's api cache
     * group; its change broadcast reaches the SDK's receiver as the system delivers it (one sent
     * during an earlier test went with that test's application).
     */
    private static void awaitApiCacheConfig(Context context, String apiKey) throws Exception {
        MtopBuilder.newBuilder(context);
        // Polls until the group has synced into ConfigContainer.
        for (int i = 0; i < 500 && ConfigContainer.getInstance().getConfigByGroupName("mtopsdk_apicache_blockinfo") == null; i++) {
            AppScreens.pump(20);
        }
        // A fresh SwitchConfigReceiver is handed the group's change intent directly.
        new SwitchConfigReceiver().onReceive(context, new Intent(ConfigContainer.getInstance().getIntentActionName("mtopsdk_apicache_blockinfo")));
        // Then waits until CacheConfigManager has an entry for the key, written as name$version.
        for (int i = 0; i < 500 && CacheConfigManager.getInstance().getApiCacheDo(apiKey) == null; i++) {
            AppScreens.pump(20);
        }
    }

    private static int receipts() {
        int n = 0;
        synchronized (Data.class) {
            for (Object o : Data.list("mtopConfigReceipts")) {
                // Only receipts carrying this err value are counted.
                n += "CDN_FILE_DOWNLOAD_FAILED".equals(((JSONObject) o).getString("err")) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void aCachedApiAnswersFromTheCache() throws Exception {
        AppScreens.startServer();
        Context context = RuntimeEnvironment.getApplication();
        awaitApiCacheConfig(context, "mtop.ble.location.build.get$2.0");
        // module() passes the listener to addListener. The calls below expect the cached version
        // with a listener and the server's current version with null.
        CacheListener listener = new CacheListener() {
            @Override
            public void onCached(String fullKey, MtopResponse response) {
            }
        };
        JSONObject build;
        synchronized (Data.class) {
            // The first location build in Data; its version is what the api returns in
            // module.version.
            build = (JSONObject) Data.list("mtopLocationBuilds").get(0);
        }
        int version = build.getIntValue("version");
        try {
            assertEquals(version, module(context, listener));
            // Raising the server's version lets a cached answer be told from a fresh one. With
            // version 3, the listener call still returns 3, while the call without a listener
            // returns 4.
            build.put("version", version + 1);
            // the cached answer, not the server's newer one
            assertEquals(version, module(context, listener));
            assertEquals(version + 1, module(context, null));
        } finally {
            // Puts the version back even if an assertion failed, since the Data entry is shared.
            build.put("version", version);
        }
    }

    private static int module(Context context, CacheListener listener) throws Exception {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.ble.location.build.get");
        request.setVersion("2.0");
        // The same request data each time, so the calls differ only in the listener.
        request.setData("{\"build\":\"B023B1D4BX\",\"for\":\"cache\"}");
        MtopResponse response = MtopBuilder.newBuilder(context).setRequestData(request, null).addListener(listener).build();
        assertNotNull(response.getDataJsonObject());
        // Reads data.module.version. A response without data fails the assertNotNull above instead
        // of throwing here.
        return response.getDataJsonObject().getJSONObject("module").getInt("version");
    }
}
