/*
 * Robolectric tests of HTTP DNS resolution, run with the server that AppScreens.startServer
 * starts. The first test initializes HttpDnsManager, pumps the main looper until a host gets an
 * answer, and then sends a request by that host name through NetworkAdapter. The second test
 * points the static ServerConfig.host at a local HttpServer whose digest header does not match its
 * body, and checks that the answer is refused. It then restores the setting and resolves again
 * against the usual server.
 */
package anetwork.channel.dns;

import android.content.Context;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.define.ServerConfig;
import com.selrenix.core.DnsConfig;
import com.selrenix.core.DnsCrypt;
import com.selrenix.core.DnsRequestType;
import com.selrenix.core.DnsRequester;
import com.selrenix.core.HostStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.adapter.NetworkAdapter;
import anetwork.channel.request.RequestImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * HTTP DNS, started as the mtop SDK's initializer starts it (MtopInitializer.initExtra calls
 * HttpDnsManager.init): hosts are resolved by the DNS service and requests go to the answered
 * address. The hosts used here are in no hosts file, so only the DNS service knows them.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsManagerTest {

    @Test
    public void aHostResolvesThroughTheDnsServiceAndARequestGoesToItsAddress() throws Exception {
        AppScreens.startServer();
        Context context = RuntimeEnvironment.getApplication();
        String host = "edge.cdn-one.example";
        HttpDnsManager.init(context);

        // Resolution is asynchronous, so this pumps up to 250 rounds while getDnsInfo is still
        // null; after that, a null would fail on the line below.
        for (int i = 0; i < 250 && HttpDnsManager.getDnsInfo(host) == null; i++) {
            AppScreens.pump(20);
        }
        HttpDnsManager.HttpDnsInfo info = HttpDnsManager.getDnsInfo(host);
        // The request below can reach the local server only through this answer.
        assertEquals("127.0.0.1", info.ip);
        assertEquals(80, info.spdyPort);

        NetworkResponse reply = new NetworkAdapter(context, 1).syncSend(
                new RequestImpl(new URL("http://" + host + "/v1/mobile/getSSOTicket.json")), null);
        assertEquals(200, reply.getStatusCode());
        // the stand-in server's answer to a call without a token
        assertTrue(new String(reply.getBytedata(), "UTF-8").contains("990003"));
    }

    @Test
    public void anAnswerIsTakenOnlyWithItsDigestAndAnUnknownHostGetsNoAddress() throws Exception {
        AppScreens.startServer();
        String known = "mirror.cdn-two.example";
        String unknown = "files.elsewhere.test";
        HostStore store = HostStore.getInstance();
        // Both hosts are registered so that the resolve round asks for them.
        store.addHost(known);
        store.addHost(unknown);
        final AtomicInteger asked = new AtomicInteger();
        HttpServer forged = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        forged.createContext("/", exchange -> {
            asked.incrementAndGet();
            byte[] body = ("{\"dns\":[{\"host\":\"" + known + "\",\"ttl\":600,\"ips\":[{\"ip\":\"127.0.0.2\"}]}]}").getBytes("UTF-8");
            // The digest is computed over an empty dns list rather than over the body actually
            // sent, so the body must not be accepted.
            exchange.getResponseHeaders().set("hdns", "mc=" + DnsCrypt.getInstance().digest("{\"dns\":[]}"));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        forged.start();
        String server = ServerConfig.host;
        try {
            // ServerConfig.host is static, so the finally block puts it back even when an
            // assertion fails; otherwise later resolves would go to this stopped server.
            ServerConfig.host = "http://127.0.0.1:" + forged.getAddress().getPort();
            DnsRequester.resolveDomains(DnsRequestType.HTTPDNSREQUEST_NETWORKCHANGE);
            // Shows that the resolve did reach the local server, so the null below comes from
            // refusing the answer rather than from no request being made.
            assertTrue(asked.get() > 0);
            assertNull(store.getValidRecord(known));
        } finally {
            ServerConfig.host = server;
            forged.stop(0);
            // Puts the DNS server index back to the first entry, so the next resolve starts there.
            DnsConfig.getInstance().setServerIndex(0);
        }

        // Resolving against the usual server now gives the known host its record.
        DnsRequester.resolveDomains(DnsRequestType.HTTPDNSREQUEST_NETWORKCHANGE);
        assertEquals("127.0.0.1", store.getValidRecord(known).getIp());
        // The unknown host is dropped from the store and keeps no records.
        assertTrue(!store.getHosts().contains(unknown) && store.getRecords(unknown) == null);
        // HostStore is a singleton, so the host is removed to keep it out of other tests.
        store.removeHost(known);
    }
}
