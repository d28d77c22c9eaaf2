/*
 * Drives the IQIYI app through the platform media session framework on Android 5.0 and later. Each
 * command method first calls getMediaController, which scans the active sessions for one owned by
 * the IQIYI package and returns its transport controls. It then issues the matching standard
 * transport command or a custom action with a Bundle of extras. When no session is found, the
 * command does nothing and only a log line records it.
 */
package com.obbetia.angel.voice.utils.control.tv.impl.iqiyi;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.obbetia.angel.voice.utils.control.tv.MoviesControlResult;
import com.obbetia.angel.voice.utils.control.tv.impl.TvMoviesBrandType;

import java.util.List;

/**
 * IQiYiMoviesControlApi21Impl
 * {@link IQiYiMoviesControlApi21Impl}
 *
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class IQiYiMoviesControlApi21Impl implements IQiYiMoviesControlInterface {
    private static final String TAG = "IQiYiMoviesControl";

    /**
     * Sessions are matched against this exact, case-sensitive package name.
     */
    private static final String IQIYI_VIDEO_PACKAGE_NAME = TvMoviesBrandType.IQIYI.getPackageName();

    // 爱奇艺 MediaSession 自定义的屏幕模式动作及参数
    private static final String IQIYI_SCREEN_MODE = "com.gala.video.mediasession.custom.action.SCREEN_MODE";
    private static final String IQIYI_SCREEN_MODE_EXTRA = "mode";
    private static final String IQIYI_SCREEN_MODE_EXTRA_VALUE_FULLSCREEN = "FULLSCREEN";
    private static final String IQIYI_SCREEN_MODE_EXTRA_VALUE_WINDOWED = "WINDOWED";

    @NonNull
    private final Context context;
    private final ComponentName notificationListener;

    IQiYiMoviesControlApi21Impl(@NonNull Context context) {
        this.context = context;
        this.notificationListener = new ComponentName(context, TvMoviesBrandType.IQIYI.getTopActivityName());
    }

    @Override
    public void play() {
        // Every command repeats this pattern of a fresh lookup followed by a null check, so state
        // from an earlier call is never reused.
        MediaController.TransportControls controller = getMediaController();
        if (null != controller) {
            controller.play();
        }
    }

    @Override
    public void pausePlay() {
        MediaController.TransportControls controller = getMediaController();
        if (null != controller) {
            controller.pause();
        }
    }

    @Override
    public void resumePlay() {
        // Resume reuses the play transport command, which the platform also uses to continue a
        // paused session.
        play();
    }

    @Override
    public void quitPlay() {
        MediaController.TransportControls controller = getMediaController();
        if (null != controller) {
            controller.stop();
        }
    }


    @Override
    public void fastForward(long skipTime) {
        // PS: 爱奇艺影视控制没有快进时间设置
        MediaController.TransportControls controller = getMediaController();
        if (null != controller) {
            controller.fastForward();
        }
    }

    @Override
    public void fastBackward(long backBackTime) {
        // PS: 爱奇艺影视控制没有快退时间设置
        MediaController.TransportControls controller = getMediaController();
        if (null != controller) {
            controller.rewind();
        }
    }

    @Override
    public void playEpisodes(int videoIndex) {
        MediaController.TransportControls controller = getMediaController();
        if (null != controller) {
            Bundle bundle = new Bundle();
            // The index is sent as received, with no shift between one-based and zero-based
            // counting.
            bundle.putInt("index", videoIndex);
            controller.sendCustomAction("com.gala.video.mediasession.custom.action.SELECT_EPISODE", bundle);
        }
    }

    @Override
    public void playLastEpisodes() {
        MediaController.TransportControls controller = getMediaController();
        if (null != controller) {
            controller.skipToPrevious();
        }
    }

    @Override
    public void playNextEpisodes() {
        MediaController.TransportControls controller = getMediaController();
        if (null != controller) {
            controller.skipToNext();
        }
    }

    @Override
    public void seek(long seekTime) {
        MediaController.TransportControls controller = getMediaController();
        if (null != controller) {
            // seekTo takes an absolute position in milliseconds; IQiYiMoviesControlCompat hands
            // over the value after its secondsConvertToMillis step.
            controller.seekTo(seekTime);
        }
    }

    @Override
    public void fullScreen() {
        MediaController.TransportControls controller = getMediaController();
        if (null != controller) {
            Bundle bundle = new Bundle();
            // Full screen and exit full screen send the same custom action and differ only in the
            // mode extra value.
            bundle.putString(IQIYI_SCREEN_MODE_EXTRA, IQIYI_SCREEN_MODE_EXTRA_VALUE_FULLSCREEN);
            controller.sendCustomAction(IQIYI_SCREEN_MODE, bundle);
        }
    }

    @Override
    public void exitFullScreen() {
        MediaController.TransportControls controller = getMediaController();
        if (null != controller) {
            Bundle bundle = new Bundle();
            bundle.putString(IQIYI_SCREEN_MODE_EXTRA, IQIYI_SCREEN_MODE_EXTRA_VALUE_WINDOWED);
            controller.sendCustomAction(IQIYI_SCREEN_MODE, bundle);
        }
    }

    @Nullable
    private MediaController.TransportControls getMediaController() {
        MediaSessionManager mediaSessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (null == mediaSessionManager) {
            Log.e(TAG, "getMediaController: MediaSessionManager is empty.");
            return null;
        }

        // With a null listener component the platform returns the list only to callers holding
        // MEDIA_CONTENT_CONTROL; otherwise it throws SecurityException, which propagates to the
        // caller.
        List<MediaController> controllers = mediaSessionManager.getActiveSessions(null);
        if (controllers.isEmpty()) {
            Log.e(TAG, "getMediaController: controllers is empty");
            return null;
        }

        // The first active session owned by the IQIYI package wins; sessions of other apps are
        // skipped.
        for (MediaController controller : controllers) {
            CharSequence name = controller.getPackageName();
            if (IQIYI_VIDEO_PACKAGE_NAME.equals(name)) {
                return controller.getTransportControls();
            }
        }

        Log.e(TAG, "getMediaController: not find IQIYI MediaController");
        return null;
    }

    /**
     * The result does not depend on whether a session was found, so a missed lookup shows only in
     * the log.
     */
    @Override
    @NonNull
    public MoviesControlResult getControlResult() {
        // PS: 姑且认为每一次调用都认为是控制成功的
        return MoviesControlResult.SUCCESS;
    }
}
