/*
 * Holds process-wide DNS state in static fields, with two sources of host-to-IP data. The first is
 * the HttpDns library, set up once by init with a built-in host list and later queried per host
 * for an IP, SPDY flag and port numbers. The second is a table of broadcast-supplied "hack" IPs,
 * filled by putHackIps. hasHackIps and replaceHostWithIp read that table to rewrite a URL onto one
 * of the stored addresses. init must succeed before the HttpDns queries can return data; the
 * hack-IP table does not depend on it.
 */
package anetwork.channel.dns;

import android.content.Context;

import com.selrenix.core.HttpDns;
import com.selrenix.core.HttpDnsOrigin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.StringUtil2;
import mtopsdk.common.util.SdkLog;

public class HttpDnsManager {

    /**
     * Hashtable synchronizes each call, so lists written from the receiver's background thread and
     * read by request code do not corrupt the map. The stored list objects themselves are shared
     * as-is.
     */
    private static Hashtable<String, ArrayList<String>> hostIps = new Hashtable<String, ArrayList<String>>();
    /**
     * Set only after the HttpDns calls in init succeed, which lets a failed or context-less init
     * be retried later.
     */
    private static boolean initialized = false;

    private static ArrayList<String> defaultHosts = new ArrayList<>();
    private static ConcurrentHashMap<String, HttpDnsInfo> hostInfos = new ConcurrentHashMap<String, HttpDnsInfo>();


    /**
     * Fills the list handed to HttpDns.setHosts in init.
     */
    private static void initDefaultHosts() {
        defaultHosts.add("gateway.cdn-one.example");
        defaultHosts.add("gateway1.cdn-one.example");
        defaultHosts.add("gateway2.cdn-one.example");
        defaultHosts.add("gateway3.cdn-one.example");
        defaultHosts.add("gateway4.cdn-one.example");
        defaultHosts.add("images.cdn-two.example");
        defaultHosts.add("images01.cdn-two.example");
        defaultHosts.add("images02.cdn-two.example");
        defaultHosts.add("images03.cdn-two.example");
        defaultHosts.add("images04.cdn-two.example");
        defaultHosts.add("thumbs01.media.shop.example");
        defaultHosts.add("thumbs02.media.shop.example");
        defaultHosts.add("thumbs03.media.shop.example");
        defaultHosts.add("thumbs04.media.shop.example");
        defaultHosts.add("static.cdn-three.example");
        defaultHosts.add("templates01.cdn-one.example");
        defaultHosts.add("chat.cdn-two.example");
        defaultHosts.add("assets.cdn-four.example");
        defaultHosts.add("web.staging.shop.example");
        defaultHosts.add("web.mobile.shop.example");
        defaultHosts.add("service.mobile.shop.example");
        defaultHosts.add("service.staging.shop.example");
        defaultHosts.add("service.testing.shop.example");
        defaultHosts.add("region.service.mobile.shop.example");
        defaultHosts.add("region.service.staging.shop.example");
        defaultHosts.add("region.service.testing.shop.example");
        defaultHosts.add("client.payments.example");
        defaultHosts.add("gateway.payments.example");
        defaultHosts.add("pages.mobile.shop.example");
        defaultHosts.add("files.cdn-four.example");
    }

    /**
     * synchronized together with the initialized flag, so concurrent callers run the setup at most
     * once after it succeeds.
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            // Returns without setting the flag, so a later call with a real context can still
            // initialize.
            if (context == null) {
                SdkLog.warn("ANet.DnsMgr", "DnsMgr init failed. Context is null.");
                return;
            }
            HttpDnsManager.initDefaultHosts();

            try {

                HttpDns httpDns = com.selrenix.core.HttpDns.getInstance();
                httpDns.init(context);
                httpDns.setHosts(HttpDnsManager.defaultHosts);
                HttpDnsManager.initialized = true;

                SdkLog.debug("ANet.DnsMgr", "HttpDns.getInstance().setHosts(hostList)");

            } catch (Throwable e) {
                // Any Throwable from the library, including linkage errors, leaves the manager
                // uninitialized instead of crashing the caller.
                HttpDnsManager.initialized = false;
                SdkLog.info("ANet.DnsMgr", "init HttpDns failed.", e);
            }
        }
    }

    public static void setHostIp(String host, String ip) {

        com.selrenix.core.HttpDns.getInstance().setHostIp(host, ip);
    }

    /**
     * @param host
     * @return whether the host supports spdy on a spdy port
     */
    public static boolean supportsSpdy(String host) {

        try {
            HttpDnsInfo httpDnsInfo = HttpDnsManager.getDnsInfo(host);

            // A host counts only when HttpDns marks it SPDY-capable and gives a positive plain
            // SPDY port. A missing port of 0 makes this false. Any Throwable also gives false.
            if (httpDnsInfo != null && httpDnsInfo.supportsSpdy && httpDnsInfo.spdyPort > 0) {
                return true;
            }

        } catch (Throwable e) {
            // ignore
        }
        return false;
    }

