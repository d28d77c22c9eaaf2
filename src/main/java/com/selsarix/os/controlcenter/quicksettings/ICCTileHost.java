/*
 * Binder interface through which a caller fetches a list of CCTile objects from a host and sends a
 * changed list back to it. Stub is the receiving side: a host object subclasses it, and onTransact
 * unpacks each incoming call by its transaction code and runs the matching abstract method. Proxy
 * is the calling side: it packs arguments into a Parcel, sends them through the remote IBinder and
 * reads the reply. asInterface chooses between the two, so both sides must agree on the descriptor
 * string and the code numbers.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

public interface ICCTileHost extends IInterface {

    abstract class Stub extends Binder implements ICCTileHost {
        /**
         * Interface token that every Proxy call writes first and that enforceInterface checks
         * before any argument is read, so a parcel meant for another interface is rejected instead
         * of being misread.
         */
        private static final String DESCRIPTOR = "com.selsarix.os.controlcenter.quicksettings.ICCTileHost";
        /**
         * Transaction codes shared by Stub and Proxy; changing a number on one side only would
         * route calls to the wrong method.
         */
        static final int TRANSACTION_getShowTiles = 1;
        static final int TRANSACTION_updateCCTile = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICCTileHost asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Within the same process the Binder is the Stub itself, so it is returned directly
            // and calls skip parceling; otherwise a Proxy wraps the remote Binder.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof ICCTileHost) {
                return (ICCTileHost) localInterface;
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
                case TRANSACTION_getShowTiles: {
                    data.enforceInterface(DESCRIPTOR);
                    List<CCTile> _result = getShowTiles();
                    // The no-exception header must come before the list, because
                    // Proxy.getShowTiles calls readException first and only then reads the list.
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_updateCCTile: {
                    data.enforceInterface(DESCRIPTOR);
                    // A list the caller sent as null is encoded with length -1 and arrives here as
                    // null, so updateCCTile must accept null.
                    List<CCTile> _arg0 = data.createTypedArrayList(CCTile.CREATOR);
                    updateCCTile(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Lets a remote caller ask which interface this Binder serves; the answer is the
                // descriptor, and no interface token is checked.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICCTileHost {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public List<CCTile> getShowTiles() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call two-way, so this thread blocks until the host's reply
                    // comes back.
                    mRemote.transact(Stub.TRANSACTION_getShowTiles, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(CCTile.CREATOR);
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateCCTile(List<CCTile> tiles) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(tiles);
                    mRemote.transact(Stub.TRANSACTION_updateCCTile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    List<CCTile> getShowTiles() throws RemoteException;

    void updateCCTile(List<CCTile> tiles) throws RemoteException;
}
