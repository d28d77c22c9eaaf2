/*
 * Controls a music app's playback through MediaBrowserCompat and keeps a snapshot of the current
 * song. bindMediaBrowerService creates the browser for a fixed service component and starts a
 * connection; makeConnect, makeDisconnect, finishConnext and the handler share the connecting flag
 * and a 5-second timeout message so only one connect attempt runs at a time. Once connected, a
 * MediaControllerCompat built from the session token sends transport commands, and its callback
 * copies state and metadata into songData, which getSongInfo serialises to JSON. The control
 * methods need the browser to exist, so bindMediaBrowerService must run first.
 */
package com.obbetia.angel.voice.utils.music;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.obbetia.angel.voice.utils.GsonUtil;

public class PadMusicUtils {
    private static final String TAG = "PadMusicUtils";
    private Context mContext;
    private MediaControllerCompat mediaControllerCompat;
    private MediaBrowserCompat mediaBrowserCompat;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PadMusicUtils mInstance = null;
    private static final String NEXT = "Next";
    private static final String PREVIOUS = "Previous";
    private static final String SEEK = "AdjustPlaybackProgress";
    private static final String PAUSE = "Pause";
    private static final String CONTINUE = "Continue";

    private static final String SEEK_TO = "SetPlaybackProgress";
    /**
     * Last state delivered by the controller callback; getSongInfo extrapolates the current
     * position from it.
     */
    private PlaybackStateCompat playbackStateCompat;

    private static final int CONNECT_TIMEOUT_MS = 5000;
    /**
     * True from the moment makeConnect starts a connect until the browser reports success or
     * failure, the timeout fires, or makeDisconnect runs; while true, makeConnect starts no second
     * attempt.
     */
    private Boolean connecting = false;

    /**
     * Posted CONNECT_TIMEOUT_MS after a connect starts; if neither connection callback removes it
     * first, the handler tears the attempt down.
     */
    private static final int WHAT_CONNECT_TIME_OUT = 11;

    private static final int RECONNECT = 12;

    /**
     * Updated by the controller callback and read by getSongInfo; it survives reconnects, so
     * fields from an earlier track stay until replaced.
     */
    private SongData songData = new SongData();

    /**
     * Returns null until getInstance has run once.
     */
    public static PadMusicUtils getMusicIns() {
        return mInstance;
    }

    public PadMusicUtils(Context context) {
        mContext = context;
    }

    /**
     * Only the first caller's context is kept; it is used to build every controller.
     */
    public static PadMusicUtils getInstance(Context mContext) {
        if (mInstance == null) {
            Log.d(TAG, "getInstance: create");
            synchronized (PadMusicUtils.class) {
                if (mInstance == null) {
                    mInstance = new PadMusicUtils(mContext);
                }

            }
        }
        return mInstance;
    }


    /**
     * An existing browser is reused and only reconnected when down; the context argument matters
     * only on the first call, when the browser is created for the fixed music service component.
     */
    public void bindMediaBrowerService(Context context) {
        if (mediaBrowserCompat != null) {
            if (!mediaBrowserCompat.isConnected()) {
                Log.d(TAG, "bindMediaBrowerService: mediaBrowserCompat is not null, mediaBrowserCompat is disconnect");
                makeConnect();
            }
        } else {
            Log.d(TAG, "bindMediaBrowerService: mediaBrowserCompat is  null");
            mediaBrowserCompat = new MediaBrowserCompat(
                    context,
                    new ComponentName("com.obbetia.music", "com.obbetia.uamp.media.MusicService"),
                    mConnectionCallback,
                    null);
            makeConnect();
        }
    }

    /**
     * Does nothing unless currently connected, so a pending connect attempt is not cancelled here;
     * the controller object is kept and reused by the control methods.
     */
    public void unBindMediaBrowerService() {
        if (mediaBrowserCompat != null && mediaBrowserCompat.isConnected()) {
            if (mediaControllerCompat != null) {
                mediaControllerCompat.unregisterCallback(mMediaControllerCallback);
            }
            mediaBrowserCompat.disconnect();
        }
    }

