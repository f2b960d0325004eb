package anetwork.channel.dns;

import anetwork.channel.status.NetworkExecutors;

public class DnsResolver {

    /**
     * Resolves the given domains on a background executor.
     */
    public static void resolveAsync(String[] unitDomains) {
        NetworkExecutors.getExecutor().submit(new DomainResolveTask(unitDomains));
    }
}
