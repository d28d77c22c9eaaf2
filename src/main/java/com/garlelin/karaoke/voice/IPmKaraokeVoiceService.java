/*
 * Defines a Binder IPC contract with three int-returning calls: fill a caller's byte buffer with
 * mic data, send a text command, and ask whether a mic is present. Stub is the service side:
 * onTransact picks a call by its transaction code, reads the arguments, runs the implementation
 * and writes the int result back. Proxy is the client side and writes the same arguments in the
 * same order before a blocking transact. asInterface hands back the local object when the binder
 * lives in this process, else wraps it in a Proxy. Codes, descriptor and argument order must match
 * on both sides.
 */
package com.garlelin.karaoke.voice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPmKaraokeVoiceService extends IInterface {
    /**
     * The array is in-out: Proxy sends the whole array whatever the offset and size, and the
     * service's copy is written back into the caller's array after the call.
     */
    int getMicData(byte[] audioData, int audioOffset, int audioSize) throws RemoteException;

    int sendCmd(String cmd) throws RemoteException;

    int micExist() throws RemoteException;

    abstract class Stub extends Binder implements IPmKaraokeVoiceService {
        static final int TRANSACTION_getMicData = 1;
        static final int TRANSACTION_sendCmd = 2;
        static final int TRANSACTION_micExist = 3;

        private static final String DESCRIPTOR = "com.garlelin.karaoke.voice.IPmKaraokeVoiceService";

        /**
         * Registering the descriptor lets queryLocalInterface in asInterface find this object in
         * the same process, so those calls skip marshalling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPmKaraokeVoiceService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Only a local object that really implements the interface is returned directly; any
            // other binder is treated as remote.
            if (iin != null && iin instanceof IPmKaraokeVoiceService) {
                return (IPmKaraokeVoiceService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, so this case needs no interface token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getMicData: {
                    // Rejects the call unless the token Proxy wrote with writeInterfaceToken names
                    // this same descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    int _result = this.getMicData(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Sent after the result int so the reply order matches Proxy, which reads the
                    // int first and then the array.
                    reply.writeByteArray(_arg0);
                    return true;
                }
                case TRANSACTION_sendCmd: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _result = this.sendCmd(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_micExist: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.micExist();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Unknown codes go to Binder's default handling, which reports them as not
                // handled.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IPmKaraokeVoiceService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public int getMicData(byte[] audioData, int audioOffset, int audioSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(audioData);
                    _data.writeInt(audioOffset);
                    _data.writeInt(audioSize);
                    // Flags 0 makes a two-way call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_getMicData, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply; it must be read
                    // before the result because writeNoException comes first.
                    _reply.readException();
                    _result = _reply.readInt();
                    // Copies into the existing caller array, so its length must match the array
                    // the service wrote back.
                    _reply.readByteArray(audioData);
                } finally {
                    // Runs even when transact throws, so both pooled parcels are always given
                    // back.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sendCmd(String cmd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cmd);
                    mRemote.transact(Stub.TRANSACTION_sendCmd, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int micExist() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_micExist, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