    /*
     * 音乐控制
     * */
    public void doMusicControl(String action) throws RemoteException {
        Log.d(TAG, "controllerAction: " + action);

        // When disconnected, the command is dropped and only a reconnect is started; the caller
        // must repeat it once connected.
        if (mediaBrowserCompat.isConnected()) {
            if (mediaControllerCompat != null) {
                // The action string is mapped to an index first: "Pause" gives 0 and ends in
                // pause(); any string not matched stays -1 and sends nothing.
                int actionType = -1;
                switch (action) {
                    case CONTINUE:
                        actionType = 1;
                        break;
                    case PAUSE:
                        actionType = 0;
                        break;
                    case NEXT:
                        actionType = 2;
                        break;
                    case PREVIOUS:
                        actionType = 3;
                        break;
                    default:
                        break;
                }

                switch (actionType) {
                    case 0: {
                        Log.d(TAG, "doMusicControl: pause");
                        mediaControllerCompat.getTransportControls().pause();
                        break;
                    }
                    case 1: {
                        Log.d(TAG, "doMusicControl: continue");
                        mediaControllerCompat.getTransportControls().play();
                        break;
                    }
                    case 2: {
                        Log.d(TAG, "doMusicControl: next");
                        mediaControllerCompat.getTransportControls().skipToNext();
                        break;
                    }
                    case 3: {
                        Log.d(TAG, "doMusicControl: previous");
                        mediaControllerCompat.getTransportControls().skipToPrevious();
                        break;
                    }

                    default:
                        break;
                }

            } else {
                Log.d(TAG, "mediaControllerCompat is null ");

                // Reached when connected but no controller exists yet; unlike the one made in
                // onConnected, the controller built here is not registered with
                // mMediaControllerCallback.
                MediaSessionCompat.Token token = mediaBrowserCompat.getSessionToken();
                mediaControllerCompat = new MediaControllerCompat(mContext, token);

                int actionType = -1;
                switch (action) {
                    case CONTINUE:
                        actionType = 1;
                        break;
                    case PAUSE:
                        actionType = 0;
                        break;
                    case NEXT:
                        actionType = 2;
                        break;
                    case PREVIOUS:
                        actionType = 3;
                        break;
                    default:
                        break;
                }

                switch (actionType) {
                    case 0: {
                        Log.d(TAG, "doMusicControl: pause");
                        mediaControllerCompat.getTransportControls().pause();
                        break;
                    }
                    case 1: {
                        Log.d(TAG, "doMusicControl: continue");
                        mediaControllerCompat.getTransportControls().play();
                        break;
                    }
                    case 2: {
                        Log.d(TAG, "doMusicControl: next");
                        mediaControllerCompat.getTransportControls().skipToNext();
                        break;
                    }
                    case 3: {
                        Log.d(TAG, "doMusicControl: previous");
                        mediaControllerCompat.getTransportControls().skipToPrevious();
                        break;
                    }

                    default:
                        break;
                }

            }
        } else {
            makeConnect();
        }
    }


    /*
     * 跳转控制
     * */

    public void seekMusicTo(String actionType, long time) throws RemoteException {
        Log.d(TAG, "seekMusicTo: " + actionType);

        // Same connection handling as doMusicControl. time is in seconds while positions are in
        // milliseconds, hence the factor 1000.
        if (mediaBrowserCompat.isConnected()) {
            if (mediaControllerCompat != null) {
                int actionIndex = -1;
                switch (actionType) {
                    case SEEK_TO:
                        actionIndex = 0;
                        break;
                    case SEEK:
                        actionIndex = 1;
                        break;
                    default:
                        break;
                }

                switch (actionIndex) {
                    case 0: {
                        Log.d(TAG, "doMusicControl: setPlaybackProgress: " + time);


                        // Absolute seek: SetPlaybackProgress with time 30 seeks to 30000 ms.
                        mediaControllerCompat.getTransportControls().seekTo(time * 1000);
                        break;
                    }
                    case 1: {
                        Log.d(TAG, "doMusicControl: AdjustPlaybackProgress: " + time);
                        // The position is advanced by the time elapsed since the last state
                        // update, as in getSongInfo.
                        long currentTime = currentPosition(mediaControllerCompat.getPlaybackState());
                        Log.d(TAG, "currentTime: " + currentTime);
                        // Relative seek: with an estimated position of 65000 ms and time -10 the
                        // target is 55000 ms.
                        mediaControllerCompat.getTransportControls().seekTo(currentTime + time * 1000);
                        break;
                    }
                    default:
                        break;
                }

            } else {
                Log.d(TAG, "mediaControllerCompat is null ");

                MediaSessionCompat.Token token = mediaBrowserCompat.getSessionToken();
                mediaControllerCompat = new MediaControllerCompat(mContext, token);

                int actionIndex = -1;
                switch (actionType) {
                    case SEEK_TO:
                        actionIndex = 0;
                        break;
                    case SEEK:
                        actionIndex = 1;
                        break;
                    default:
                        break;
                }

                switch (actionIndex) {
                    case 0: {
                        Log.d(TAG, "doMusicControl: setPlaybackProgress: " + time);
                        mediaControllerCompat.getTransportControls().seekTo(time * 1000);
                        break;
                    }
                    case 1: {
                        Log.d(TAG, "doMusicControl: AdjustPlaybackProgress: " + time);
                        long currentTime = currentPosition(mediaControllerCompat.getPlaybackState());
                        Log.d(TAG, "currentTime: " + currentTime);
                        mediaControllerCompat.getTransportControls().seekTo(currentTime + time * 1000);
                        break;
                    }
                    default:
                        break;
                }

            }
        } else {
            makeConnect();
        }
    }

