/*
 * Declares thirteen callbacks and implements them twice. The Proxy turns each call into a Parcel
 * and a binder transaction, and the Stub's onTransact turns the transaction back into a call on
 * the local implementation, which extends the abstract Stub. Payloads are strings, except that
 * onError sends an int, onRmsChanged a float and onDirective a flagged Bucket, while
 * onBeginningOfSpeech and onEndOfSpeech send nothing.
 */
package com.obbetia.angel.voice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback through which the voice service reports recognition, TTS and directives to a bound client.
 * Transaction codes follow the order of the methods below, starting at 1.
 */
public interface IVoiceCallback extends IInterface {
    /**
     * Two strings travel in this order, info then param; the Stub must read them in the same order
     * or the values swap.
     */
    void onTrigger(String info, String param) throws RemoteException;

    /**
     * No arguments: the transaction carries just the interface token, which is still checked on
     * arrival.
     */
    void onBeginningOfSpeech() throws RemoteException;

    void onPartialResults(String rst) throws RemoteException;

    void onEndOfSpeech() throws RemoteException;

    void onFinalReconnition(String rst) throws RemoteException;

    void onResult(String result) throws RemoteException;

    void onHandleDirective(String rst) throws RemoteException;

    /**
     * The only method that sends an int, written with writeInt and read with readInt.
     */
    void onError(int errorCode) throws RemoteException;

    /**
     * Sent as a float via writeFloat; the Stub reads it back with readFloat.
     */
    void onRmsChanged(float rmsdB) throws RemoteException;

    void onTtsStart(String utteranceId) throws RemoteException;

    void onTtsDone(String utteranceId) throws RemoteException;

    void onVoiceCanceled(String rst) throws RemoteException;

    /**
     * The one parcelable argument. A null Bucket is allowed and arrives as null, thanks to a
     * presence flag written ahead of it.
     */
    void onDirective(Bucket bucket) throws RemoteException;

