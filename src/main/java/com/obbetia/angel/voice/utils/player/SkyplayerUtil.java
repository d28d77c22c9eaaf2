/*
 * Drives an external video player through one of two player API clients, picked again on every
 * call. The edu client is used when it exists and the educate package is the foreground app;
 * otherwise the general client is used. A lazily built singleton creates the general client, which
 * reconnects on disconnect, and may schedule creation of the edu client. Each control or query
 * runs by reflection on one worker thread while the caller waits at most one second. A slow or
 * failing player therefore yields null, which the public getters turn into 0, -1 or false.
 */
package com.obbetia.angel.voice.utils.player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.util.Log;

import com.selsarix.moviestartapi.SkyEduPlayerApi;
import com.selsarix.moviestartapi.SkyPlayerApi;
import com.selsarix.moviestartapi.utils.SkyPlayerApiUtils;
import com.obbetia.angel.voice.app.VoiceApplication;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.ThirdAppCmdUtils;
import com.elraro.framework.player.SkyPlayerItem;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SkyplayerUtil {

    private static final String TAG = SkyplayerUtil.class.getSimpleName();

    /**
     * volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    private static volatile SkyplayerUtil mInstance;

    /**
     * Static so the connect-state listener and the reflection code can reach it. The listener
     * returns early if a state change arrives before this field is assigned.
     */
    private static SkyPlayerApi skyPlayerApi;

    /**
     * Created at most once, by initEduplayerApi. It stays null when the educate package is absent
     * or the version check rules it out, so every call routes to skyPlayerApi.
     */
    private static SkyEduPlayerApi skyEduPlayerApi;

    /**
     * Set only by initSkyplayerApi, after the singleton exists; valueConvertParameter passes it to
     * the foreground check.
     */
    public static Context mContext;

    /**
     * The single worker runs player calls one at a time in submission order, so a slow call delays
     * every call queued after it.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();

    private SkyplayerUtil(Context context) {
        skyPlayerApi = new SkyPlayerApi(
                context, VoiceApplication.getInstance().getDefaultIpcListener(),
                 new SkyPlayerApiUtils.PlayerApiConnectStateListener() {
                @Override
                public void onStateChange(SkyPlayerApiUtils.PlayerApiConnectState state, String s) {
                    Log.d(TAG, "onStateChange: state " + state + " s " + s);
                    if (skyPlayerApi == null) {
                        return;
                    }
                    if (state == SkyPlayerApiUtils.PlayerApiConnectState.DISCONNECT) {
                        Log.d(TAG, "onStateChange: reConnect ");
                        // Only DISCONNECT triggers a reconnect; every other state is just logged.
                        skyPlayerApi.reConnect(context);
                    }
                }
            });
        // init true selects the delayed, version-below-threshold branch of startEduplayer.
        startEduplayer(context, true);
    }

    public static void initSkyplayerApi(Context context) {
        try {
            getInstance(context);
            // getInstance swallows its own construction errors, so mContext is assigned even when
            // no instance was built.
            mContext = context;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the educate package is installed. With init true, the edu client is
     * created 20 seconds later, but only when the version check fails (version below 70500000 or
     * unreadable). With init false, it is created at once, but only when the check passes.
     */
    public static void startEduplayer(Context context, boolean init) {
        Log.d(TAG, "startEduplayer: init " + init);
        if (SysUtils.checkPkgExist(context, "com.selsarix.educate")) {
            if (init) {
                if (!isEducateCorrectVersion(context)) {
                    // The no-argument Handler binds to the calling thread's Looper, so this branch
                    // needs a thread that has one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initEduplayerApi(context);
                        }
                    }, 20 * 1000);
                }
            } else {
                if (isEducateCorrectVersion(context)) {
                    initEduplayerApi(context);
                }
            }
        }
    }

    // 初始化 eduplayer skyEduPlayerApi
    private static void initEduplayerApi(Context context) {
        Log.d(TAG, "initEduplayerApi: ");
        // Repeat calls do nothing once the edu client exists.
        if (skyEduPlayerApi == null) {
            skyEduPlayerApi = new SkyEduPlayerApi(
                    context, VoiceApplication.getInstance().getDefaultIpcListener(),
                    new SkyPlayerApiUtils.PlayerApiConnectStateListener() {
                        @Override
                        public void onStateChange(SkyPlayerApiUtils.PlayerApiConnectState state, String s) {
                            Log.d(TAG, "SkyEduPlayerApi onStateChange: state " + state + " s " + s);
                            if (skyEduPlayerApi == null) {
                                return;
                            }
                            // For the edu client, a disconnect is only logged; no reconnect is
                            // attempted here.
                            if (state == SkyPlayerApiUtils.PlayerApiConnectState.DISCONNECT) {
                                Log.d(TAG, "SkyEduPlayerApi onStateChange: reConnect ");
                            }
                        }
                    });
        }
    }

    /**
     * The context matters only on first creation; later calls ignore it. If the constructor
     * throws, the error is printed and null is returned, so a later call tries creation again.
     */
    public static SkyplayerUtil getInstance(Context context) {
        try {
            if (mInstance == null) {
                Log.d(TAG, "getInstance: create");
                synchronized (SkyplayerUtil.class) {
                    if (mInstance == null) {
                        mInstance = new SkyplayerUtil(context);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mInstance;
    }

    // 下一集
    public void playNext() {
        Log.d(TAG, "playNext: ");
        // The result of playNext is discarded; the caller only waits up to one second for it to
        // finish.
        completeOnTimeoutSimplify(executorService.submit(() -> {
            valueConvertParameter("playNext");
        }));

    }

    // 上一集
    public void playLast() {
        Log.d(TAG, "playLast");
        completeOnTimeoutSimplify(executorService.submit(() -> {
            valueConvertParameter("playLast");
        }));

    }

    // 第几集
    public void play(final int index) {
        Log.d(TAG, "play: index " + index);
        completeOnTimeoutSimplify(executorService.submit(() -> {
            // int.class selects the playIndex overload that takes one int, and index is autoboxed
            // for the reflective invoke.
            valueConvertParameter("playIndex", int.class, index);
        }));

    }

    public void seek(boolean isUp) {
        Log.d(TAG, "seek: increase " + isUp);
        completeOnTimeoutSimplify(executorService.submit(() -> {
            // 已在单线程执行器中，直接查询，避免再次提交任务等待自身
            int currentPosition = (int) valueConvertParameter("getCurrentPosition");
            // If either query returns null, unboxing throws inside the task; the wrapper catches
            // that and no seek happens.
            int duration = (int) valueConvertParameter("getDuration");
            // Each step is one percent of the duration, clamped to [0, duration]. For example,
            // with duration 120000 and position 119500 going up, change 1200 would pass the end,
            // so it shrinks to 500 and the seek lands on 120000.
            int change = duration / 100;
            if (isUp) {
                if (currentPosition + change > duration) {
                    change = duration - currentPosition;
                }
                valueConvertParameter("seek", int.class, currentPosition + change);
            } else {
                if (currentPosition - change < 0) {
                    change = currentPosition;
                }
                valueConvertParameter("seek", int.class, currentPosition - change);
            }
        }));
    }

    // 播放到指定位置
    public void seekTo(final int pos) {
        Log.d(TAG, "seekTo: pos  " + pos);
        completeOnTimeoutSimplify(executorService.submit(() -> {
            int temp = (int) valueConvertParameter("getDuration");
            // A target outside [0, duration] is dropped without notice.
            if (pos >= 0 && pos <= temp) {
                valueConvertParameter("seek", int.class, pos);
            }
        }));

    }

    // 播放暂停
    public void pause() {
        Log.d(TAG, "pause: ");
        completeOnTimeoutSimplify(executorService.submit(() -> {
            valueConvertParameter("pause");
        }));

    }

    // 播放开始
    public void start() {
        Log.d(TAG, "start: ");
        completeOnTimeoutSimplify(executorService.submit(() -> {
            valueConvertParameter("start");
        }));

    }

    // 播放停止
    public void stop() {
        Log.d(TAG, "stop: ");
        completeOnTimeoutSimplify(executorService.submit(() -> {
                // stop and release run in one task, so no other queued call can run between them.
                valueConvertParameter("stop");
                valueConvertParameter("release");
        }));
    }

    public int getCurrentPosition() {
        Log.d(TAG, "getCurrentPosition: ");
        // A timeout or failure arrives as null and is reported as 0, the same value as a real
        // position of zero.
        Integer position = completeOnTimeoutSimplify(executorService.submit(() -> {
            return (int) valueConvertParameter("getCurrentPosition");
        }));
        return position == null ? 0 : position;
    }

    public int getDuration() {
        Log.d(TAG, "getDuration: ");
        Integer duration = completeOnTimeoutSimplify(executorService.submit(() -> {
            return (int) valueConvertParameter("getDuration");
        }));
        return duration == null ? 0 : duration;
    }

    public int getCurrentSeries() {
        Log.d(TAG, "getCurrentSeries: ");
        // -1 covers both "no current item" and a timeout or failure; callers cannot tell these
        // apart.
        Integer series = completeOnTimeoutSimplify(executorService.submit(() -> {
            int v = -1;
            SkyPlayerItem temp = (SkyPlayerItem) valueConvertParameter("getCurrentPlayerItem");
            if (temp != null) {
                v = temp.index;
            }
            return v;
        }));
        return series == null ? -1 : series;
    }

    public SkyPlayerItem getPlayInfo() {
        Log.d(TAG, "getPlayInfo: ");
        // Unlike the other getters, this returns null both when nothing is playing and when the
        // call fails or times out.
        return completeOnTimeoutSimplify(executorService.submit(() -> {
            return (SkyPlayerItem) valueConvertParameter("getCurrentPlayerItem");
        }));
    }

    public int getTotalSeries() {
        Log.d(TAG, "getTotalSeries: ");
        Integer total = completeOnTimeoutSimplify(executorService.submit(() -> {
            int v = -1;
            SkyPlayerItem temp = (SkyPlayerItem) valueConvertParameter("getCurrentPlayerItem");
            if (temp != null) {
                v = temp.total;
            }
            return v;
        }));
        return total == null ? -1 : total;
    }


    public boolean isPlayingAD() {
        Log.d(TAG, "isPlayingAD: ");
        Boolean playingAD = completeOnTimeoutSimplify(executorService.submit(() -> {
            // A null result fails the boolean cast inside the task and ends up reported as false.
            return (boolean) valueConvertParameter("isPlayingAD");
        }));
        return playingAD != null && playingAD;
    }

    public boolean isPlaying() {
        Log.d(TAG, "isPlaying: ");
        Boolean playing = completeOnTimeoutSimplify(executorService.submit(() -> {
            return (boolean) valueConvertParameter("isPlaying");
        }));
        return playing != null && playing;
    }

    public boolean isFullScreen() {
        Log.d(TAG, "isFullScreen: ");
        Boolean fullScreen = completeOnTimeoutSimplify(executorService.submit(() -> {
            return (boolean) valueConvertParameter("isFullScreen");
        }));
        return fullScreen != null && fullScreen;
    }

    // 播放界面全屏
    public void toFullScreen() {
        Log.d(TAG, ": toFullScreen");
        completeOnTimeoutSimplify(executorService.submit(() -> {
            valueConvertParameter("toFullScreen");
        }));
    }

    // 播放界面小屏
    public void toSmallScreen() {
        Log.d(TAG, ": toSmallScreen");
        completeOnTimeoutSimplify(executorService.submit(() -> {
            valueConvertParameter("toSmallScreen");
        }));
    }

    /**
     * Every public call uses this fixed one-second limit.
     */
    private <T> T completeOnTimeoutSimplify(Future<T> task) {
        return completeOnTimeout(task, 1, TimeUnit.SECONDS);
    }

    private <T> T completeOnTimeout(Future<T> task, long timeout, TimeUnit unit) {
        T value = null;
        try {
            // Blocks the calling thread until the timeout. An exception thrown inside the task
            // arrives wrapped and lands in the generic catch.
            value = task.get(timeout, unit);
            Log.d(TAG, "future.get: " + value);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.d(TAG, "InterruptedException: ");
        } catch (TimeoutException e) {
            e.printStackTrace();
            Log.d(TAG, "TimeoutException: ");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Exception: ");
        } finally {
            // An unfinished task is cancelled with interruption: a queued one never runs, and a
            // running one has its worker thread interrupted.
            if (task != null && !task.isDone()) {
                task.cancel(true);
                Log.d(TAG, "completeOnTimeout: cancel");
            }
        }
        return value;
    }

    /**
     * A null type and value select a lookup of the no-argument method.
     */
    public <V> V valueConvertParameter(String methodName) {
        return valueConvertParameter(methodName, null, null);
    }

    /**
     * Finds a method by name and parameter type among those declared on the chosen client's own
     * class, so inherited methods are not found, and then invokes it. A null value picks the
     * no-argument invoke even if a type is given. Any lookup, access or invocation error is
     * printed and yields null. The unchecked cast to V only fails where the caller uses the
     * result.
     */
    public <V> V valueConvertParameter(String methodName, Class<?> parameterType, Object value) {
        V v1 = null;
        try {
            if (skyEduPlayerApi != null && SysUtils.isForegroundApp(mContext, "com.selsarix.educate")) {
                Method method = parameterType == null ? skyEduPlayerApi.getClass().getDeclaredMethod(methodName)
                        : skyEduPlayerApi.getClass().getDeclaredMethod(methodName, parameterType);
                Log.d(TAG, "convertApi: skyEduPlayerApi " + method.getName());
                // Lets non-public client methods be invoked as well.
                method.setAccessible(true);
                v1 = value == null ? (V) method.invoke(skyEduPlayerApi) : (V) method.invoke(skyEduPlayerApi, value);
            } else if (skyPlayerApi != null) {
                Method method = parameterType == null ? skyPlayerApi.getClass().getDeclaredMethod(methodName)
                        : skyPlayerApi.getClass().getDeclaredMethod(methodName, parameterType);
                Log.d(TAG, "convertApi: skyPlayerApi " + method.getName());
                method.setAccessible(true);
                v1 = value == null ? (V) method.invoke(skyPlayerApi) : (V) method.invoke(skyPlayerApi, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "valueConvertParameter: return v1 " + v1);
        return v1;
    }

    /**
     * True only when package info is found and its versionCode is at least 70500000. A missing
     * package or any exception gives false.
     */
    public static boolean isEducateCorrectVersion(Context context) {
        try {
            int versionCode = 0;
            PackageInfo packageInfo = ThirdAppCmdUtils.getAppInfo(context, "com.selsarix.educate");
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                boolean result = versionCode >= 70500000;
                Log.d(TAG, "isEducateCorrectVersion: " + result);
                return result;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
