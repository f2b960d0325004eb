/*
 * Defines a Binder IPC contract with a single call, getNetwork, that asks another process for a
 * RemoteNetwork chosen by an int type. The stub reads the type, calls the abstract getNetwork and
 * writes the result back as a binder. The proxy sends code 1 with the type and wraps the returned
 * binder through RemoteNetwork.Stub.asInterface. The result crosses processes as a live binder
 * rather than as copied data, so later calls on it run in the process that created it.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteNetworkGetter extends IInterface {


    public static abstract class RemoteNetworkGetterStub extends Binder implements RemoteNetworkGetter {

        /**
         * The descriptor is not the same as this interface's own name. Both stub and proxy read it
         * from this one constant, so they stay in agreement.
         */
        private static final String DESCRIPTOR = "anetwork.channel.aidl.IRemoteNetworkGetter";

        public RemoteNetworkGetterStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRemoteNetworkGetter interface,
         * generating a proxy if needed.
         */
        public static RemoteNetworkGetter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteNetworkGetter))) {
                return ((RemoteNetworkGetter) iin);
            }
            return new RemoteNetworkGetterProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    RemoteNetwork _result = this.getNetwork(type);
                    reply.writeNoException();
                    // A null result is sent as a null binder instead of failing. Otherwise
                    // asBinder hands over the object itself, so the caller can invoke it remotely.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class RemoteNetworkGetterProxy implements RemoteNetworkGetter {

            private IBinder remote;

            RemoteNetworkGetterProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public RemoteNetwork getNetwork(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                RemoteNetwork _result;
                try {
                    data.writeInterfaceToken(RemoteNetworkGetterStub.DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The binder is turned back into a RemoteNetwork; in the caller's own process
                    // this can be the local object, otherwise it is a proxy.
                    _result = RemoteNetwork.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }

    public RemoteNetwork getNetwork(int type) throws RemoteException;
}
