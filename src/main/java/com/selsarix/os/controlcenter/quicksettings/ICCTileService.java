/*
 * Binder interface of a tile service: the caller reports when tiles are shown or hidden, forwards
 * a click by item id, asks for the service's CCTile list and hands over an ICCTileHost for calls
 * in the other direction. Stub on the service side decodes each transaction code into one of five
 * abstract methods; Proxy on the caller side encodes them into Parcels and sends them
 * synchronously through the remote IBinder. setHost passes a Binder object rather than data, so
 * the service ends up holding an ICCTileHost it can call back through, either the host object
 * itself in the same process or a proxy to it.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

public interface ICCTileService extends IInterface {

    abstract class Stub extends Binder implements ICCTileService {
        /**
         * Written first by every Proxy call and checked by enforceInterface on the Stub side
         * before any argument is read.
         */
        private static final String DESCRIPTOR = "com.selsarix.os.controlcenter.quicksettings.ICCTileService";
        /**
         * Codes 1 to 5, one per method; Stub and Proxy must map each method to the same number.
         */
        static final int TRANSACTION_onShow = 1;
        static final int TRANSACTION_onHide = 2;
        static final int TRANSACTION_onClick = 3;
        static final int TRANSACTION_getTiles = 4;
        static final int TRANSACTION_setHost = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICCTileService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof ICCTileService) {
                return (ICCTileService) localInterface;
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
                case TRANSACTION_onShow: {
                    data.enforceInterface(DESCRIPTOR);
                    onShow();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onHide: {
                    data.enforceInterface(DESCRIPTOR);
                    onHide();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onClick: {
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read from the position where Proxy.onClick wrote it, right
                    // after the interface token; a null itemId arrives as null.
                    String _arg0 = data.readString();
                    onClick(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTiles: {
                    data.enforceInterface(DESCRIPTOR);
                    List<CCTile> _result = getTiles();
                    reply.writeNoException();
                    // Written after the no-exception header; a null list from getTiles goes out
                    // with length -1 and Proxy.getTiles reads it back as null.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setHost: {
                    data.enforceInterface(DESCRIPTOR);
                    // The strong Binder is turned back into an ICCTileHost: a null Binder gives a
                    // null host, a local one gives the host object itself and a remote one gives a
                    // proxy.
                    ICCTileHost _arg0 = ICCTileHost.Stub.asInterface(data.readStrongBinder());
                    setHost(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Answers a descriptor query with the interface name, with no interface token
                // checked.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICCTileService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onShow() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the service returns; readException rethrows an exception that
                    // the service side reported in the reply.
                    mRemote.transact(Stub.TRANSACTION_onShow, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onHide() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onHide, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onClick(String itemId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id goes right after the token, where the Stub's onClick case reads it.
                    _data.writeString(itemId);
                    mRemote.transact(Stub.TRANSACTION_onClick, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<CCTile> getTiles() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTiles, _data, _reply, 0);
                    _reply.readException();
                    // Reads the list only after readException has passed, in the order the Stub
                    // wrote it.
                    return _reply.createTypedArrayList(CCTile.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHost(ICCTileHost host) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null host is sent as a null Binder, which the Stub side turns back into a
                    // null host.
                    _data.writeStrongBinder(host != null ? host.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setHost, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally frees both parcels on every path, including a failed
                    // transact.
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    void onShow() throws RemoteException;

    void onHide() throws RemoteException;

    void onClick(String itemId) throws RemoteException;

    List<CCTile> getTiles() throws RemoteException;

    void setHost(ICCTileHost host) throws RemoteException;
}