    /**
     * @param host
     * @return whether the host supports spdy on a spdy ssl port
     */
    public static boolean supportsSpdySsl(String host) {

        HttpDnsInfo httpDnsInfo = HttpDnsManager.getDnsInfo(host);

        // Same rule as supportsSpdy, but it checks the SSL port. No catch is needed here because
        // queryDnsInfo already catches everything.
        return httpDnsInfo != null && httpDnsInfo.supportsSpdy && httpDnsInfo.spdySslPort > 0;
    }

    /**
     * @param host
     * @return the HttpDns info of the host, or null for a blank host
     */
    public static HttpDnsInfo getDnsInfo(String host) {

        // Blank input never reaches HttpDns. Each non-blank call queries the library afresh;
        // nothing is cached here.
        if (StringUtil2.isBlank(host)) {
            return null;
        }
        return queryDnsInfo(host);
    }

    /**
     * Queries HttpDns for the IP and ports of the host.
     */
    private static HttpDnsInfo queryDnsInfo(String host) {

        HttpDnsInfo httpDnsInfo = null;

        try {

            // Returns null in three cases: HttpDns has no origin, the origin has an empty IP, or
            // the query throws.
            HttpDnsOrigin httpdnsOrigin = HttpDns.getInstance().getOrigin(host);

            if (httpdnsOrigin == null) {
                SdkLog.info("ANet.DnsMgr", "HttpDns return HttpDnsOrigin=null for host:" + host);

                return null;
            }

            String ip = httpdnsOrigin.getIp();
            if (ip == null || ip.length() < 1) {
                SdkLog.info("ANet.DnsMgr", "HttpDns return ip=null for host:" + host);
                return null;
            }

            // Copies the origin's IP, ports and SPDY flag into a new HttpDnsInfo, so callers read
            // plain fields instead of calling the library.
            httpDnsInfo = new HttpDnsInfo();
            httpDnsInfo.ip = ip;
            httpDnsInfo.host = host;
            httpDnsInfo.spdySslPort = httpdnsOrigin.getSpdySslPort();
            httpDnsInfo.spdyPort = httpdnsOrigin.getSpdyPort();
            httpDnsInfo.spdyExtPort = httpdnsOrigin.getSpdyExtPort();
            httpDnsInfo.httpPort = httpdnsOrigin.getHttpPort();
            httpDnsInfo.securityPort = httpdnsOrigin.getSecurityPort();
            httpDnsInfo.supportsSpdy = httpdnsOrigin.isSupportSpdy();

            SdkLog logInfo = new SdkLog("ANet.DnsMgr");
            logInfo.append("host=").append(host).append(", ip=").append(ip).append(", supportSpdy=")
                    .append(Boolean.valueOf(httpDnsInfo.supportsSpdy)).append(", spdyPort=").append(Integer.valueOf(httpDnsInfo.spdyPort))
                    .append(", spdySslPort=").append(Integer.valueOf(httpDnsInfo.spdySslPort)).append(", spdyExtPort=")
                    .append(Integer.valueOf(httpDnsInfo.spdyExtPort)).append(", httpPort=").append(Integer.valueOf(httpDnsInfo.httpPort))
                    .append(", httpSslPort=").append(Integer.valueOf(httpDnsInfo.httpPort)).append(", securityPort=")
                    .append(Integer.valueOf(httpDnsInfo.securityPort));
            logInfo.flushDebug();

        } catch (Throwable e) {
            SdkLog.info("ANet.DnsMgr", "[getHttpDnsInfo] error.", e);
        }
        return httpDnsInfo;
    }

    /**
     * Returns null when the host has no stored IPs, so callers check for null or call hasHackIps
     * first.
     */
    public static URL replaceHostWithIp(URL url, String host) {
        ArrayList<String> ipList = hostIps.get(host);
        String ipStr = null;
        if (ipList != null && !ipList.isEmpty()) {
            // Picks a stored IP uniformly at random to spread load. With three IPs, nextInt(3)
            // yields 0, 1 or 2.
            int index = new Random().nextInt(ipList.size());
            ipStr = ipList.get(index);
            SdkLog.debug("ANet.DnsMgr", "mtop hackIp:" + ipStr);
        }
        URL retUrl = null;
        if (ipStr != null) {
            try {
                retUrl = new URL(url.getProtocol(), ipStr, url.getPort(), url.getFile());
            } catch (MalformedURLException e) {
                SdkLog.info("ANet.DnsMgr", "gen retUrl error.", e);
                // If the rebuilt URL is rejected, the original URL is returned unchanged.
                retUrl = url;
            }
        }
        return retUrl;
    }

    public static boolean hasHackIps(String host) {
        ArrayList<String> ipList = hostIps.get(host);
        return ipList != null && !ipList.isEmpty();
    }

    /**
     * Stores the caller's list object itself and replaces any earlier list for the host.
     */
    public static void putHackIps(String host, ArrayList<String> ipList) {
        hostIps.put(host, ipList);
    }

    /**
     * Plain holder filled by queryDnsInfo. A port value above zero is treated as available by the
     * SPDY checks.
     */
    public static class HttpDnsInfo {

        public String host;
        public String ip;
        public int spdySslPort;
        public int spdyPort;
        public int spdyExtPort;
        public int httpPort;
        public int securityPort;
        public boolean supportsSpdy;
    }
}
