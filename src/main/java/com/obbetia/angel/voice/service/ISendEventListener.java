/*
 * Defines two callbacks with binder plumbing for both ends. The Proxy packs a call into a Parcel
 * after the interface token and transacts with the method's code. The Stub's onTransact checks the
 * token, reads the arguments back in the same order and calls the local implementation. onSucceed
 * sends one string; onFailed sends a string, an int and a string.
 */
package com.obbetia.angel.voice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Outcome of an event a client sent through IVoiceService.sendDataCallBack.
 * Transaction codes follow the order of the methods below, starting at 1.
 */
public interface ISendEventListener extends IInterface {
    void onSucceed(String result) throws RemoteException;

    void onFailed(String event, int errorCode, String extra) throws RemoteException;

    abstract class Stub extends Binder implements ISendEventListener {
        /**
         * Sent as the first item of each Proxy call and checked by enforceInterface; both
         * processes must use the same text.
         */
        private static final String DESCRIPTOR = "com.obbetia.angel.voice.service.ISendEventListener";
        static final int TRANSACTION_onSucceed = 1;
        static final int TRANSACTION_onFailed = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A binder living in this process returns the Stub itself, so calls skip
         * parceling. Any other binder gets a new Proxy.
         */
        public static ISendEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISendEventListener) {
                return (ISendEventListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            // Answers the descriptor query before the switch, with no token check.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onSucceed: {
                    _data.enforceInterface(DESCRIPTOR);
                    onSucceed(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailed: {
                    _data.enforceInterface(DESCRIPTOR);
                    // Reads string, int, string in the order Proxy.onFailed writes them, relying
                    // on left-to-right argument evaluation; reordering either side swaps the
                    // values.
                    onFailed(_data.readString(), _data.readInt(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall to Binder's default handling, which returns false for
                    // codes it does not recognise.
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements ISendEventListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSucceed(String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(result);
                    // Flag 0 makes this a blocking two-way call.
                    mRemote.transact(TRANSACTION_onSucceed, _data, _reply, 0);
                    // Rethrows locally an exception the Stub recorded in the reply.
                    _reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(String event, int errorCode, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(event);
                    _data.writeInt(errorCode);
                    _data.writeString(extra);
                    mRemote.transact(TRANSACTION_onFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
