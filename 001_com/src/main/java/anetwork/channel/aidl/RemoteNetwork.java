/*
 * Binder interface through which a caller drives one network stack, either waiting for a
 * NetworkResponse, getting a future back while callbacks arrive on a listener, or queuing a
 * request that returns nothing. Stub decodes each code in onTransact and calls the implementation.
 * Proxy, returned by asInterface for a binder in another process, writes the same arguments in the
 * same order and waits on transact for the reply. Requests go after a 1/0 presence marker;
 * listeners and the future cross as binder references.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of one network stack (HTTP, SPDY or the degradable one). Codes: 1 execute,
 * 2 sendAsync, 3 sendRequest, 4 registerListener, 5 unregisterListener.
 */
public interface RemoteNetwork extends IInterface {

    public static abstract class Stub extends Binder implements RemoteNetwork {

        private static final String DESCRIPTOR = "anetwork.channel.aidl.RemoteNetwork";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process yields the Stub itself, so calls
         * skip parceling and the request object is shared with the stack.
         */
        public static RemoteNetwork asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteNetwork))) {
                return ((RemoteNetwork) iin);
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
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 marker delivers a null request to execute; 1 means a full
                    // ParcelableRequest follows.
                    ParcelableRequest request = (0 != data.readInt()) ? ParcelableRequest.CREATOR.createFromParcel(data) : null;
                    NetworkResponse _result = this.execute(request);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel this is a return
                        // value; NetworkResponse writes the same fields either way.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        // A null response is sent as marker 0, and Proxy.execute then returns
                        // null.
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    ParcelableRequest request = (0 != data.readInt()) ? ParcelableRequest.CREATOR.createFromParcel(data) : null;
                    // The listener arrives as a binder; asInterface wraps it in a proxy when it
                    // lives in another process.
                    ParcelableNetworkListener listener = ParcelableNetworkListener.Stub.asInterface(data.readStrongBinder());
                    ParcelableFuture _result = this.sendAsync(request, listener);
                    reply.writeNoException();
                    // The future is returned as a binder so the caller can reach it later; a null
                    // future writes a null binder.
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    ParcelableRequest request = (0 != data.readInt()) ? ParcelableRequest.CREATOR.createFromParcel(data) : null;
                    // sendRequest returns nothing, but the reply still carries the exception
                    // header so that Proxy can rethrow failures.
                    this.sendRequest(request);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    ParcelableMsgListener listener = ParcelableMsgListener.ParcelableMsgListenerStub.asInterface(data.readStrongBinder());
                    String host = data.readString();
                    this.registerListener(listener, host);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    ParcelableMsgListener listener = ParcelableMsgListener.ParcelableMsgListenerStub.asInterface(data.readStrongBinder());
                    this.unregisterListener(listener);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RemoteNetwork {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the 1/0 marker the Stub checks before reading a request; every call that
             * takes a request goes through here.
             */
            private static void writeRequest(Parcel data, ParcelableRequest request) {
                if (request != null) {
                    data.writeInt(1);
                    request.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            @Override
            public NetworkResponse execute(ParcelableRequest request) throws RemoteException {
                // Parcels come from the pool and are recycled in finally on every path, including
                // a RemoteException from transact.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                NetworkResponse _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeRequest(data, request);
                    // With flags 0, the calling thread is held until the remote stack has finished
                    // execute and written the response.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The marker is read before finally recycles reply, and it mirrors the Stub's
                    // writeInt(1) or writeInt(0).
                    _result = (0 != reply.readInt()) ? NetworkResponse.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public ParcelableFuture sendAsync(ParcelableRequest request, ParcelableNetworkListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelableFuture _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeRequest(data, request);
                    // The listener goes as a binder reference, so the remote stack can call it
                    // back while this process keeps the object.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    _result = ParcelableFuture.ParcelableFutureStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void sendRequest(ParcelableRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeRequest(data, request);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(ParcelableMsgListener listener, String host) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeString(host);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterListener(ParcelableMsgListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Runs the request to completion and returns its response, which may be null.
     */
    NetworkResponse execute(ParcelableRequest request) throws RemoteException;

    /**
     * Returns a future for the request; listener receives the callbacks.
     */
    ParcelableFuture sendAsync(ParcelableRequest request, ParcelableNetworkListener listener) throws RemoteException;

    /**
     * 长连接请求: queued on the persistent connection, no answer.
     */
    void sendRequest(ParcelableRequest request) throws RemoteException;

    /**
     * host travels as a plain string after the listener, and a null listener crosses as a null
     * binder.
     */
    void registerListener(ParcelableMsgListener listener, String host) throws RemoteException;

    void unregisterListener(ParcelableMsgListener listener) throws RemoteException;
}