    abstract class Stub extends Binder implements IVoiceCallback {
        /**
         * Written first in every Proxy call, checked by enforceInterface in every Stub case and
         * returned for INTERFACE_TRANSACTION; it must be identical in both processes.
         */
        private static final String DESCRIPTOR = "com.obbetia.angel.voice.service.IVoiceCallback";
        /**
         * Codes run from 1 to 13 in declaration order and are shared by Stub and Proxy; a peer
         * numbered differently would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_onTrigger = 1;
        static final int TRANSACTION_onBeginningOfSpeech = 2;
        static final int TRANSACTION_onPartialResults = 3;
        static final int TRANSACTION_onEndOfSpeech = 4;
        static final int TRANSACTION_onFinalReconnition = 5;
        static final int TRANSACTION_onResult = 6;
        static final int TRANSACTION_onHandleDirective = 7;
        static final int TRANSACTION_onError = 8;
        static final int TRANSACTION_onRmsChanged = 9;
        static final int TRANSACTION_onTtsStart = 10;
        static final int TRANSACTION_onTtsDone = 11;
        static final int TRANSACTION_onVoiceCanceled = 12;
        /**
         * Code 13 selects the only case that reads a presence flag before its argument.
         */
        static final int TRANSACTION_onDirective = 13;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A binder from this process yields the local Stub itself, so calls go
         * straight to the implementation without parceling. Any other binder is wrapped in a new
         * Proxy.
         */
        public static IVoiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVoiceCallback) {
                return (IVoiceCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so this returns the object that receives transactions.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            // Answered before the switch and without enforceInterface; the reply is just the
            // descriptor string.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onTrigger: {
                    // Every case checks the token first, so a parcel written for another interface
                    // makes enforceInterface throw before any argument is read.
                    _data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readString becomes info
                    // and the second param, matching the write order in Proxy.onTrigger.
                    onTrigger(_data.readString(), _data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBeginningOfSpeech: {
                    _data.enforceInterface(DESCRIPTOR);
                    onBeginningOfSpeech();
                    // Even a call with nothing to return writes a no-exception header, which the
                    // Proxy's readException consumes.
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPartialResults: {
                    _data.enforceInterface(DESCRIPTOR);
                    onPartialResults(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEndOfSpeech: {
                    _data.enforceInterface(DESCRIPTOR);
                    onEndOfSpeech();
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinalReconnition: {
                    _data.enforceInterface(DESCRIPTOR);
                    onFinalReconnition(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResult: {
                    _data.enforceInterface(DESCRIPTOR);
                    onResult(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onHandleDirective: {
                    _data.enforceInterface(DESCRIPTOR);
                    onHandleDirective(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    _data.enforceInterface(DESCRIPTOR);
                    // readInt here pairs with writeInt in Proxy.onError; reading a string instead
                    // would misparse the parcel.
                    onError(_data.readInt());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRmsChanged: {
                    _data.enforceInterface(DESCRIPTOR);
                    // readFloat pairs with writeFloat in Proxy.onRmsChanged.
                    onRmsChanged(_data.readFloat());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTtsStart: {
                    _data.enforceInterface(DESCRIPTOR);
                    onTtsStart(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTtsDone: {
                    _data.enforceInterface(DESCRIPTOR);
                    onTtsDone(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVoiceCanceled: {
                    _data.enforceInterface(DESCRIPTOR);
                    onVoiceCanceled(_data.readString());
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDirective: {
                    _data.enforceInterface(DESCRIPTOR);
                    // A non-zero int means a Bucket follows and is rebuilt through its CREATOR;
                    // zero means null is passed on without reading further. For example,
                    // Proxy.onDirective(null) writes 0, so this case calls onDirective(null).
                    onDirective(_data.readInt() != 0 ? Bucket.CREATOR.createFromParcel(_data) : null);
                    _reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside 1 to 13 go to Binder's own handling, which returns false for
                    // codes it does not recognise.
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        /**
         * Stands in for an implementation in another process; every method builds a request, sends
         * it with transact and blocks until the reply comes back.
         */
        private static class Proxy implements IVoiceCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder this proxy wraps, not a local object.
                return mRemote;
            }

            @Override
            public void onTrigger(String info, String param) throws RemoteException {
                // Both parcels come from the platform pool and are returned to it in finally.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(info);
                    _data.writeString(param);
                    // Flag 0 makes this a two-way call, so the thread waits for the remote
                    // onTransact to finish.
                    mRemote.transact(TRANSACTION_onTrigger, _data, _reply, 0);
                    // Rethrows here any exception the remote side recorded in the reply; after
                    // writeNoException there is nothing to throw.
                    _reply.readException();
                } finally {
                    // The reply is recycled before the data, and both run even if transact or
                    // readException throws, so no parcel leaks.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBeginningOfSpeech() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written, matching the Stub case that reads nothing after
                    // enforceInterface.
                    mRemote.transact(TRANSACTION_onBeginningOfSpeech, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPartialResults(String rst) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null rst is allowed: writeString writes a null marker, and readString on
                    // the other side returns null.
                    _data.writeString(rst);
                    mRemote.transact(TRANSACTION_onPartialResults, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEndOfSpeech() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onEndOfSpeech, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFinalReconnition(String rst) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(rst);
                    mRemote.transact(TRANSACTION_onFinalReconnition, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResult(String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(result);
                    mRemote.transact(TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onHandleDirective(String rst) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(rst);
                    mRemote.transact(TRANSACTION_onHandleDirective, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The error code is sent as a plain int, and neither side checks its range.
                    _data.writeInt(errorCode);
                    mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRmsChanged(float rmsdB) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The value is passed as is, with no rounding or scaling on either side.
                    _data.writeFloat(rmsdB);
                    mRemote.transact(TRANSACTION_onRmsChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTtsStart(String utteranceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same one-string layout as onTtsDone; only the transaction code tells the two
                    // apart.
                    _data.writeString(utteranceId);
                    mRemote.transact(TRANSACTION_onTtsStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTtsDone(String utteranceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(utteranceId);
                    mRemote.transact(TRANSACTION_onTtsDone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVoiceCanceled(String rst) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(rst);
                    mRemote.transact(TRANSACTION_onVoiceCanceled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDirective(Bucket bucket) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the Bucket's serialized goods when bucket is set, or only
                    // 0 when it is null; the Stub's onDirective case tests this marker before
                    // reading. If goods cannot be serialized, writeSerializable throws before
                    // transact is reached.
                    if (bucket != null) { _data.writeInt(1); bucket.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(TRANSACTION_onDirective, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    // Recycled in finally like every other method, even when writing the Bucket
                    // fails.
                    _data.recycle();
                }
            }

        }
    }
}
