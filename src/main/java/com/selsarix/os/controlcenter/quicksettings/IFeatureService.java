/*
 * Binder interface of a feature service: callers ask for its version code, register one tile or a
 * list of tiles under a package name, remove a registration by id, list the ids registered for a
 * package and set an IFeatureHost to receive callbacks. Stub decodes the six transaction codes
 * into the abstract methods and writes each int or list result after the no-exception header;
 * Proxy writes arguments in the same order, sends them synchronously and reads results back. The
 * argument order in the parcel is the contract: each Stub case reads fields exactly as the
 * matching Proxy method wrote them.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

public interface IFeatureService extends IInterface {

    abstract class Stub extends Binder implements IFeatureService {
        /**
         * Interface token checked by enforceInterface in every case, so a parcel meant for another
         * interface is rejected before its arguments are read.
         */
        private static final String DESCRIPTOR = "com.selsarix.os.controlcenter.quicksettings.IFeatureService";
        /**
         * Codes 1 to 6, one per method; Stub and Proxy must map each method to the same number.
         */
        static final int TRANSACTION_getVersionCode = 1;
        static final int TRANSACTION_registerTile = 2;
        static final int TRANSACTION_registerTileList = 3;
        static final int TRANSACTION_deleteRegisterId = 4;
        static final int TRANSACTION_getRegisterId = 5;
        static final int TRANSACTION_setHost = 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFeatureService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof IFeatureService) {
                return (IFeatureService) localInterface;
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
                case TRANSACTION_getVersionCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getVersionCode();
                    reply.writeNoException();
                    // The int result follows the no-exception header, matching Proxy, which calls
                    // readException before readInt.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerTile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Same presence flag as in IFeatureHost: 0 passes a null tile to registerTile,
                    // any other value means the CCTile fields follow.
                    CCTile _arg1 = data.readInt() != 0 ? CCTile.CREATOR.createFromParcel(data) : null;
                    int _result = registerTile(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerTileList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // A null list from the caller arrives with length -1 and is passed on as null.
                    List<CCTile> _arg1 = data.createTypedArrayList(CCTile.CREATOR);
                    int _result = registerTileList(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_deleteRegisterId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The package name is read before the id; swapping the order on either side
                    // would swap their meaning.
                    String _arg1 = data.readString();
                    deleteRegisterId(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRegisterId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<String> _result = getRegisterId(_arg0);
                    reply.writeNoException();
                    // A null list is written with length -1, and Proxy.getRegisterId reads it back
                    // as null rather than as an empty list.
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_setHost: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null Binder becomes a null host, a local one the host object itself, a
                    // remote one an IFeatureHost proxy.
                    IFeatureHost _arg0 = IFeatureHost.Stub.asInterface(data.readStrongBinder());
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

        private static class Proxy implements IFeatureService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getVersionCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVersionCode, _data, _reply, 0);
                    _reply.readException();
                    // The result is read only after readException, because the Stub writes the
                    // no-exception header first.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int registerTile(String packageName, CCTile tile) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Writes 1 and then the tile's fields, or only 0 for a null tile, matching the
                    // flag the Stub's registerTile case reads.
                    if (tile != null) { _data.writeInt(1); tile.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_registerTile, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int registerTileList(String packageName, List<CCTile> tiles) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // writeTypedList writes the element count and then each tile, or -1 for a null
                    // list.
                    _data.writeTypedList(tiles);
                    mRemote.transact(Stub.TRANSACTION_registerTileList, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteRegisterId(String packageName, String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // The id follows the package name, in the order the Stub's deleteRegisterId
                    // case reads them.
                    _data.writeString(id);
                    mRemote.transact(Stub.TRANSACTION_deleteRegisterId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getRegisterId(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getRegisterId, _data, _reply, 0);
                    _reply.readException();
                    // Returns null if the service returned a null list, since that is encoded as
                    // length -1.
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHost(IFeatureHost host) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null host is sent as a null Binder, which the Stub side decodes back to
                    // null.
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

    int getVersionCode() throws RemoteException;

    int registerTile(String packageName, CCTile tile) throws RemoteException;

    int registerTileList(String packageName, List<CCTile> tiles) throws RemoteException;

    void deleteRegisterId(String packageName, String id) throws RemoteException;

    List<String> getRegisterId(String packageName) throws RemoteException;

    void setHost(IFeatureHost host) throws RemoteException;
}
