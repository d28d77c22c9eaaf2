/*
 * Declares a four-callback Binder interface for reporting a recording session: its start, its end,
 * an error with a code and message, and a result string. Stub.asInterface returns the local Stub
 * when one is registered in this process and otherwise wraps the binder in Proxy. Each Proxy
 * method writes the descriptor token and its arguments and performs a blocking transact with its
 * own code. Stub.onTransact matches the code, checks the token, reads the same arguments in the
 * same order and calls the subclass. No method returns a value, so the reply carries only the
 * exception header.
 */
package com.obbetia.angel.voice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVoicePrintApi extends IInterface {
    void onError(int errorCode, String errorMsg) throws RemoteException;

    void onRecordingEnd() throws RemoteException;

    void onRecordingStart() throws RemoteException;

    void onResult(String result) throws RemoteException;

    abstract class Stub extends Binder implements IVoicePrintApi {
        private static final String DESCRIPTOR = "com.obbetia.angel.voice.service.IVoicePrintApi";
        /**
         * The codes run start 1, end 2, error 3, result 4 rather than following the order in which
         * the methods are declared; Proxy and onTransact both use these constants, so changing one
         * value changes the wire protocol for both sides.
         */
        static final int TRANSACTION_onError = 3;
        static final int TRANSACTION_onRecordingEnd = 2;
        static final int TRANSACTION_onRecordingStart = 1;
        static final int TRANSACTION_onResult = 4;

        private static class Proxy implements IVoicePrintApi {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onError(int errorCode, String errorMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The error code goes before the message, matching the readInt then readString
                    // order in onTransact.
                    data.writeInt(errorCode);
                    data.writeString(errorMsg);
                    this.mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onRecordingEnd() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // No arguments follow the token, so the receiver only checks the descriptor
                    // before calling onRecordingEnd.
                    this.mRemote.transact(TRANSACTION_onRecordingEnd, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onRecordingStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_onRecordingStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(result);
                    this.mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface can find it and
            // asInterface can skip the Proxy within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoicePrintApi asInterface(IBinder iBinder) {
            if (iBinder == null) {
                // A null binder gives null rather than a Proxy, so callers must check the result
                // before calling through it.
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVoicePrintApi)) ? new Proxy(iBinder) : (IVoicePrintApi) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The nested checks work as a switch over the four codes; an unknown code other than
            // INTERFACE_TRANSACTION is passed to Binder.onTransact, which handles the framework's
            // built-in codes and otherwise returns false.
            if (code != TRANSACTION_onRecordingStart) {
                if (code != TRANSACTION_onRecordingEnd) {
                    if (code != TRANSACTION_onError) {
                        if (code != TRANSACTION_onResult) {
                            if (code != INTERFACE_TRANSACTION) {
                                return super.onTransact(code, data, reply, flags);
                            }
                            reply.writeString(DESCRIPTOR);
                            return true;
                        }
                        data.enforceInterface(DESCRIPTOR);
                        onResult(data.readString());
                        reply.writeNoException();
                        return true;
                    }
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                onRecordingEnd();
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            onRecordingStart();
            reply.writeNoException();
            return true;
        }
    }
}
