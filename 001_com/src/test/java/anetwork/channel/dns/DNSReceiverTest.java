package anetwork.channel.dns;

import android.content.Context;
import android.content.Intent;

import com.alibaba.work.android.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import anetwork.channel.Network;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.adapter.NetworkAdapter;
import anetwork.channel.request.RequestImpl;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The DNS broadcast (setaobao.bbox.DNS) gives a host its IPs, and the SPDY network then connects
 * to one of them: a host that no name service knows reaches the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DNSReceiverTest {

    @Test
    public void aDnsBroadcastPointsTheNetworkAtItsIp() throws Exception {
        AppScreens.startServer();
        Context context = RuntimeEnvironment.getApplication();
        String host = "dns-only.example";
        URL url = new URL("http://" + host + ":" + StubServer.port() + "/v1/mobile/getSSOTicket.json");
        Network spdy = new NetworkAdapter(context, 1);

        context.sendBroadcast(new Intent("setaobao.bbox.DNS").putExtra("dns", host + "=127.0.0.1"));
        for (int i = 0; i < 100 && !HttpDnsManager.hasHackIps(host); i++) {
            AppScreens.pump(20);
        }
        NetworkResponse reply = spdy.syncSend(new RequestImpl(url), null);
        assertEquals(200, reply.getStatusCode());
        // the stand-in server's answer to a call without a token
        assertTrue(new String(reply.getBytedata(), "UTF-8").contains("990003"));
    }
}
