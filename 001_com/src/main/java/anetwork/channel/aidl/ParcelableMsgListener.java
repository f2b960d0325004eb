/*
 * Defines a Binder IPC contract for delivering a string message to a listener in another process
 * and for registering further listeners through it. The stub's onTransact maps code 1 to onMessage
 * and code 2 to addListener, and the proxy sends the same codes. Listeners travel as strong
 * binders. A listener from another process therefore reaches addListener as a proxy built by
 * asInterface, and calls on it go back across the process boundary.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ParcelableMsgListener extends IInterface {

    public static abstract class ParcelableMsgListenerStub extends Binder implements ParcelableMsgListener {

        private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableMsgListener";


        public static ParcelableMsgListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ParcelableMsgListener))) {
                return ((ParcelableMsgListener) iin);
            }
            return new ParcelableMsgListenerStub.ParcelableMsgListenerProxy(obj);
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
                    String message;
                    // readString returns null when the proxy wrote null, so onMessage can receive
                    // null.
                    message = data.readString();
                    // onMessage returns nothing, so the reply carries only the exception marker.
                    this.onMessage(message);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder read here is turned back into a listener by asInterface; a null
                    // binder gives a null listener.
                    ParcelableMsgListener listener = asInterface(data.readStrongBinder());
                    boolean flag = this.addListener(listener);
                    reply.writeNoException();
                    reply.writeInt(((flag) ? (1) : (0)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class ParcelableMsgListenerProxy implements ParcelableMsgListener {

            private IBinder remote;

            ParcelableMsgListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessage(String instanceKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ParcelableMsgListenerStub.DESCRIPTOR);
                    data.writeString(instanceKey);
                    // Even with no result the call is two-way, and readException surfaces any
                    // exception thrown by the remote onMessage.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean addListener(ParcelableMsgListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(ParcelableMsgListenerStub.DESCRIPTOR);
                    // A null listener is sent as a null binder, which the stub's asInterface turns
                    // back into null.
                    data.writeStrongBinder((listener != null ? listener.asBinder() : null));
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

    void onMessage(String instanceKey) throws RemoteException;

    boolean addListener(ParcelableMsgListener listener) throws RemoteException;
}
