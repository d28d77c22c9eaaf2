/*
 * Declares a two-method Binder callback interface that delivers pipe messages and numbered voice
 * events, each tagged with a package string. Stub.asInterface gives either the in-process
 * implementation or a Proxy. Proxy marshals the arguments behind the descriptor token and makes
 * blocking transactions, and Stub.onTransact unmarshals them and calls the subclass's methods.
 * Arguments are written and read by position, so the write order in each Proxy method must match
 * the read order in onTransact.
 */
package com.obbetia.angel.voice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVoicePipeCallback extends IInterface {
    void onPipeCallback(String value, String pkg) throws RemoteException;

    void onVoiceEvent(int event, String value, String pkg) throws RemoteException;

    abstract class Stub extends Binder implements IVoicePipeCallback {
        private static final String DESCRIPTOR = "com.obbetia.angel.voice.service.IVoicePipeCallback";
        /**
         * Codes 1 and 2 select the method in onTransact; a code other than these and
         * INTERFACE_TRANSACTION goes to Binder's default handling.
         */
        static final int TRANSACTION_onPipeCallback = 1;
        static final int TRANSACTION_onVoiceEvent = 2;

        private static class Proxy implements IVoicePipeCallback {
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

            public void onPipeCallback(String value, String pkg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(value);
                    data.writeString(pkg);
                    this.mRemote.transact(TRANSACTION_onPipeCallback, data, reply, 0);
                    // Flag 0 in the call above makes it wait for the reply, and readException then
                    // rethrows any exception the receiving side wrote into that reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onVoiceEvent(int event, String value, String pkg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The int goes first because onTransact reads the event code before the two
                    // strings; swapping the order would misread every field.
                    data.writeInt(event);
                    data.writeString(value);
                    data.writeString(pkg);
                    this.mRemote.transact(TRANSACTION_onVoiceEvent, data, reply, 0);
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

        public static IVoicePipeCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVoicePipeCallback)) ? new Proxy(iBinder) : (IVoicePipeCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each branch checks the token with enforceInterface before reading, which throws when the
         * caller wrote a different descriptor, and then writes a no-exception header so that
         * Proxy's readException returns normally.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_onPipeCallback) {
                if (code != TRANSACTION_onVoiceEvent) {
                    if (code != INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    // Answers the descriptor query so a remote caller can learn which interface
                    // this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                onVoiceEvent(data.readInt(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            onPipeCallback(data.readString(), data.readString());
            reply.writeNoException();
            return true;
        }
    }
}
