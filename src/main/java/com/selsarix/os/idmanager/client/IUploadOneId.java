/*
 * Binder callback with a single method that takes no arguments: a Stub object is handed to another
 * process, which later calls onSuccess on it through a Proxy. SystemApi.registerListener passes
 * such a Stub into the provider parameters, so onSuccess runs in this process when the other side
 * calls it. Both sides identify the call by the descriptor and transaction code 1.
 */
package com.selsarix.os.idmanager.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUploadOneId extends IInterface {

    abstract class Stub extends Binder implements IUploadOneId {
        private static final String DESCRIPTOR = "com.selsarix.os.idmanager.client.IUploadOneId";
        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUploadOneId asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the listener object is returned directly; otherwise calls go
            // through a Proxy to the remote Binder.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof IUploadOneId) {
                return (IUploadOneId) localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onSuccess: {
                    // enforceInterface rejects a parcel whose token is not this descriptor before
                    // onSuccess runs.
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUploadOneId {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the listener's process replies; readException then rethrows an
                    // exception reported there.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    void onSuccess() throws RemoteException;
}
