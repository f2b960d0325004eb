/*
 * Feeds two mapping replies through ApprovalApi.saveApprovalMapping and reads single message types
 * back with ApprovalMap.restoreApproveMapWithMessageType. The first reply adds two entries under
 * its a map. The second overwrites one entry under u and removes the other under r, and its sKey
 * replaces the stored keys preference. mapping builds the reply JSON by string concatenation, so
 * each maps argument must be valid object members.
 */
package com.alibaba.aliwork.api;

import android.content.Context;

import com.alibaba.aliwork.framework.domains.approvalmapping.ApprovalMap;
import com.alibaba.aliwork.framework.domains.approvalmapping.ApprovalMappingDomainResult;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * ApprovalApi.saveApprovalMapping keeps the server's approval mapping in the manifest's provider
 * (com.alibaba.work.android.provider): adds, updates and removals, read back through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalMappingTest {

    @Test
    public void mappingRoundTripsThroughTheProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The a map adds leave and trip, and each entry carries url, method and type.
        ApprovalApi.saveApprovalMapping(context, mapping("k1", "\"a\":{"
                + "\"leave\":{\"url\":\"/v1/leave.json\",\"method\":\"POST\",\"type\":\"list\"},"
                + "\"trip\":{\"url\":\"/v1/trip.json\",\"method\":\"GET\",\"type\":\"list\"}}"));
        assertEquals("/v1/leave.json", stored(context, "leave").getmUrl());
        assertEquals("GET", stored(context, "trip").getmMethod());

        // u overwrites leave's url. r names trip with an empty body, and that alone removes its
        // stored row.
        ApprovalApi.saveApprovalMapping(context, mapping("k2",
                "\"u\":{\"leave\":{\"url\":\"/v1/leave2.json\",\"method\":\"POST\",\"type\":\"detail\"}},"
                + "\"r\":{\"trip\":{}}"));
        assertEquals("/v1/leave2.json", stored(context, "leave").getmUrl());
        assertNull(stored(context, "trip"));
        // The reply's sKey is stored in the approve_map preferences under keys, with k2 replacing
        // k1.
        assertEquals("k2", context.getSharedPreferences("approve_map", Context.MODE_PRIVATE).getString("keys", null));
    }

    /** A getMobileApprovalMapping.json reply with this key and these a/u/r maps. */
    private static ApprovalMappingDomainResult mapping(String key, String maps) {
        // Parses with fastjson into the same result type the API returns, with success and
        // httpStatus set as in a good reply.
        return JSON.parseObject("{\"httpStatus\":\"200\",\"success\":true,\"content\":{\"sKey\":\"" + key
                + "\",\"datas\":{" + maps + "}}}", ApprovalMappingDomainResult.class);
    }

    private static ApprovalMap stored(Context context, String messageType) throws Exception {
        // Returns null when no row is stored for the message type, which is what the removed trip
        // shows.
        return new ApprovalMap().restoreApproveMapWithMessageType(context, messageType);
    }
}
