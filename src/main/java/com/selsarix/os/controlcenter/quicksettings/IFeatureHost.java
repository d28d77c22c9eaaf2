/*
 * Binder callback with one call: a feature service reports an action code together with an
 * optional CCTile to the object registered as its host. Stub decodes the call and runs
 * notifyCallBack; Proxy encodes it and sends it through the remote IBinder, waiting for the reply.
 * IFeatureService.setHost carries this interface's Binder to the service.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFeatureHost extends IInterface {

    abstract class Stub extends Binder implements IFeatureHost {
        private static final String DESCRIPTOR = "com.selsarix.os.controlcenter.quicksettings.IFeatureHost";
        static final int TRANSACTION_notifyCallBack = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFeatureHost asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof IFeatureHost) {
                return (IFeatureHost) localInterface;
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
                case TRANSACTION_notifyCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    // The action is read first because Proxy.notifyCallBack writes it right after
                    // the interface token.
                    int _arg0 = data.readInt();
                    // A presence flag comes before the tile: 0 means null, any other value means
                    // the CCTile fields follow and CREATOR rebuilds them from the same parcel.
                    CCTile _arg1 = data.readInt() != 0 ? CCTile.CREATOR.createFromParcel(data) : null;
                    notifyCallBack(_arg0, _arg1);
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

        private static class Proxy implements IFeatureHost {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void notifyCallBack(int action, CCTile item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    // Writes the presence flag before the tile so the Stub knows whether to read
                    // one; a null item sends just the action and 0.
                    if (item != null) { _data.writeInt(1); item.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_notifyCallBack, _data, _reply, 0);
                    // Rethrows an exception the host reported in the reply, after the synchronous
                    // transact returns.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    void notifyCallBack(int action, CCTile item) throws RemoteException;
}