    /*
     *
     * 根据返回码判断音乐是否在播放
     * */
    public long getMusicState() throws RemoteException {

        // Returns the raw PlaybackStateCompat state code, e.g. STATE_PLAYING (3) or STATE_PAUSED
        // (2), widened to long.
        if (mediaBrowserCompat.isConnected()) {
            if (mediaControllerCompat != null) {
                PlaybackStateCompat playbackStateCompat = mediaControllerCompat.getPlaybackState();
                Log.d(TAG, "getMusicState: " + playbackStateCompat.getState());
                return playbackStateCompat.getState();

            } else {
                Log.d(TAG, "mediaControllerCompat is null ");

                MediaSessionCompat.Token token = mediaBrowserCompat.getSessionToken();
                mediaControllerCompat = new MediaControllerCompat(mContext, token);
                PlaybackStateCompat playbackStateCompat = mediaControllerCompat.getPlaybackState();
                Log.d(TAG, "getMusicState: " + playbackStateCompat.getState());

                return playbackStateCompat.getState();
            }
        } else {
            // While disconnected it starts a reconnect and reports 0, the same value as
            // STATE_NONE.
            makeConnect();
            return 0;
        }

    }


    /**
     * 回调接口，获取播放器的信息 ，主要是 播放状态和播放器播放的歌曲都信息
     */
    final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        // A failed attempt clears the connecting flag and timeout so a later makeConnect may try
        // again; nothing here retries by itself.
        @Override
        public void onConnectionFailed() {
            super.onConnectionFailed();
            finishConnext();
            Log.d(TAG, "onConnectionFailed: ");
        }

