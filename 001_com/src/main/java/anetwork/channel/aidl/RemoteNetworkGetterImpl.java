/*
 * Serves getNetwork requests for the network service by building a new network object on every
 * call, chosen by type and given the service's context.
 */
package anetwork.channel.aidl;

import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.http.RemoteNetworkDelegate;
import anetwork.channel.spdy.NetworkDelegate;

class RemoteNetworkGetterImpl extends RemoteNetworkGetter.RemoteNetworkGetterStub {

    final NetworkService service;

    RemoteNetworkGetterImpl(NetworkService service) {
        this.service = service;
    }

    @Override
    public RemoteNetwork getNetwork(int type) {
        // Type 1 gives a NetworkDelegate and type 2 a DegradableNetwork. Any other value,
        // including 0 or a negative number, falls back to a RemoteNetworkDelegate.
        switch (type) {
            case 1:
                return new NetworkDelegate(service.context);
            case 2:
                return new DegradableNetwork(service.context);
            default:
                return new RemoteNetworkDelegate(service.context);
        }


    }
}
