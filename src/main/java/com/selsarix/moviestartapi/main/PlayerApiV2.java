/*
 * Binds to one of two remote media playback services and forwards playback commands and queries
 * over the bound AIDL interface. The constructor picks the service by isEdu and starts a bind; the
 * connection callback stores the interface in a static field shared by every instance, and the
 * listener hears CONNECT_SUCCESS, DISCONNECT or CONNECT_FAILED. Each command checks the selected
 * field for null and does nothing when unbound, and a remote failure is printed and turned into a
 * fixed default result. initOk retries binding, throttled to one attempt per 10 seconds per
 * instance, and serialized byte replies are decoded into SkyPlayerItem or SkyPlayerListData.
 */
package com.selsarix.moviestartapi.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.selsarix.moviestartapi.data.SkyPlayerListData;
import com.selsarix.moviestartapi.data.SkyPlayerParameter;
import com.selsarix.moviestartapi.utils.SkyPlayerApiUtils;
import com.elraro.framework.player.SkyPlayerItem;
import com.elraro.media.IEduMediaAidlInterface;
import com.elraro.media.IMediaAidlInterface;

public class PlayerApiV2 {
    private Context mContext;
    /**
     * Static, so a connection made through any instance is seen by all of them and a disconnect
     * clears it for all; only the connection callbacks and the bind failure paths write it.
     */
    private static IMediaAidlInterface mediaApi ;
    private static IEduMediaAidlInterface mediaEduApi ;

    /**
     * Per instance and starting at 0, so the first bind attempt of each instance passes the
     * 10-second throttle even if another instance has just tried.
     */
    private long  lastBindTime ;

    private SkyPlayerApiUtils.PlayerApiConnectStateListener stateListener;
    /**
     * Set once in the constructor; every method reads it to pick mediaEduApi or mediaApi and never
     * uses the other one.
     */
    private  boolean isEdu = false;


    /**
     * Keeps the application context so the binding is not tied to a caller's activity. If another
     * instance has already connected, the static interface is reused and no bind is made;
     * otherwise the interface only arrives later in onServiceConnected, so calls made right after
     * construction find it null and do nothing.
     */
    public PlayerApiV2(Context context, SkyPlayerApiUtils.PlayerApiConnectStateListener stateListener,boolean isEdu){
        this.isEdu = isEdu ;

        this.stateListener = stateListener;
        mContext = context.getApplicationContext();

        if (isEdu) {
            checkEduBindService();
        } else {
            checkBindService();
        }
    }

