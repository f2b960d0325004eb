/*
 * Stand-in for the security JNI layer's broadcast helper (com.taobao.securityjni.bcast.AppStateManager):
 * ParserDomainIP reads the host/IP pairs of a DNS broadcast (action setaobao.bbox.DNS), which
 * anetwork.channel.dns.DNSReceiver calls by reflection and keeps as the hosts' IPs.
 * The broadcast carries them in one String extra "dns": entries separated by ';', each
 * "host=ip[,ip...]" with dotted IPv4 addresses, e.g.
 *   adb shell am broadcast -a setaobao.bbox.DNS --es dns "gw.example=10.0.0.1,10.0.0.2;img.example=10.0.0.3"
 * Blanks around names are ignored; an address that is not dotted IPv4 is skipped, and so is an
 * entry left with no host or no address.
 */
package com.taobao.securityjni.bcast;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AppStateManager {

    /** The extra of the DNS broadcast that holds the entries. */
    public static final String EXTRA_DNS = "dns";

    /** One host and its IPv4 addresses, 4 bytes each (the fields DNSReceiver reads). */
    public static class DomainIP {
        public String name;
        public byte[][] ip;
    }

    /** The entries of the broadcast, in their order; empty when it carries none. */
    public static ArrayList<DomainIP> ParserDomainIP(Intent intent) {
        ArrayList<DomainIP> result = new ArrayList<DomainIP>();
        String dns = intent == null ? null : intent.getStringExtra(EXTRA_DNS);
        if (dns == null) {
            return result;
        }
        for (String entry : dns.split(";")) {
            int eq = entry.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String host = entry.substring(0, eq).trim();
            List<byte[]> ips = new ArrayList<byte[]>();
            for (String ip : entry.substring(eq + 1).split(",")) {
                byte[] address = ipv4(ip.trim());
                if (address != null) {
                    ips.add(address);
                }
            }
            if (!host.isEmpty() && !ips.isEmpty()) {
                DomainIP d = new DomainIP();
                d.name = host;
                d.ip = ips.toArray(new byte[ips.size()][]);
                result.add(d);
            }
        }
        return result;
    }

    /** The 4 bytes of a dotted IPv4 address, or null. */
    private static byte[] ipv4(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        byte[] address = new byte[4];
        for (int i = 0; i < 4; i++) {
            if (!parts[i].matches("\\d{1,3}") || Integer.parseInt(parts[i]) > 255) {
                return null;
            }
            address[i] = (byte) Integer.parseInt(parts[i]);
        }
        return address;
    }
}
