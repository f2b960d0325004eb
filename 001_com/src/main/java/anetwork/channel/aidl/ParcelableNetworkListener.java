/*
 * Defines the per-request callbacks a network stack makes back to the caller, plus the binder
 * plumbing for them. Stub is extended on the side that receives the callbacks and decodes each
 * transaction in onTransact. Proxy, handed out by asInterface for a binder from another process,
 * encodes the same arguments in the same order and blocks on transact for the reply. Parcelable
 * arguments travel behind a 1/0 presence marker, and results follow the exception header that
 * writeNoException writes and readException consumes.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of one request. Codes: 1 onProgress, 2 onFinished, 3 onResponseReceived,
 * 4 getFlag, 5 onRedirect, 6 isCancelled. The flag tells which callbacks the caller wants: 1
 * finish, 2 progress, 4 response code, 8 may degrade.
 */
public interface ParcelableNetworkListener extends IInterface {

    public static abstract class Stub extends Binder implements ParcelableNetworkListener {

        private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableNetworkListener";

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // can return it directly when the binder lives in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub itself when the binder is in this process
         * (no parceling at all), and otherwise a Proxy that marshals each call.
         */
        public static ParcelableNetworkListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ParcelableNetworkListener))) {
                return ((ParcelableNetworkListener) iin);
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
                // Answers the framework's interface-descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    // enforceInterface checks the token the Proxy wrote with writeInterfaceToken
                    // and throws if it names another interface, so a mismatched caller never
                    // reaches onProgress.
                    data.enforceInterface(DESCRIPTOR);
                    // Each 1/0 marker is read right before its object, mirroring writeNullable;
                    // reading them out of order would shift every later field.
                    DefaultProgressEvent event = (0 != data.readInt()) ? DefaultProgressEvent.CREATOR.createFromParcel(data) : null;
                    ParcelableObject object = (0 != data.readInt()) ? ParcelableObject.CREATOR.createFromParcel(data) : null;
                    this.onProgress(event, object);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    DefaultFinishEvent event = (0 != data.readInt()) ? DefaultFinishEvent.CREATOR.createFromParcel(data) : null;
                    ParcelableObject object = (0 != data.readInt()) ? ParcelableObject.CREATOR.createFromParcel(data) : null;
                    this.onFinished(event, object);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    // resultCode is a plain int ahead of the two nullable objects, matching the
                    // write order in Proxy.onResponseReceived.
                    int resultCode = data.readInt();
                    ParcelableHeader header = (0 != data.readInt()) ? ParcelableHeader.CREATOR.createFromParcel(data) : null;
                    ParcelableObject object = (0 != data.readInt()) ? ParcelableObject.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.onResponseReceived(resultCode, header, object);
                    reply.writeNoException();
                    // The boolean crosses as an int, 1 for true, and Proxy turns any nonzero value
                    // back into true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _result = this.getFlag();
                    reply.writeNoException();
                    // This is a byte, not an int, so Proxy.getFlag must read it with readByte.
                    reply.writeByte(_result);
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    String protocol = data.readString();
                    String host = data.readString();
                    int port = data.readInt();
                    boolean _result = this.onRedirect(errorCode, protocol, host, port);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isCancelled();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            // Unknown codes fall through to Binder.onTransact, which handles the framework's own
            // codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ParcelableNetworkListener {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes a 1/0 marker and then the object, so null survives the trip.
             */
            private static void writeNullable(Parcel data, android.os.Parcelable value) {
                if (value != null) {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            @Override
            public void onProgress(DefaultProgressEvent event, ParcelableObject object) throws RemoteException {
                // Both parcels come from the pool and go back in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeNullable(data, event);
                    writeNullable(data, object);
                    // Flags 0 makes this a two-way call: the thread waits until the Stub has run
                    // onProgress and written its reply.
                    remote.transact(1, data, reply, 0);
                    // Rethrows on this side any exception the Stub reported in the reply; a normal
                    // reply carries only the no-exception header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinished(DefaultFinishEvent event, ParcelableObject object) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeNullable(data, event);
                    writeNullable(data, object);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean onResponseReceived(int resultCode, ParcelableHeader header, ParcelableObject object) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    writeNullable(data, header);
                    writeNullable(data, object);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // The result is read before finally recycles reply, while the parcel still
                    // holds the Stub's answer.
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public byte getFlag() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    _result = reply.readByte();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean onRedirect(int errorCode, String protocol, String host, int port) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments go in the order case 5 reads them: errorCode, protocol, host,
                    // port.
                    data.writeInt(errorCode);
                    data.writeString(protocol);
                    data.writeString(host);
                    data.writeInt(port);
                    remote.transact(5, data, reply, 0);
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
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Nothing beyond the token is sent; the answer is the int the Stub wrote from
                    // isCancelled.
                    remote.transact(6, data, reply, 0);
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

    /**
     * Delivers one body chunk; either argument may arrive null when the sender passed null.
     */
    void onProgress(DefaultProgressEvent event, ParcelableObject object) throws RemoteException;

    /**
     * Reports the end of the request with its event and the caller's context object, both possibly
     * null.
     */
    void onFinished(DefaultFinishEvent event, ParcelableObject object) throws RemoteException;

    /**
     * Hands over the response code and headers; the boolean returned here is sent back to the
     * stack that made the call.
     */
    boolean onResponseReceived(int resultCode, ParcelableHeader header, ParcelableObject object) throws RemoteException;

    byte getFlag() throws RemoteException;

    /**
     * Asks the caller whether the request may move to another protocol or host.
     */
    boolean onRedirect(int errorCode, String protocol, String host, int port) throws RemoteException;

    /**
     * Each call from another process is a blocking round trip through Proxy.
     */
    boolean isCancelled() throws RemoteException;
}
