/*
 * Binder plumbing for a notification interface with two calls that take no arguments. The
 * receiving side subclasses Stub, which registers itself under DESCRIPTOR so that asInterface
 * hands back that same object inside its own process. A caller in another process instead gets a
 * Proxy that parcels the call, sends it through the remote binder and waits for the reply. A proxy
 * method and its onTransact case agree only through the shared transaction code and the interface
 * token, so both must change together.
 */
package com.obbetia.angel.voice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback telling a bound client that the local and the engine SDK have finished initialising.
 * Transaction codes follow the order of the methods below, starting at 1.
 */
public interface IVoiceInitCallback extends IInterface {
    void initLocalSdkComplete() throws RemoteException;

    void initEngineSdkComplete() throws RemoteException;

    abstract class Stub extends Binder implements IVoiceInitCallback {
        private static final String DESCRIPTOR = "com.obbetia.angel.voice.service.IVoiceInitCallback";
        /**
         * onTransact picks the method by this number alone, so swapping the two codes on one end
         * only would make a local-SDK notice run initEngineSdkComplete on the other end.
         */
        static final int TRANSACTION_initLocalSdkComplete = 1;
        static final int TRANSACTION_initEngineSdkComplete = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoiceInitCallback asInterface(IBinder obj) {
            // A null binder yields a null callback rather than a Proxy wrapped around nothing, so
            // callers check the result before use.
            if (obj == null) {
                return null;
            }
            // The lookup finds the object registered by attachInterface in the constructor only
            // when the binder lives in this process; calls then go straight to it, with no
            // parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVoiceInitCallback) {
                return (IVoiceInitCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_initLocalSdkComplete: {
                    // Throws a SecurityException when the token written by the proxy differs from
                    // DESCRIPTOR, before the method runs.
                    _data.enforceInterface(DESCRIPTOR);
                    initLocalSdkComplete();
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initEngineSdkComplete: {
                    _data.enforceInterface(DESCRIPTOR);
                    initEngineSdkComplete();
                    _reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements IVoiceInitCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void initLocalSdkComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call that blocks until the receiver's onTransact
                    // returns.
                    mRemote.transact(TRANSACTION_initLocalSdkComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initEngineSdkComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_initEngineSdkComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
