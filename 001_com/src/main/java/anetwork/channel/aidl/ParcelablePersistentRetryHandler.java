/*
 * Binder interface with a single call, getRetryUrl. Stub is implemented by the side that owns the
 * URL, and asInterface gives a remote side a Proxy whose call blocks until the Stub's string comes
 * back. Only the interface token goes out, and only a string returns.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a persistent request: code 1 is getRetryUrl, the URL a broken persistent
 * stream reconnects to.
 */
public interface ParcelablePersistentRetryHandler extends IInterface {

    public static abstract class Stub extends Binder implements ParcelablePersistentRetryHandler {

        private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelablePersistentRetryHandler";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process binders come back as the Stub itself; others are wrapped in a Proxy, and
         * null stays null.
         */
        public static ParcelablePersistentRetryHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ParcelablePersistentRetryHandler))) {
                return ((ParcelablePersistentRetryHandler) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    // Rejects a transaction whose token is not this DESCRIPTOR before getRetryUrl
                    // runs.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getRetryUrl();
                    reply.writeNoException();
                    // A null URL survives the trip, since writeString and readString carry null.
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ParcelablePersistentRetryHandler {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getRetryUrl() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A two-way call: transact blocks until the Stub has written the URL, and
                    // readException then surfaces any exception the Stub reported.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    // Recycled in finally, so the pooled parcels are returned even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }

    String getRetryUrl() throws RemoteException;
}
