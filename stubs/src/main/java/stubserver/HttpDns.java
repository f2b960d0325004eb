/*
 * Stand-in for the HTTP DNS service (com.selrenix.core: DnsRequester, at DnsConfig's server
 * addresses ServerConfig.host + "/httpdns/..."), which the network SDK asks for the addresses of
 * its hosts (anetwork.channel.dns.HttpDnsManager). The three addresses answer alike:
 *   POST /httpdns/d, /httpdns/d2, /httpdns/backup   body: the host names, one a line (header hdns:
 *                                        ver, ak, t, net, info, mc; not read) ->
 *                                        {"dns":[{host, ttl, port, sport, eport, ips:[{ip,
 *                                        spdy}]}]}, one entry a host in the order asked, with
 *                                        the response header hdns "mc=" + the MD5 (hex) of the
 *                                        body; a host of no seeded domain gets only its name
 *                                        (no ips: the app drops it)
 * State in Data "httpDns": the domains the service knows, each {domain, ip, ttl (s), port,
 * sport, eport, spdy}; a host is that domain or a name under it. The seed maps *.example to this
 * machine, as stubs/hosts does.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HttpDns {

    static void register() {
        StubServer.on("/httpdns/d", HttpDns::resolve);
        StubServer.on("/httpdns/d2", HttpDns::resolve);
        StubServer.on("/httpdns/backup", HttpDns::resolve);
    }

    static Object resolve(StubServer.Req req) throws Exception {
        JSONArray dns = new JSONArray();
        for (String host : req.bodyText().split("\n")) {
            host = host.trim().toLowerCase();
            if (!host.isEmpty()) {
                dns.add(answer(host));
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("dns", dns);
        StubServer.Reply reply = StubServer.Reply.json(out);
        reply.headers.put("hdns", "mc=" + SdkAuth.md5(new String(reply.body, "UTF-8")));
        return reply;
    }

    /** The entry of the first seeded domain that holds host; without one, only the host. */
    static JSONObject answer(String host) {
        JSONObject a = new JSONObject(true);
        a.put("host", host);
        synchronized (Data.class) {
            for (Object o : Data.list("httpDns")) {
                JSONObject d = (JSONObject) o;
                String domain = d.getString("domain");
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    a.put("ttl", d.getIntValue("ttl"));
                    a.put("port", d.getIntValue("port"));
                    a.put("sport", d.getIntValue("sport"));
                    a.put("eport", d.getIntValue("eport"));
                    JSONObject ip = new JSONObject(true);
                    ip.put("ip", d.getString("ip"));
                    ip.put("spdy", d.getIntValue("spdy"));
                    a.put("ips", new JSONArray().fluentAdd(ip));
                    break;
                }
            }
        }
        return a;
    }
}
