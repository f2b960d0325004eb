/*
 * Defines a Binder IPC contract for handing a byte buffer to a handler in another process and for
 * asking whether that handler is ready. The stub side decodes incoming transactions in onTransact
 * and dispatches them to the abstract handleBody and isReady. The proxy side encodes the same
 * calls into Parcels and sends them with transact. Both sides must agree on the descriptor string,
 * on code 1 for handleBody and code 2 for isReady, and on the order of values in each Parcel.
 * asInterface chooses between returning the local object and wrapping a remote binder in a proxy.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ParcelableBodyHandler extends IInterface {

    public static abstract class ParcelableBodyHandlerStub extends Binder implements ParcelableBodyHandler {

        /**
         * Interface token that every proxy call writes and that enforceInterface checks on the
         * stub side; if only one side changes it, every transaction is rejected.
         */
        private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableBodyHandler";

        public ParcelableBodyHandlerStub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // find it when caller and stub share a process, so no proxy is built.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ParcelableBodyHandler asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ParcelableBodyHandler))) {
                return ((ParcelableBodyHandler) iin);
            }
            // A binder from another process has no local interface, so calls go through a proxy
            // that marshals them.
            return new ParcelableBodyHandlerProxy(obj);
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
                    // The reply is laid out as the exception marker, then the int result, then the
                    // bytes. Writing the bytes back lets the proxy copy any changes the handler
                    // made into the caller's array.
                    byte[] bytes = data.createByteArray();
                    int result = this.handleBody(bytes);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeByteArray(bytes);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class ParcelableBodyHandlerProxy implements ParcelableBodyHandler {

            private IBinder remote;

            ParcelableBodyHandlerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int handleBody(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(ParcelableBodyHandlerStub.DESCRIPTOR);
                    data.writeByteArray(bytes);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // readByteArray fills the caller's existing array in place, so the returned
                    // array must have the same length as the one passed in.
                    reply.readByteArray(bytes);
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(ParcelableBodyHandlerStub.DESCRIPTOR);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }

    int handleBody(byte[] bytes) throws RemoteException;

    boolean isReady() throws RemoteException;
}
