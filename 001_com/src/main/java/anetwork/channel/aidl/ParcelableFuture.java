/*
 * Defines a Binder IPC contract for querying and cancelling a pending network result held in
 * another process, in the style of a future. Proxy methods write the descriptor and their
 * arguments, call transact with a code, and read back the reply. The codes are 1 for cancel, 2 for
 * isDone, 3 for isCancelled and 4 for getResponse. The stub's onTransact reads the same layout and
 * dispatches to abstract methods that a subclass implements. Booleans cross the boundary as ints
 * (1 or 0), and a response is preceded by a presence flag so that null can be sent.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ParcelableFuture extends IInterface {

    public static abstract class ParcelableFutureStub extends Binder implements ParcelableFuture {

        private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableFuture";

        public ParcelableFutureStub() {
            // Registering under the descriptor lets asInterface return this object directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }


        public static ParcelableFuture asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ParcelableFuture))) {
                return ((ParcelableFuture) iin);
            }
            return new ParcelableFutureProxy(obj);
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
                    // Any nonzero int counts as true, which matches the proxy writing 1 or 0.
                    boolean flag = data.readInt() != 0;
                    boolean _result = this.cancel(flag);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isDone();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isCancelled();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // The timeout is passed to getResponse unchanged; this code sets no unit or
                    // limit on it.
                    long timeout = data.readLong();
                    NetworkResponse _result = this.getResponse(timeout);
                    reply.writeNoException();
                    // A leading 1 tells the proxy that a NetworkResponse follows, and 0 means null
                    // with nothing more written. For example, a null result leaves the reply
                    // holding only the no-exception marker and 0.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, which
                        // lets its writeToParcel release resources it no longer needs.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class ParcelableFutureProxy implements ParcelableFuture {
            private IBinder remote;

            ParcelableFutureProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean cancel(boolean b) throws RemoteException {
                boolean _result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ParcelableFutureStub.DESCRIPTOR);
                    data.writeInt(((b) ? (1) : (0)));
                    // With flags 0 the call is two-way, so the caller blocks until the other
                    // process replies.
                    remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the stub side wrote in place of
                    // writeNoException, before any result is read.
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isDone() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(ParcelableFutureStub.DESCRIPTOR);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isCancelled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(ParcelableFutureStub.DESCRIPTOR);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public NetworkResponse getResponse(long timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                NetworkResponse _result;
                try {
                    data.writeInterfaceToken(ParcelableFutureStub.DESCRIPTOR);
                    data.writeLong(timeout);
                    // The thread blocks until the remote getResponse returns and its reply
                    // arrives.
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    // This mirrors the flag the stub writes; when the flag is 0 the reply holds no
                    // response and null is returned.
                    if (0 != reply.readInt()) {
                        // The CREATOR must read fields in the same order that
                        // NetworkResponse.writeToParcel wrote them.
                        _result = NetworkResponse.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // The Parcels are recycled even if reading the response throws, so none leak
                    // from the pool.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }


        }
    }

    public boolean cancel(boolean b) throws RemoteException;

    /**
     * 如果任务已经完成，则返回true
     */
    public boolean isDone() throws RemoteException;

    public boolean isCancelled() throws RemoteException;

    public NetworkResponse getResponse(long timeout) throws RemoteException;
}
