/*
 * Defines a one-method Binder interface through which a caller passes a voice module state string
 * to another component, possibly in another process. Callers turn an IBinder into the interface
 * with Stub.asInterface. A remote binder is wrapped in Proxy, which writes the descriptor token
 * and the string into a Parcel and makes a blocking transact. The receiving side extends Stub,
 * whose onTransact checks the token, reads the string and calls the implementation.
 */
package com.obbetia.angel.voice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVoiceModuleState extends IInterface {
    void getVoiceModuleState(String state) throws RemoteException;

    abstract class Stub extends Binder implements IVoiceModuleState {
        private static final String DESCRIPTOR = "com.obbetia.angel.voice.service.IVoiceModuleState";
        /**
         * Proxy and onTransact share this transaction code, so both sides must agree on it; any
         * other code falls through to Binder's default handling.
         */
        static final int TRANSACTION_getVoiceModuleState = 1;

        private static class Proxy implements IVoiceModuleState {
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

            public void getVoiceModuleState(String state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(state);
                    // Flag 0 makes this a two-way call that waits for the reply, so readException
                    // can rethrow an exception the receiver wrote into it.
                    this.mRemote.transact(TRANSACTION_getVoiceModuleState, data, reply, 0);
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

        public static IVoiceModuleState asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A binder in the same process hands back the Stub object itself, so calls skip
            // marshalling; any other binder gets a Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVoiceModuleState)) ? new Proxy(iBinder) : (IVoiceModuleState) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_getVoiceModuleState) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            getVoiceModuleState(data.readString());
            reply.writeNoException();
            return true;
        }
    }
}
