/*
 * Resolves a fixed array of domain names one by one on whichever thread runs it, skipping
 * everything when there is no network.
 */
package anetwork.channel.dns;

import anetwork.channel.status.NetworkStatusHelper;
import anetwork.channel.monitor.ExceptionArgsBuilder;

import java.net.InetAddress;
import java.net.UnknownHostException;

import mtopsdk.common.stat.ut.UTTracker;
import mtopsdk.common.util.SdkLog;

final class DomainResolveTask implements Runnable {

    final String[] domains;

    DomainResolveTask(String[] domains) {
        this.domains = domains;
    }

    @Override
    public void run() {
        // With no connection every lookup would fail, so the whole batch is skipped and nothing is
        // reported.
        if (NetworkStatusHelper.getNetworkType() == NetworkStatusHelper.NetType.NO) {
            return;
        }
        for (int i = 0; i < domains.length; i++) {
            String domain = domains[i];
            InetAddress address = null;
            try {
                // A failed name is logged and reported to the tracker. The loop then moves on to
                // the next domain instead of stopping.
                address = InetAddress.getByName(domain);
            } catch (UnknownHostException e) {
                SdkLog.error("ANet.DNSOptimize", "domain dns parse failed. host=" + domain, e);
                UTTracker.commit("Page_Net_Exception", 65114, 201, "rt", domain, ExceptionArgsBuilder.build("domain dns parse failed.", e, null));
                continue;
            }
            if (address != null) {
                address.getHostAddress();
            }
        }
    }

}