    private void checkBindService() {
        Intent intent = null;
        ServiceConnection mServiceConnection;
        long curentTime = System.currentTimeMillis();
        // Rebind at most once every 10 seconds while not connected
        if (mediaApi == null && curentTime - lastBindTime > 1000 * 10) {
            // Stamped before the bind is tried, so a failed attempt also waits out the window:
            // after an attempt at t=100000 ms, a call at t=110000 skips (difference 10000 is not
            // greater than 10000) and one at t=110001 retries.
            lastBindTime = curentTime;
            intent = new Intent("selsarix.intent.movie.api");
            // The explicit package limits the intent to that one app, which Android requires for
            // bindService with an action-based intent.
            intent.setPackage("com.elraro.movieplatform");
            try {
                if(mContext == null){
                    return;
                }
                mServiceConnection = new ServiceConnection() {

                    // Runs on the main thread some time after bindService has returned; converts
                    // the binder into the proxy and reports success with an empty message.
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        mediaApi = IMediaAidlInterface.Stub.asInterface(service);
                        if (stateListener != null) {
                            stateListener.onStateChange(SkyPlayerApiUtils.PlayerApiConnectState.CONNECT_SUCCESS, "");
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        if (stateListener != null) {
                            stateListener.onStateChange(SkyPlayerApiUtils.PlayerApiConnectState.DISCONNECT, "");
                        }
                        mediaApi = null;
                    }
                };
                // A false return means the system could not find or bind the service and no
                // onServiceConnected will follow, so failure is reported here.
                if (!mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                    if (stateListener != null) {
                        stateListener.onStateChange(SkyPlayerApiUtils.PlayerApiConnectState.CONNECT_FAILED, "");
                    }
                    mediaApi = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (stateListener != null) {
                    stateListener.onStateChange(SkyPlayerApiUtils.PlayerApiConnectState.CONNECT_FAILED, "");
                }
                mediaApi = null;
            }
        }
    }

    /**
     * Follows the same steps as checkBindService with the education service's own action and
     * package, filling mediaEduApi instead of mediaApi; it shares lastBindTime with that path,
     * though an instance only ever uses one of them.
     */
    private void checkEduBindService() {
        Intent intent = null;
        ServiceConnection mServiceConnection;
        long curentTime = System.currentTimeMillis();
        // Rebind at most once every 10 seconds while not connected
        if (mediaEduApi == null && curentTime - lastBindTime > 1000 * 10) {
            lastBindTime = curentTime;
            intent = new Intent("selsarix.intent.movie.api_EDU");
            intent.setPackage("com.selsarix.educate");
            try {
                if(mContext == null){
                    return;
                }
                mServiceConnection = new ServiceConnection() {

                    public void onServiceConnected(ComponentName name, IBinder service) {
                        mediaEduApi = IEduMediaAidlInterface.Stub.asInterface(service);
                        if (stateListener != null) {
                            stateListener.onStateChange(SkyPlayerApiUtils.PlayerApiConnectState.CONNECT_SUCCESS, "");
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        if (stateListener != null) {
                            stateListener.onStateChange(SkyPlayerApiUtils.PlayerApiConnectState.DISCONNECT, "");
                        }
                        mediaEduApi = null;
                    }
                };
                // As in checkBindService, a false return means no connection callback will arrive.
                if (!mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                    if (stateListener != null) {
                        stateListener.onStateChange(SkyPlayerApiUtils.PlayerApiConnectState.CONNECT_FAILED, "");
                    }
                    mediaEduApi = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (stateListener != null) {
                    stateListener.onStateChange(SkyPlayerApiUtils.PlayerApiConnectState.CONNECT_FAILED, "");
                }
                mediaEduApi = null;
            }
        }
    }

    /**
     * Reports whether the selected interface is bound, starting a throttled bind when it is not.
     * Because the connection arrives later through onServiceConnected, the call that starts a bind
     * still returns false, so callers poll until it returns true.
     */
    public boolean initOk() {
        if(isEdu){
            if (mediaEduApi == null) {
                checkEduBindService();
            }
            if(mediaEduApi == null){
                return false;
            }
        }else{
            if (mediaApi == null) {
                checkBindService();
            }
            if(mediaApi == null){
                return false;
            }
        }

        return true;
    }

    /**
     * Like every command below: does nothing when unbound, forwards to the selected service, and
     * prints and drops a RemoteException, so the caller gets no sign that the command failed.
     */
    public void playNext() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    mediaEduApi.playNext();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    mediaApi.playNext();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The index is passed unchecked; its range is decided by the service.
     */
    public void playIndex(int index) {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    mediaEduApi.playIndex(index);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    mediaApi.playIndex(index);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void playLast() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    mediaEduApi.playLast();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    mediaApi.playLast();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The time value is passed as given; its unit is defined by the service interface.
     */
    public void seek(int time) {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    mediaEduApi.seek(time);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    mediaApi.seek(time);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void start() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    mediaEduApi.start();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    mediaApi.start();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void pause() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    mediaEduApi.pause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    mediaApi.pause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

  
  
   
    /**
     * The toggle is decided by the service, so the outcome depends on its state at call time, not
     * on anything cached here.
     */
    public void switchStartPause() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    mediaEduApi.switchStartPause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    mediaApi.switchStartPause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
  

    /**
     * Returns -1 when unbound or when the remote call fails, which callers must tell apart from a
     * real position.
     */
    public long getCurrentPosition() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    return mediaEduApi.getCurrentPosition();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    return mediaApi.getCurrentPosition();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        return -1;
    }

    /**
     * Same -1 fallback as getCurrentPosition.
     */
    public long getDuration() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    return mediaEduApi.getDuration();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    return mediaApi.getDuration();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        return -1;
    }

    /**
     * Returns 0 when unbound or on a remote failure, the same value as a width the service itself
     * reports as 0.
     */
    public int getVideoWidth() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    return mediaEduApi.getVideoWidth();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    return mediaApi.getVideoWidth();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    /**
     * Same 0 fallback as getVideoWidth.
     */
    public int getVideoHeight() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    return mediaEduApi.getVideoHeight();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    return mediaApi.getVideoHeight();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    /**
     * Sends the enum ordinal, so the constant order of SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE must
     * match the numbering the service expects; inserting or reordering constants changes the value
     * sent. When bound, a null mode throws NullPointerException, which the RemoteException handler
     * does not catch.
     */
    public void setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE displayMode) {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    mediaEduApi.setDisplayMode(displayMode.ordinal());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    mediaApi.setDisplayMode(displayMode.ordinal());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

  

    /**
     * Fetches the current item as serialized bytes and decodes them with the SkyPlayerItem byte
     * constructor. Returns null when unbound, when the remote call fails or when the service
     * returns null; exceptions from decoding sit outside the try and reach the caller.
     */
    public SkyPlayerItem getCurrentPlayerItem() {
            byte[] data = null;
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    data = mediaEduApi.getCurrentPlayerItem();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if(data != null){
                    return new SkyPlayerItem(data);
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    data = mediaApi.getCurrentPlayerItem();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if(data != null){
                    return new SkyPlayerItem(data);
                }
            }
        }
        return null;
    }

  
   
    /**
     * Returns the service's own result, with false also standing for unbound or a failed call; the
     * binding itself is left in place.
     */
    public boolean release() {

        if(isEdu){
            if(mediaEduApi != null){
                try {
                    return mediaEduApi.release();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    return mediaApi.release();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Same result rules as release.
     */
    public boolean stop() {

        if(isEdu){
            if(mediaEduApi != null){
                try {
                    return mediaEduApi.stop();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    return mediaApi.stop();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * The service's reply is turned into SkyPlayerState by valueOf, and every Exception is caught,
     * so a failure in the call or in valueOf falls back to STATE_IDLE exactly like an unbound
     * interface.
     */
    public SkyPlayerParameter.SkyPlayerState getPlayerState() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    return SkyPlayerParameter.SkyPlayerState.valueOf(mediaEduApi.getPlayerState());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    return SkyPlayerParameter.SkyPlayerState.valueOf(mediaApi.getPlayerState());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return SkyPlayerParameter.SkyPlayerState.STATE_IDLE;
    }

    /**
     * False also means unbound or a failed call, so a false result does not prove that playback
     * has stopped.
     */
    public boolean isPlaying() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    return mediaEduApi.isPlaying();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    return mediaApi.isPlaying();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Same false fallback as isPlaying.
     */
    public boolean isPlayingAD() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    return mediaEduApi.isPlayingAD();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    return mediaApi.isPlayingAD();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

  
    /**
     * Decodes the reply with the SkyPlayerListData byte constructor; because Exception is caught
     * here, the IllegalArgumentException it throws on bad or null bytes also becomes a null
     * result.
     */
    public SkyPlayerListData getPlayerResolutionList() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    return new SkyPlayerListData(mediaEduApi.getPlayerResolutionList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    return new SkyPlayerListData(mediaApi.getPlayerResolutionList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * False doubles as the unbound and failure result.
     */
    public boolean isFullScreen() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    return mediaEduApi.isFullScreen();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    return mediaApi.isFullScreen();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns an empty string rather than null when unbound or on failure, while a null from the
     * service itself is passed through.
     */
    public String getPlayModel() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    return mediaEduApi.getPlayModel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    return mediaApi.getPlayModel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Nothing here records the screen mode, so isFullScreen asks the service rather than any local
     * flag.
     */
    public void toFullScreen() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    mediaEduApi.toFullScreen();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    mediaApi.toFullScreen();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counterpart of toFullScreen, with the same silent no-op when unbound.
     */
    public void toSmallScreen() {
        if(isEdu){
            if(mediaEduApi != null){
                try {
                    mediaEduApi.toSmallScreen();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(mediaApi != null){
                try {
                    mediaApi.toSmallScreen();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
