/*
 * Binder interface for a switch service. Stub is the receiving side: it unpacks each call in
 * onTransact and forwards it to the implementation. Proxy is the calling side: it packs the
 * arguments into a Parcel and transacts. Both sides must agree on the descriptor, the transaction
 * codes and the order and encoding of each argument, with booleans sent as an int 1 or 0, and
 * asInterface decides which side a caller gets.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICCSwitchService extends IInterface {

    abstract class Stub extends Binder implements ICCSwitchService {
        /**
         * Interface token written by every Proxy call and checked by enforceInterface on the Stub
         * side; it must match on both ends.
         */
        private static final String DESCRIPTOR = "com.selsarix.os.controlcenter.quicksettings.ICCSwitchService";
        /**
         * Codes are shared by Stub and Proxy; renumbering one side breaks calls between processes.
         */
        static final int TRANSACTION_setDynamicItemSwitchVal = 1;
        static final int TRANSACTION_getDynamicItemSwitchVal = 2;
        static final int TRANSACTION_setHost = 3;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it within
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ICCSwitchService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the binder is the Stub itself and is returned directly;
            // otherwise calls go through a Proxy.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof ICCSwitchService) {
                return (ICCSwitchService) localInterface;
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
                case TRANSACTION_setDynamicItemSwitchVal: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Any non-zero int reads as true, matching the Proxy's 1 or 0.
                    boolean _arg1 = data.readInt() != 0;
                    setDynamicItemSwitchVal(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDynamicItemSwitchVal: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = getDynamicItemSwitchVal(_arg0);
                    reply.writeNoException();
                    // Result written after the no-exception marker, which the Proxy reads first
                    // with readException.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setHost: {
                    data.enforceInterface(DESCRIPTOR);
                    ICCSwitchHost _arg0 = ICCSwitchHost.Stub.asInterface(data.readStrongBinder());
                    setHost(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    // Answers the framework's interface query with the descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICCSwitchService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void setDynamicItemSwitchVal(String id, boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(on ? 1 : 0);
                    // Flags 0 makes the call synchronous: transact returns after the Stub has
                    // written the reply.
                    mRemote.transact(Stub.TRANSACTION_setDynamicItemSwitchVal, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote in the reply.
                    _reply.readException();
                } finally {
                    // Parcels come from a pool, so both are recycled whether or not the call
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getDynamicItemSwitchVal(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    mRemote.transact(Stub.TRANSACTION_getDynamicItemSwitchVal, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHost(ICCSwitchHost host) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null host is sent as a null binder.
                    _data.writeStrongBinder(host != null ? host.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setHost, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    void setDynamicItemSwitchVal(String id, boolean on) throws RemoteException;

    boolean getDynamicItemSwitchVal(String id) throws RemoteException;

    void setHost(ICCSwitchHost host) throws RemoteException;
}
