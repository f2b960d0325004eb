package anetwork.channel.aidl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands out the network stacks through a RemoteNetworkGetter binder. An in-process caller gets the
 * same getter from getLocalGetter without binding.
 */
public class NetworkService extends Service {

    Context context;

    private RemoteNetworkGetter getter;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        getter = new RemoteNetworkGetterImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getter.asBinder();
    }

    /**
     * The getter for callers in this process, running on the given context.
     */
    public static RemoteNetworkGetter getLocalGetter(Context context) {
        NetworkService service = new NetworkService();
        service.context = context == null ? null : context.getApplicationContext();
        if (service.context == null) {
            service.context = context;
        }
        return new RemoteNetworkGetterImpl(service);
    }
}
