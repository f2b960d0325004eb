/*
 * Binder interface for an SSL callback in the style of generated AIDL code. Stub runs in the
 * process that owns the callback and dispatches each incoming transaction code to getMode,
 * putCertificate or getPublicKey. asInterface hands other processes a Proxy. The Proxy writes the
 * interface token and arguments in exactly the order the Stub reads them, so any change must be
 * made on both sides. A public key crosses as a 0 marker when null, or as 1 followed by its
 * parcel.
 */
package anetwork.channel.aidl.ssl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder form of an SslCallback: code 1 is getMode, the channel's ssl type (SslMode value),
 * code 2 putCertificate and code 3 getPublicKey.
 */
public interface ParcelableSslCallback extends IInterface {

    /**
     * Base class for the local implementation; subclasses only supply the three methods.
     */
    public static abstract class Stub extends Binder implements ParcelableSslCallback {

        private static final String DESCRIPTOR = "anetwork.channel.aidl.ssl.ParcelableSslCallback";

        /**
         * attachInterface registers this object under DESCRIPTOR so queryLocalInterface in
         * asInterface finds it within the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object itself when the binder lives in this process, so calls skip
         * parceling; otherwise wraps the binder in a Proxy. Null in gives null out.
         */
        public static ParcelableSslCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ParcelableSslCallback))) {
                return ((ParcelableSslCallback) iin);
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
                // Answers the binder framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    // Checks the token the Proxy wrote first; a mismatch throws before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the certificate bytes first, then seqnum, the order
                    // Proxy.putCertificate writes them.
                    byte[] certs = data.createByteArray();
                    int seqnum = data.readInt();
                    int _result = this.putCertificate(certs, seqnum);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    ParcelableSslPublickey _result = this.getPublicKey();
                    reply.writeNoException();
                    // The marker tells the Proxy whether a parcelable follows.
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value;
                        // ParcelableSslPublickey's writeToParcel does not read flags.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes other than the three above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ParcelableSslCallback {

            /**
             * The binder of the other process; every call is a transact on it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getMode() throws RemoteException {
                // Parcels come from the shared pool and are recycled in finally, including when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception the Stub side wrote instead of writeNoException,
                    // before any result is read.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int putCertificate(byte[] certs, int seqnum) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same order as the Stub's case 2: bytes, then seqnum.
                    data.writeByteArray(certs);
                    data.writeInt(seqnum);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public ParcelableSslPublickey getPublicKey() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelableSslPublickey _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Reads the marker first; 0 means the callback returned null.
                    _result = reply.readInt() != 0 ? ParcelableSslPublickey.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }

    int getMode() throws RemoteException;

    int putCertificate(byte[] certs, int seqnum) throws RemoteException;

    ParcelableSslPublickey getPublicKey() throws RemoteException;
}
