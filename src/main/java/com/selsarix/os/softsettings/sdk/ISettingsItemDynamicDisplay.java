package com.selsarix.os.softsettings.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for settings items whose visibility and values come from another process. Stub
 * receives calls and Proxy sends them. Both sides must agree on each transaction code and on the
 * order of arguments for that code.
 */
public interface ISettingsItemDynamicDisplay extends IInterface {
    public static abstract class Stub extends Binder implements ISettingsItemDynamicDisplay {
        private static final String DESCRIPTOR = "com.selsarix.os.softsettings.sdk.ISettingsItemDynamicDisplay";

        /**
         * These codes go over the wire. Renumbering one breaks any peer built with the old value.
         */
        static final int TRANSACTION_getDynamicItemChoiceVal = 4;
        static final int TRANSACTION_getDynamicItemSwitchVal = 6;
        static final int TRANSACTION_getDynamicItemTextVal = 2;
        static final int TRANSACTION_queryItemDynamicDisplay = 1;
        static final int TRANSACTION_setDynamicItemChoiceVal = 3;
        static final int TRANSACTION_setDynamicItemSwitchVal = 5;

        /**
         * Returns a null binder as null. A binder living in this process is returned directly, so
         * calls skip parceling. Any other binder is wrapped in a Proxy.
         */
        public static ISettingsItemDynamicDisplay asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ISettingsItemDynamicDisplay)) {
                return new Proxy(obj);
            }
            return (ISettingsItemDynamicDisplay) queryLocalInterface;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * INTERFACE_TRANSACTION skips the switch and is answered with only the descriptor, without
         * enforceInterface.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != INTERFACE_TRANSACTION) {
                boolean z = false;
                boolean switchVal;
                String readString2;
                String itemChoiceVal;
                switch (i) {
                    case TRANSACTION_queryItemDynamicDisplay:
                        // Checks the token the proxy wrote with writeInterfaceToken. A mismatch
                        // throws before any argument is read.
                        parcel.enforceInterface(DESCRIPTOR);
                        // Writes 1 when queryItemDynamicDisplay returns true and 0 otherwise. The
                        // proxy reads any nonzero value as true.
                        switchVal = queryItemDynamicDisplay(parcel.readString());
                        // writeNoException must come before the result, because the proxy calls
                        // readException before reading it.
                        parcel2.writeNoException();
                        parcel2.writeInt(switchVal ? 1 : 0);
                        return true;
                    case TRANSACTION_getDynamicItemTextVal:
                        parcel.enforceInterface(DESCRIPTOR);
                        itemChoiceVal = getDynamicItemTextVal(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeString(itemChoiceVal);
                        return true;
                    case TRANSACTION_setDynamicItemChoiceVal:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Reads the key and then the choice value, the same order
                        // Proxy.setDynamicItemChoiceVal writes them.
                        switchVal = setDynamicItemChoiceVal(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeInt(switchVal ? 1 : 0);
                        return true;
                    case TRANSACTION_getDynamicItemChoiceVal:
                        parcel.enforceInterface(DESCRIPTOR);
                        readString2 = getDynamicItemChoiceVal(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeString(readString2);
                        return true;
                    case TRANSACTION_setDynamicItemSwitchVal:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Reads a string and then an int. Any nonzero int becomes true, since the
                        // proxy writes 1 or 0.
                        readString2 = parcel.readString();
                        if (parcel.readInt() != 0) {
                            z = true;
                        }
                        z = setDynamicItemSwitchVal(readString2, z);
                        parcel2.writeNoException();
                        parcel2.writeInt(z ? 1 : 0);
                        return true;
                    case TRANSACTION_getDynamicItemSwitchVal:
                        parcel.enforceInterface(DESCRIPTOR);
                        switchVal = getDynamicItemSwitchVal(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeInt(switchVal ? 1 : 0);
                        return true;
                    // Unknown codes go to Binder's own handling.
                    default:
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            }
            parcel2.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * Caller side. Each method writes the interface token and the arguments, transacts with
         * flags 0 (waiting for the reply), then calls readException before reading the result.
         */
        private static class Proxy implements ISettingsItemDynamicDisplay {
            /**
             * Fallback used only when transact returns false, meaning the remote did not handle
             * the code.
             */
            public static ISettingsItemDynamicDisplay sDefaultImpl;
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

            public boolean queryItemDynamicDisplay(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(getInterfaceDescriptor());
                    obtain.writeString(str);
                    // With no default implementation set, execution goes on to read the reply even
                    // though transact returned false.
                    if (!this.mRemote.transact(Stub.TRANSACTION_queryItemDynamicDisplay, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryItemDynamicDisplay(str);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getDynamicItemTextVal(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(getInterfaceDescriptor());
                    obtain.writeString(str);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getDynamicItemTextVal, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDynamicItemTextVal(str);
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean setDynamicItemChoiceVal(String str, String str2) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(getInterfaceDescriptor());
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setDynamicItemChoiceVal, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setDynamicItemChoiceVal(str, str2);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getDynamicItemChoiceVal(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(getInterfaceDescriptor());
                    obtain.writeString(str);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getDynamicItemChoiceVal, obtain, obtain2, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getDynamicItemChoiceVal(str);
                        }
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean setDynamicItemSwitchVal(String str, boolean z) throws RemoteException {
                boolean z2 = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(getInterfaceDescriptor());
                    obtain.writeString(str);
                    // The boolean crosses as the int 1 or 0.
                    obtain.writeInt(z ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setDynamicItemSwitchVal, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setDynamicItemSwitchVal(str, z);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z2 = true;
                    }
                    return z2;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean getDynamicItemSwitchVal(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(getInterfaceDescriptor());
                    obtain.writeString(str);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getDynamicItemSwitchVal, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDynamicItemSwitchVal(str);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Can only be set once. A second call after a successful one throws. A null argument
         * returns false and leaves the slot empty, so a later call can still set it.
         */
        public static boolean setDefaultImpl(ISettingsItemDynamicDisplay iSettingsItemDynamicDisplay) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iSettingsItemDynamicDisplay == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iSettingsItemDynamicDisplay;
                return true;
            }
        }

        public static ISettingsItemDynamicDisplay getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    boolean getDynamicItemSwitchVal(String str) throws RemoteException;

    String getDynamicItemChoiceVal(String str) throws RemoteException;

    boolean setDynamicItemSwitchVal(String str, boolean isChecked) throws RemoteException;

    String getDynamicItemTextVal(String parentKey) throws RemoteException;

    boolean setDynamicItemChoiceVal(String str, String choiceVal) throws RemoteException;

    boolean queryItemDynamicDisplay(String parentKey) throws RemoteException;

    /**
     * Every call returns false or null, and asBinder returns null.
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
