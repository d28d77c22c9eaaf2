/*
 * Binder interface of a multi-model manager service in the usual AIDL shape: Stub is the service
 * side and Proxy the client side, and both marshal each of the ten calls in the same field order
 * under transaction codes 1 to 10. A client obtains an object through Stub.asInterface; each Proxy
 * method writes the interface token and its arguments, calls transact with flags 0 and rethrows
 * any exception the service wrote into the reply. Stub.onTransact checks the token, reads the
 * arguments back in the same order, runs the subclass method and writes the result. Nullable
 * parcelables travel behind an int flag, 1 for present and 0 for null.
 */
package com.selsarix.os.multimodel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.content.ComponentName;
import java.util.List;

/**
 * Every method declares RemoteException, which a caller going through Proxy gets when the
 * transaction fails.
 */
public interface IMultiModelManagerAidl extends IInterface {

    /**
     * A service subclasses Stub and supplies the ten methods; incoming transactions reach them
     * only through onTransact.
     */
    abstract class Stub extends Binder implements IMultiModelManagerAidl {
        /**
         * Written first in every request and checked by enforceInterface before any argument is
         * read; a request carrying another token is rejected with an exception, so both sides must
         * hold the same string.
         */
        private static final String DESCRIPTOR = "com.selsarix.os.multimodel.IMultiModelManagerAidl";
        /**
         * Proxy and onTransact must agree on every code, so renumbering one breaks callers built
         * with the old numbers.
         */
        static final int TRANSACTION_addCallback = 1;
        static final int TRANSACTION_getModelList = 2;
        static final int TRANSACTION_getCurrentModel = 3;
        static final int TRANSACTION_getVersionCode = 4;
        static final int TRANSACTION_notifyEnterModel = 5;
        static final int TRANSACTION_notifyExitModel = 6;
        static final int TRANSACTION_notifyVerifySuccess = 7;
        static final int TRANSACTION_notifyExtendOption = 8;
        static final int TRANSACTION_switchModel = 9;
        static final int TRANSACTION_updateModelVerifyLocked = 10;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it when
            // client and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder of this process gives the Stub itself, so calls run
         * directly without parceling; any other binder is wrapped in a Proxy that goes through
         * IPC.
         */
        public static IMultiModelManagerAidl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof IMultiModelManagerAidl) {
                return (IMultiModelManagerAidl) localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every case reads its arguments in exactly the order the matching Proxy method wrote
            // them; reading one field too many or too few shifts all later fields.
            switch (code) {
                case TRANSACTION_addCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder from the client yields a null callback, since asInterface
                    // returns null for it.
                    IMultiModelServiceCallBack _arg0 = IMultiModelServiceCallBack.Stub.asInterface(data.readStrongBinder());
                    addCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getModelList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<ModelInfo> _result = getModelList();
                    reply.writeNoException();
                    // A null list is written as length -1, which createTypedArrayList on the
                    // client turns back into null.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getCurrentModel: {
                    data.enforceInterface(DESCRIPTOR);
                    ModelInfo _result = getCurrentModel();
                    reply.writeNoException();
                    // Presence flag 1 comes before the parcelled model and a lone 0 stands for
                    // null; Proxy.getCurrentModel reads the same flag first.
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_getVersionCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getVersionCode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_notifyEnterModel: {
                    data.enforceInterface(DESCRIPTOR);
                    // The flag the Proxy wrote decides whether a ComponentName follows; with 0 the
                    // next field is already the model id.
                    ComponentName _arg0 = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
                    String _arg1 = data.readString();
                    notifyEnterModel(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyExitModel: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    notifyExitModel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyVerifySuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    notifyVerifySuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyExtendOption: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two ints and then a string, matching the Proxy's order opCode, errorCode,
                    // info.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    notifyExtendOption(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_switchModel: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = switchModel(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_updateModelVerifyLocked: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Booleans cross as ints: the Proxy writes 1 or 0, and any nonzero value reads
                    // as true.
                    boolean _arg1 = data.readInt() != 0;
                    updateModelVerifyLocked(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Descriptor query from Binder.getInterfaceDescriptor, answered without checking a
                // token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code goes to Binder's own handling, which returns false for codes
                    // it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: keeps the remote binder and turns each method call into one synchronous
         * transact, blocking the calling thread until the service replies.
         */
        private static class Proxy implements IMultiModelManagerAidl {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this Proxy on hands over the service's
                // binder, not a wrapper.
                return mRemote;
            }

            @Override
            public void addCallback(IMultiModelServiceCallBack callback) throws RemoteException {
                // Both parcels are taken from the pool and returned in finally, also when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than skipped, so the service
                    // still receives the call.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_addCallback, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<ModelInfo> getModelList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getModelList, _data, _reply, 0);
                    _reply.readException();
                    // Returns null when the service sent a null list.
                    return _reply.createTypedArrayList(ModelInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ModelInfo getCurrentModel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentModel, _data, _reply, 0);
                    _reply.readException();
                    // Reads the presence flag first: 0 gives null, otherwise a ModelInfo is read
                    // from the rest of the reply.
                    return _reply.readInt() != 0 ? ModelInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getVersionCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVersionCode, _data, _reply, 0);
                    _reply.readException();
                    // Each call is a full round trip; the value is not cached on the client.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyEnterModel(ComponentName componentName, String modelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag then component, so onTransact knows whether to unparcel a ComponentName
                    // before reading the model id.
                    if (componentName != null) { _data.writeInt(1); componentName.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeString(modelId);
                    mRemote.transact(Stub.TRANSACTION_notifyEnterModel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyExitModel(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_notifyExitModel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyVerifySuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_notifyVerifySuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyExtendOption(int opCode, int errorCode, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(opCode);
                    _data.writeInt(errorCode);
                    _data.writeString(info);
                    mRemote.transact(Stub.TRANSACTION_notifyExtendOption, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String switchModel(String modelName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(modelName);
                    mRemote.transact(Stub.TRANSACTION_switchModel, _data, _reply, 0);
                    _reply.readException();
                    // Null when the service returned null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateModelVerifyLocked(String modelName, boolean lock) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(modelName);
                    // Sent as 1 or 0, since the boolean is carried as an int.
                    _data.writeInt(lock ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_updateModelVerifyLocked, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    /**
     * The callback crosses as its binder; null is allowed and arrives as null.
     */
    void addCallback(IMultiModelServiceCallBack callback) throws RemoteException;

    List<ModelInfo> getModelList() throws RemoteException;

    /**
     * May return null; the presence flag carries that case.
     */
    ModelInfo getCurrentModel() throws RemoteException;

    int getVersionCode() throws RemoteException;

    /**
     * componentName may be null; it crosses behind a presence flag.
     */
    void notifyEnterModel(ComponentName componentName, String modelId) throws RemoteException;

    void notifyExitModel(String packageName) throws RemoteException;

    void notifyVerifySuccess() throws RemoteException;

    void notifyExtendOption(int opCode, int errorCode, String info) throws RemoteException;

    /**
     * Returns the service's string unchanged, null included.
     */
    String switchModel(String modelName) throws RemoteException;

    void updateModelVerifyLocked(String modelName, boolean lock) throws RemoteException;
}
