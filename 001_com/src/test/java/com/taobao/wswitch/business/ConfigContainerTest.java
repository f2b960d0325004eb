/*
 * Checks that the first MtopBuilder starts ConfigContainer, which syncs the mtopsdk_android_switch
 * group from the server, answers getConfig from it and files a receipt in Data. The test polls in
 * two phases. First it waits until getConfig returns a value, then until a matching receipt
 * appears on the server.
 */
package com.taobao.wswitch.business;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mtopsdk.mtop.api.MtopBuilder;
import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The config centre that the SDK starts with the app's first mtop builder: it registers, syncs its
 * groups, answers getConfig from them and sends the receipts they ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigContainerTest {

    @Test
    public void theSyncedGroupAnswersGetConfigAndIsReceipted() throws Exception {
        AppScreens.startServer();
        MtopBuilder.newBuilder(RuntimeEnvironment.getApplication());
        String value = null;
        // Up to 500 rounds of 20 ms, about 10 seconds. A null value means the group has not synced
        // yet.
        for (int i = 0; i < 500 && value == null; i++) {
            AppScreens.pump(20);
            value = ConfigContainer.getInstance().getConfig("mtopsdk_android_switch", "validateRespSignApiList", null);
        }
        assertEquals("[\"mtop.ble.location.build.get\"]", value);
        assertEquals(7, ConfigContainer.getInstance().getConfigByGroupName("mtopsdk_android_switch").getVersion());

        boolean receipted = false;
        for (int i = 0; i < 500 && !receipted; i++) {
            AppScreens.pump(20);
            synchronized (Data.class) {
                for (Object o : Data.list("mtopConfigReceipts")) {
                    JSONObject r = (JSONObject) o;
                    // A receipt counts only for this group at version 7 with no err. The |= keeps
                    // the flag true once any entry has matched.
                    receipted |= "mtopsdk_android_switch".equals(r.getString("gname")) && "7".equals(r.getString("cversion"))
                            && r.getString("err") == null;
                }
            }
        }
        assertTrue(receipted);
    }
}
