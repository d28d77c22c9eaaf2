/*
 * Defines the one-method binder interface used to hand a TrackData to the push package. Stub is
 * the receiving side, which unpacks the call and invokes send, while Proxy is the calling side,
 * which packs it; asInterface picks the local object or a proxy. Both sides must agree on the
 * descriptor, the transaction code and the parcel layout.
 */
package com.elraro.pushapisdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITrackDataSender extends IInterface {

    public void send(TrackData track) throws RemoteException;

    static abstract class Stub extends Binder implements ITrackDataSender {

        /**
         * Written as the interface token and checked by enforceInterface, so a call carrying a
         * different descriptor is rejected.
         */
        private static final String DESCRIPTOR = "com.elraro.pushapisdk.ITrackDataSender";

        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object itself when the binder lives in this process, skipping parceling, and
         * a proxy for a remote binder.
         */
        public static ITrackDataSender asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITrackDataSender) {
                return (ITrackDataSender) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_send:
                    data.enforceInterface(DESCRIPTOR);
                    TrackData trackData;
                    // A leading int flags whether a TrackData follows: nonzero means read one
                    // through its CREATOR, zero means null.
                    if ((0 != data.readInt())) {
                        trackData = TrackData.CREATOR.createFromParcel(data);
                    } else {
                        trackData = null;
                    }
                    this.send(trackData);
                    // Writes the empty exception header that the proxy's readException expects.
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ITrackDataSender {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void send(TrackData track) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors the layout onTransact reads: token, presence flag, then the parcel
                    // body.
                    if ((track != null)) {
                        _data.writeInt(1);
                        track.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes the call synchronous; readException rethrows a remote failure
                    // here.
                    mRemote.transact(Stub.TRANSACTION_send, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
