package com.obbetia.angel.voice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback for a recording session. The codes do not follow declaration order: start is 1, end is
 * 2, error is 3 and result is 4.
 */
public interface IVoicePrintApi extends IInterface {
    void onError(int i, String str) throws RemoteException;

    void onRecordingEnd() throws RemoteException;

    void onRecordingStart() throws RemoteException;

    void onResult(String str) throws RemoteException;

    abstract class Stub extends Binder implements IVoicePrintApi {
        private static final String DESCRIPTOR = "com.obbetia.angel.voice.service.IVoicePrintApi";
        /**
         * Proxy and onTransact use literal codes rather than these constants. Changing a constant
         * alone changes nothing on the wire.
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

            public void onError(int i, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    data.writeString(str);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * This call has no arguments, so only the interface token is written.
             */
            public void onRecordingEnd() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(2, data, reply, 0);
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
                    // This is a blocking call even for a plain notification, so the recorder waits
                    // for the client to return.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onResult(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A binder in this process is returned as is; any other binder is wrapped
         * in a Proxy.
         */
        public static IVoicePrintApi asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVoicePrintApi)) ? new Proxy(iBinder) : (IVoicePrintApi) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each branch checks the token, reads arguments in the order the Proxy wrote them, calls
         * the method, and writes the no-exception header that readException expects.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            // This is IBinder.INTERFACE_TRANSACTION; the reply carries the
                            // descriptor.
                            if (i != 1598968902) {
                                return super.onTransact(i, parcel, parcel2, i2);
                            }
                            parcel2.writeString(DESCRIPTOR);
                            return true;
                        }
                        parcel.enforceInterface(DESCRIPTOR);
                        onResult(parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    }
                    parcel.enforceInterface(DESCRIPTOR);
                    // The int is read before the string, matching Proxy.onError.
                    onError(parcel.readInt(), parcel.readString());
                    parcel2.writeNoException();
                    return true;
                }
                parcel.enforceInterface(DESCRIPTOR);
                onRecordingEnd();
                parcel2.writeNoException();
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            onRecordingStart();
            parcel2.writeNoException();
            return true;
        }
    }
}