        // Success builds a controller from the new session token and registers
        // mMediaControllerCallback, which from then on fills playbackStateCompat and songData.
        @Override
        public void onConnected() {
            super.onConnected();
            finishConnext();
            Log.d(TAG, "onConnected: ");

            try {
                MediaSessionCompat.Token token = mediaBrowserCompat.getSessionToken();
                mediaControllerCompat = new MediaControllerCompat(mContext, token);
                mediaControllerCompat.registerCallback(mMediaControllerCallback);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // On suspension the callback is detached and the browser disconnected, leaving
        // reconnection to the next call that needs the connection.
        @Override
        public void onConnectionSuspended() {
            super.onConnectionSuspended();


            try {
                finishConnext();

                if(mediaControllerCompat != null){
                    mediaControllerCompat.unregisterCallback(mMediaControllerCallback);
                }
                Log.d(TAG, "onConnectionSuspended: ");

                makeDisconnect();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Forwards state and metadata changes into the shared snapshot used by getSongInfo.
     */
    final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            Log.d(TAG, "onPlaybackStateChanged: ");
            updatePlaybackState(state);
        }


        /**
         * 播放的歌曲发生变化时,更新歌曲信息
         *
         * @param metadata
         */
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            Log.d(TAG, "onMetadataChanged: ");
            updateSongInfo(metadata);
        }

    };


    /**
     * A null state is ignored and the previous one kept. Buffering, none, paused and stopped count
     * as not playing; other states, such as error, leave the playing flag as it was.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }

        playbackStateCompat = state;

        if (songData == null) {
            return;
        }


        switch (state.getState()) {
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
                songData.setPlaying(false);

                break;
            case PlaybackStateCompat.STATE_PLAYING:
                songData.setPlaying(true);
                break;
            default:
                break;
        }
    }


    /**
     * A new track resets the elapsed time to 0. The string keys are the standard metadata keys for
     * artist, title and duration, and a duration of -1 is stored as 0. The image URL is only
     * overwritten when the new metadata carries an icon, so a track without one keeps the previous
     * image.
     */
    private void updateSongInfo(MediaMetadataCompat metadata) {
        try {

            if (metadata == null || songData == null) {
                return;
            }

            songData.setCurrentTime(0);
            songData.setArtist(metadata.getString("android.media.metadata.ARTIST"));
            songData.setSongName(metadata.getString("android.media.metadata.TITLE"));
            if (metadata.getDescription().getIconUri() != null) {
                songData.setImgurl(metadata.getDescription().getIconUri().toString());
            }

            if (metadata.getLong("android.media.metadata.DURATION") == -1) {
                songData.setDuringTime(0);
            } else {
                songData.setDuringTime(metadata.getLong("android.media.metadata.DURATION"));
            }

            Log.d(TAG, "updateSongInfo: " + songData.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns songData as JSON, or an empty string if an exception occurs. The elapsed time is
     * only refreshed when a playback state has been received; otherwise songData keeps what
     * updateSongInfo last set.
     */
    public String getSongInfo() {
        try {
            long currentTime = 0;
            if (playbackStateCompat != null) {
                currentTime = playbackStateCompat.getPosition();
                if (playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    // In this case the last playback state was at some time in the past, so we need to add the time that has passed
                    // since then.
                    long timeDiff = SystemClock.elapsedRealtime() - playbackStateCompat.getLastPositionUpdateTime();
                    // Example: position 10000 ms, last update 2000 ms ago and speed 1.0 give 12000
                    // ms.
                    currentTime += (int) timeDiff * playbackStateCompat.getPlaybackSpeed();
                }

                songData.setCurrentTime(currentTime);
            }
            String musicData = GsonUtil.getGson().toJson(songData);

            Log.d(TAG, "getSongInfo: musicData " + musicData);
            return musicData;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only issues connect(); the outcome arrives later through mConnectionCallback.
     */
    private void ConnectService() {
        Log.d(TAG, "ConnectService: ");
        try {
            if (mediaBrowserCompat != null) {
                mediaBrowserCompat.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this instance, which must have one. The timeout message ends a hung attempt through
     * makeDisconnect.
     */
    private Handler mhandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WHAT_CONNECT_TIME_OUT:
                    makeDisconnect();
                    break;
                case RECONNECT:
                    makeConnect();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The timeout is armed first, then the browser is disconnected so connect() starts from the
     * disconnected state MediaBrowserCompat requires, and only then is the flag set; setting it
     * before makeDisconnect would let that call clear it again.
     */
    private void makeConnect() {

        if (!mediaBrowserCompat.isConnected() && !connecting) {
            mhandle.removeMessages(WHAT_CONNECT_TIME_OUT);
            mhandle.sendEmptyMessageDelayed(WHAT_CONNECT_TIME_OUT,
                    CONNECT_TIMEOUT_MS);
            makeDisconnect();
            connecting = true;
            try {
                ConnectService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Always calls disconnect(); the return value only tells whether a connection or an attempt
     * was active, in which case the connecting flag is cleared.
     */
    private boolean makeDisconnect() {
        Log.d(TAG, "makeDisconnect: " + connecting);
        if (mediaBrowserCompat.isConnected() || connecting) {
            Log.d(TAG, "makeDisconnect: noDisconnect");
            connecting = false;
            try {
                if (mediaBrowserCompat != null) {
                    mediaBrowserCompat.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            Log.d(TAG, "makeDisconnect: isDisconnect");
            try {
                if (mediaBrowserCompat != null) {
                    mediaBrowserCompat.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }


    /**
     * Called from both connection outcomes so the pending timeout cannot later disconnect a
     * settled connection.
     */
    private void finishConnext() {
        connecting = false;
        mhandle.removeMessages(WHAT_CONNECT_TIME_OUT);
    }

    /**
     * Estimates the position now: while playing, the time since the last update times the speed is
     * added, e.g. 1000 ms at speed 1.5 adds 1500 ms; in any other state the stored position is
     * returned.
     */
    private long currentPosition(PlaybackStateCompat state) {
        long position = state.getPosition();
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            long timeDiff = SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime();
            position += (long) (timeDiff * state.getPlaybackSpeed());
        }
        return position;
    }

}
