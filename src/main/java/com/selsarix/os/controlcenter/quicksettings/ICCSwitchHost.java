/*
 * Binder interface with a single call, notifyDynamicItemSwitchVal, which carries a string id and a
 * boolean between processes. Stub is the receiving side. asInterface returns the local object
 * within one process or wraps a remote binder in Proxy, and onTransact unpacks incoming calls.
 * Proxy writes the interface token, the id and the boolean as an int in the order onTransact reads
 * them. Default does nothing, and setDefaultImpl installs a fallback that Proxy calls when the
 * remote side does not handle the transaction.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICCSwitchHost extends IInterface {

    abstract class Stub extends Binder implements ICCSwitchHost {
        private static final String DESCRIPTOR = "com.selsarix.os.controlcenter.quicksettings.ICCSwitchHost";
        /**
         * Both sides must use the same code; 1 equals IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_notifyDynamicItemSwitchVal = 1;

        public Stub() {
            // attachInterface registers this object so that asInterface, via queryLocalInterface,
            // finds it for same-process callers and skips parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICCSwitchHost interface, generating a proxy if needed.
         */
        public static ICCSwitchHost asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ICCSwitchHost)) {
                return new Proxy(binder);
            }
            return (ICCSwitchHost) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_notifyDynamicItemSwitchVal:
                    // enforceInterface checks the token that Proxy wrote first and rejects parcels
                    // meant for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int decodes as true, matching the 1 or 0 that Proxy writes.
                    notifyDynamicItemSwitchVal(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * A proxy implemented inside Stub, which simultaneously facilitates transport of
         * the ICCSwitchHost interface across processes and an implementation of the
         * interface for users of the interface.
         */
        private static class Proxy implements ICCSwitchHost {
            /**
             * Process-wide fallback shared by all proxies; it stays null until setDefaultImpl sets
             * it.
             */
            public static ICCSwitchHost sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void notifyDynamicItemSwitchVal(String id, boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(id);
                    int flag = 1;
                    if (!value) {
                        flag = 0;
                    }
                    data.writeInt(flag);
                    // If the remote side handles the code, or no fallback is set, readException
                    // rethrows any exception the remote side recorded. Only when transact returns
                    // false and a fallback exists is the call run locally on that fallback.
                    if (this.mRemote.transact(Stub.TRANSACTION_notifyDynamicItemSwitchVal, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().notifyDynamicItemSwitchVal(id, value);
                    }
                } finally {
                    // Both parcels are recycled in finally, so the pooled parcels go back even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(ICCSwitchHost impl) {
            // A fallback can be set only once. Any second call throws, even with null. A null
            // before any fallback is set returns false and changes nothing.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static ICCSwitchHost getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    class Default implements ICCSwitchHost {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void notifyDynamicItemSwitchVal(String id, boolean value) throws RemoteException {
        }
    }

    void notifyDynamicItemSwitchVal(String id, boolean value) throws RemoteException;
}
