package com.elraro.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the movie platform's player service interface (AIDL). Only the local side is there: asInterface
 * answers an interface the binder holds in this process (a Stub), else null (the remote service
 * is not on this machine).
 */
public interface IMediaAidlInterface extends IInterface {

    void playNext() throws RemoteException;

    void playIndex(int index) throws RemoteException;

    void playLast() throws RemoteException;

    void seek(int time) throws RemoteException;

    void start() throws RemoteException;

    void pause() throws RemoteException;

    void switchStartPause() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    int getVideoWidth() throws RemoteException;

    int getVideoHeight() throws RemoteException;

    void setDisplayMode(int mode) throws RemoteException;

    byte[] getCurrentPlayerItem() throws RemoteException;

    boolean release() throws RemoteException;

    boolean stop() throws RemoteException;

    String getPlayerState() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isPlayingAD() throws RemoteException;

    byte[] getPlayerResolutionList() throws RemoteException;

    boolean isFullScreen() throws RemoteException;

    String getPlayModel() throws RemoteException;

    void toFullScreen() throws RemoteException;

    void toSmallScreen() throws RemoteException;

    /**
     * Generated AIDL stubs also override onTransact to route each incoming call to these methods,
     * and give asInterface a proxy for remote binders; this one has neither, so calls from other
     * processes reach no method.
     */
    abstract class Stub extends Binder implements IMediaAidlInterface {
        private static final String DESCRIPTOR = "com.elraro.media.IMediaAidlInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMediaAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMediaAidlInterface ? (IMediaAidlInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
