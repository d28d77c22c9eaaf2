/*
 * Defines a Binder interface through which a settings screen can ask another component whether an
 * item is shown and read or change its text, choice and switch values, keyed by strings. Stub is
 * the serving side: it reads each incoming Parcel by transaction code, checks the interface token,
 * calls the matching abstract method and writes a no-exception header and the result. Proxy is the
 * calling side: it writes the token and arguments in the same order, makes a blocking transact
 * call and reads the reply, turning to a static default implementation when transact returns false
 * and one has been set. asInterface chooses between the local Stub and a Proxy, and Default
 * answers false or null to everything.
 */
package com.selsarix.os.softsettings.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISettingsItemDynamicDisplay extends IInterface {
    public static abstract class Stub extends Binder implements ISettingsItemDynamicDisplay {
        private static final String DESCRIPTOR = "com.selsarix.os.softsettings.sdk.ISettingsItemDynamicDisplay";

        /**
         * Codes sent with each call; a Proxy and a Stub only understand each other when both use
         * the same number for the same method. They run from 1, which is
         * IBinder.FIRST_CALL_TRANSACTION, up to 6, and their order differs from the method
         * declarations below.
         */
        static final int TRANSACTION_getDynamicItemChoiceVal = 4;
        static final int TRANSACTION_getDynamicItemSwitchVal = 6;
        static final int TRANSACTION_getDynamicItemTextVal = 2;
        static final int TRANSACTION_queryItemDynamicDisplay = 1;
        static final int TRANSACTION_setDynamicItemChoiceVal = 3;
        static final int TRANSACTION_setDynamicItemSwitchVal = 5;

        /**
         * Returns null for a null binder. When the binder belongs to this process and was attached
         * under DESCRIPTOR, the Stub object itself comes back and calls skip parceling; otherwise
         * a new Proxy wraps the binder on every call, so two calls give two different Proxy
         * objects.
         */
        public static ISettingsItemDynamicDisplay asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ISettingsItemDynamicDisplay)) {
                return new Proxy(binder);
            }
            return (ISettingsItemDynamicDisplay) queryLocalInterface;
        }

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface in
            // asInterface return it to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * INTERFACE_TRANSACTION skips the switch and is answered with only the descriptor, without
         * enforceInterface.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                boolean checked = false;
                boolean result;
                String textVal;
                String choiceVal;
                String key;
                switch (code) {
                    case TRANSACTION_queryItemDynamicDisplay:
                        // Throws SecurityException when the token written by the caller is not
                        // DESCRIPTOR, so a parcel meant for another interface never reaches the
                        // methods.
                        data.enforceInterface(DESCRIPTOR);
                        // Writes 1 when queryItemDynamicDisplay returns true and 0 otherwise. The
                        // proxy reads any nonzero value as true.
                        result = queryItemDynamicDisplay(data.readString());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case TRANSACTION_getDynamicItemTextVal:
                        data.enforceInterface(DESCRIPTOR);
                        // The result may be null; writeString and the Proxy's readString carry a
                        // null through unchanged.
                        textVal = getDynamicItemTextVal(data.readString());
                        reply.writeNoException();
                        reply.writeString(textVal);
                        return true;
                    case TRANSACTION_setDynamicItemChoiceVal:
                        data.enforceInterface(DESCRIPTOR);
                        // Reads key and then choiceVal, the order in which the Proxy writes them.
                        result = setDynamicItemChoiceVal(data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case TRANSACTION_getDynamicItemChoiceVal:
                        data.enforceInterface(DESCRIPTOR);
                        choiceVal = getDynamicItemChoiceVal(data.readString());
                        reply.writeNoException();
                        reply.writeString(choiceVal);
                        return true;
                    case TRANSACTION_setDynamicItemSwitchVal:
                        data.enforceInterface(DESCRIPTOR);
                        key = data.readString();
                        // The switch state travels as an int; the Proxy writes 1 or 0, and any
                        // nonzero value counts as checked.
                        if (data.readInt() != 0) {
                            checked = true;
                        }
                        result = setDynamicItemSwitchVal(key, checked);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case TRANSACTION_getDynamicItemSwitchVal:
                        data.enforceInterface(DESCRIPTOR);
                        result = getDynamicItemSwitchVal(data.readString());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    default:
                        // Unknown codes go to Binder.onTransact, which answers the framework's own
                        // codes and returns false for the rest.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        private static class Proxy implements ISettingsItemDynamicDisplay {
            /**
             * Static, so one fallback serves every Proxy in the process; it stays null until
             * setDefaultImpl stores an implementation.
             */
            public static ISettingsItemDynamicDisplay sDefaultImpl;
            /**
             * The binder given to asInterface; each call goes through its transact.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ISettingsItemDynamicDisplay.Stub.DESCRIPTOR;
            }

            /**
             * Each Proxy method follows the same steps: obtain two pooled parcels, write the
             * interface token and the arguments, call transact with flags 0 so the thread blocks
             * until the reply arrives, then read the reply. Both parcels go back to the pool in
             * the finally block, also when transact or readException throws.
             */
            public boolean queryItemDynamicDisplay(String parentKey) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(parentKey);
                    // A false return from transact, with a default set, hands the call to that
                    // default and ignores the reply parcel.
                    if (!this.mRemote.transact(Stub.TRANSACTION_queryItemDynamicDisplay, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryItemDynamicDisplay(parentKey);
                    }
                    // Rethrows an exception the serving side wrote into the reply; otherwise it
                    // consumes the no-exception header, so the following readInt sees the result.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getDynamicItemTextVal(String parentKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(parentKey);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getDynamicItemTextVal, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDynamicItemTextVal(parentKey);
                    }
                    reply.readException();
                    // Returns null when the serving side returned null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean setDynamicItemChoiceVal(String key, String choiceVal) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(key);
                    // Written in the order the Stub reads them: key first, then choiceVal.
                    data.writeString(choiceVal);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setDynamicItemChoiceVal, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setDynamicItemChoiceVal(key, choiceVal);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getDynamicItemChoiceVal(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(key);
                    // Same fallback as the other methods, written as two nested ifs.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getDynamicItemChoiceVal, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getDynamicItemChoiceVal(key);
                        }
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean setDynamicItemSwitchVal(String key, boolean isChecked) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(key);
                    // Booleans travel as ints: 1 for checked, 0 otherwise.
                    data.writeInt(isChecked ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setDynamicItemSwitchVal, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setDynamicItemSwitchVal(key, isChecked);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean getDynamicItemSwitchVal(String key) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(key);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getDynamicItemSwitchVal, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDynamicItemSwitchVal(key);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Stores the fallback used by every Proxy when transact returns false. A null argument
         * returns false and changes nothing, so a real implementation can still be set afterwards;
         * the first non-null one is kept, and any later call, null or not, throws
         * IllegalStateException. Example: setDefaultImpl(null) gives false, setDefaultImpl(a)
         * gives true, then setDefaultImpl(b) throws and a stays in place.
         */
        public static boolean setDefaultImpl(ISettingsItemDynamicDisplay impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * Returns null until setDefaultImpl succeeds.
         */
        public static ISettingsItemDynamicDisplay getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Through a Proxy each of these methods is a blocking call into another process, which is why
     * all of them declare RemoteException.
     */
    boolean getDynamicItemSwitchVal(String key) throws RemoteException;

    String getDynamicItemChoiceVal(String key) throws RemoteException;

    boolean setDynamicItemSwitchVal(String key, boolean isChecked) throws RemoteException;

    String getDynamicItemTextVal(String parentKey) throws RemoteException;

    boolean setDynamicItemChoiceVal(String key, String choiceVal) throws RemoteException;

    boolean queryItemDynamicDisplay(String parentKey) throws RemoteException;

    /**
     * Answers every query and update with false or null and has no binder, so it can serve as a
     * no-op implementation, for example as the default passed to setDefaultImpl.
     */
    class Default implements ISettingsItemDynamicDisplay {

        public boolean getDynamicItemSwitchVal(String key) throws RemoteException {
            return false;
        }

        public String getDynamicItemChoiceVal(String key) throws RemoteException {
            return null;
        }

        public boolean setDynamicItemSwitchVal(String key, boolean isChecked) throws RemoteException {
            return false;
        }

        public String getDynamicItemTextVal(String parentKey) throws RemoteException {
            return null;
        }

        public boolean setDynamicItemChoiceVal(String key, String choiceVal) throws RemoteException {
            return false;
        }

        public boolean queryItemDynamicDisplay(String parentKey) throws RemoteException {
            return false;
        }

        public IBinder asBinder() {
            return null;
        }
    }

}
