/*
 * Binder interface for calls from the service back to a client, in the same AIDL shape as
 * IMultiModelManagerAidl: the client subclasses Stub and passes it in addCallback, and the service
 * reaches it through a Proxy. doVerify carries nothing; notifyCallBack carries an int code and a
 * nullable ModelInfo behind a presence flag. Both calls are synchronous, so the caller blocks
 * until the client's method returns.
 */
package com.selsarix.os.multimodel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMultiModelServiceCallBack extends IInterface {

    abstract class Stub extends Binder implements IMultiModelServiceCallBack {
        /**
         * Must match on both sides; enforceInterface rejects a request whose token differs.
         */
        private static final String DESCRIPTOR = "com.selsarix.os.multimodel.IMultiModelServiceCallBack";
        /**
         * Codes shared by Proxy and onTransact; changing one breaks compatibility with callers
         * using the old numbers.
         */
        static final int TRANSACTION_doVerify = 1;
        static final int TRANSACTION_notifyCallBack = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, a binder of this process gives the Stub itself, and any other binder is
         * wrapped in a Proxy over IPC.
         */
        public static IMultiModelServiceCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof IMultiModelServiceCallBack) {
                return (IMultiModelServiceCallBack) localInterface;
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
                case TRANSACTION_doVerify: {
                    data.enforceInterface(DESCRIPTOR);
                    doVerify();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Reads the code and then the flag; only with a nonzero flag is a ModelInfo
                    // unparcelled.
                    ModelInfo _arg1 = data.readInt() != 0 ? ModelInfo.CREATOR.createFromParcel(data) : null;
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

        /**
         * Caller side of the callback: forwards each call as one blocking transact.
         */
        private static class Proxy implements IMultiModelServiceCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void doVerify() throws RemoteException {
                // The parcels return to the pool in finally, even when the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_doVerify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyCallBack(int opCode, ModelInfo data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(opCode);
                    // Flag 1 and then the model, or a lone 0 for null, matching the read in
                    // onTransact.
                    if (data != null) { _data.writeInt(1); data.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_notifyCallBack, _data, _reply, 0);
                    // Rethrows an exception the client wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    void doVerify() throws RemoteException;

    /**
     * data may be null; it crosses behind a presence flag.
     */
    void notifyCallBack(int opCode, ModelInfo data) throws RemoteException;
}
