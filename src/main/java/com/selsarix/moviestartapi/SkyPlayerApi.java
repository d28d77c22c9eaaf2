/*
 * Wraps one PlayerApiV1 connection for the standard player and forwards playback, seek,
 * display-mode, source and screen-size calls to it, mirroring SkyEduPlayerApi. Each forwarding
 * method first checks playerApi for null, so after destroy() calls are dropped and getters return
 * 0, false, null or an empty string. The connection uses the three-argument PlayerApiV1
 * constructor. startDetailInfo and startVideo fire implicit intents whose action lacks the
 * education suffix, and startPlayer hands a one-item serialized playlist to the player activity of
 * the non-education package.
 */
package com.selsarix.moviestartapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selsarix.moviestartapi.data.SkyPlayerListData;
import com.selsarix.moviestartapi.data.SkyPlayerParameter;
import com.selsarix.moviestartapi.main.PlayerApiV1;
import com.selsarix.moviestartapi.utils.SkyPlayerApiUtils;
import com.selsarix.moviestartapi.utils.SkyPlayerUtils;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.framework.player.SkyPlayerItem;
import com.elraro.media.api.SkyMediaApiParam;
import com.elraro.media.base.SkyMediaItem;

public class SkyPlayerApi {
    public static final String TAG = "SkyPlayerApi";
    /**
     * Kept only for the private startPlayer launch; the other launchers take their own context.
     */
    private Context mContext;
    /**
     * Package-private and nulled by destroy(); every forwarding method checks it before use.
     */
    PlayerApiV1 playerApi;

    public SkyPlayerApi(Context context, SkyApplication.SkyCmdConnectorListener skyCmdConnectorListener, SkyPlayerApiUtils.PlayerApiConnectStateListener onConnectStateListener) {
        mContext = context;
        // Connects immediately with the three-argument constructor, unlike the education wrapper,
        // which passes an extra true.
        playerApi = new PlayerApiV1(context, skyCmdConnectorListener, onConnectStateListener);
    }

    public SkyPlayerApi(Context context, SkyPlayerApiUtils.PlayerApiConnectStateListener onConnectStateListener) {
        // The null command-connector listener is handed on to PlayerApiV1 unchanged.
        this(context, null, onConnectStateListener);
    }

    public void reConnect(Context context) {
        // A destroyed wrapper cannot be revived here, because destroy() leaves this field null.
        if (playerApi != null) {
            playerApi.reConnect();
        }
    }

    public void destroy() {
        if (playerApi != null) {
            // Clearing the field after destroying makes repeat calls harmless and turns every
            // later call into a no-op or default.
            playerApi.destroy();
            playerApi = null;
        }
    }

    public void playNext() {
        // Null guard shared by all forwarding methods: nothing happens after destroy().
        if (playerApi != null) {
            playerApi.playNext();
        }
    }

    public void playIndex(int index) {
        if (playerApi != null) {
            playerApi.playIndex(index);
        }
    }

    public void playLast() {
        if (playerApi != null) {
            playerApi.playLast();
        }
    }

    public void seek(int progress) {
        if (playerApi != null) {
            playerApi.seek(progress);
        }
    }

    public void start() {
        if (playerApi != null) {
            playerApi.start();
        }
    }

    public void pause() {
        if (playerApi != null) {
            playerApi.pause();
        }
    }

    public void switchStartPause() {
        if (playerApi != null) {
            playerApi.switchStartPause();
        }
    }

    public int getCurrentPosition() {
        if (playerApi != null) {
            return playerApi.getCurrentPosition();
        }
        // Also the value for a real position of zero, so it does not show whether the wrapper was
        // destroyed.
        return 0;
    }

    public int getDuration() {
        if (playerApi != null) {
            return playerApi.getDuration();
        }
        return 0;
    }

    /**
     * @return int
     * @Description Get video's width
     */
    public int getVideoWidth() {
        if (playerApi != null) {
            return playerApi.getVideoWidth();
        }
        return 0;
    }

    /**
     * @return int
     * @Description Get video's height
     */
    public int getVideoHeight() {
        if (playerApi != null) {
            return playerApi.getVideoHeight();
        }
        return 0;
    }

    /**
     * 设置画面比例
     *
     * @Title: setDisplayMode
     */
    public void setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE displayMode) {
        if (playerApi != null) {
            playerApi.setDisplayMode(displayMode);
        }
    }

    public SkyPlayerListData getDisplayModeList() {
        if (playerApi != null) {
            return playerApi.getDisplayModeList();
        }
        // Null rather than an empty list after destroy(); callers must check before use.
        return null;
    }

    /**
     * @Description 获取当前播放项
     */
    public SkyPlayerItem getCurrentPlayerItem() {
        if (playerApi != null) {
            return playerApi.getCurrentPlayerItem();
        }
        return null;
    }

    /**
     * @Description 获取播放模式列表
     */
    public SkyPlayerListData getPlayModeList() {
        if (playerApi != null) {
            return playerApi.getPlayModeList();
        }
        return null;
    }

    /**
     * @return void
     * @Description 设置播放模式
     */
    public void setCurrentPlayMode(SkyPlayerUtils.SkyPlayMode mode) {
        if (playerApi != null) {
            playerApi.setCurrentPlayMode(mode);
        }
    }

    public boolean release() {
        if (playerApi != null) {
            return playerApi.release();
        }
        return false;
    }

    public boolean stop() {
        if (playerApi != null) {
            return playerApi.stop();
        }
        return false;
    }

    /**
     * @Description 获取状态
     */
    public SkyPlayerParameter.SkyPlayerState getPlayerState() {
        if (playerApi != null) {
            return playerApi.getPlayerState();
        }
        // Null after destroy(); guard before comparing states.
        return null;
    }

    public boolean isPlaying() {
        if (playerApi != null) {
            return playerApi.isPlaying();
        }
        return false;
    }

    public boolean isPlayingAD() {
        if (playerApi != null) {
            return playerApi.isPlayingAD();
        }
        return false;
    }

    /**
     * @Description 获取所有分辨率
     */
    public SkyPlayerListData getPlayerResolutionList() {
        if (playerApi != null) {
            return playerApi.getPlayerResolutionList();
        }
        return null;
    }

    /**
     * @return void
     * @Description 设置源
     */
    public void setPlayerSource(int index) {
        if (playerApi != null) {
            playerApi.setPlayerSource(index);
        }
    }

    /**
     * @Description 获取源列表
     */
    public SkyPlayerListData getPlayerSourceList() {
        if (playerApi != null) {
            return playerApi.getPlayerSourceList();
        }
        return null;
    }

    public boolean isFullScreen() {
        if (playerApi != null) {
            return playerApi.isFullScreen();
        }
        return false;
    }

    /**
     * @return String，未连接时为空串
     */
    public String getPlayModel() {
        if (playerApi != null) {
            return playerApi.getPlayModel();
        }
        return "";
    }

    /**
     * @param context
     * @param id          节目id
     * @param vId         子集id
     * @param startSecond 起播位置，作为startPosition传递
     * @return void    返回类型
     * @Title: startDetailInfo
     */
    public void startDetailInfo(Context context, String id, String vId, int startSecond) {
        // Implicit intent matched by action; startSecond is sent unchanged as an int under
        // startPosition. NEW_TASK lets a non-Activity context start it, and startActivity throws
        // ActivityNotFoundException if nothing matches.
        Intent intent = new Intent("selsarix.intent.movie.detailinfo");
        intent.putExtra("id", id);
        intent.putExtra("vId", vId);
        intent.putExtra("startPosition", startSecond);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startVideo(Context context) {
        // Same action with no extras, so the target screen gets no programme id.
        Intent intent = new Intent("selsarix.intent.movie.detailinfo");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param name        节目名称
     * @param url         节目url
     * @param needHistory 是否需要历史
     * @return boolean    始终为true
     * @Title: startPlayer
     */
    public boolean startPlayer(String name, String url, boolean needHistory) {

        Log.d(TAG, "startPlayer  name:" + name + " url:" + url);

        // Single MOVIE item whose history flag is stored as the string true or false; needParse is
        // always the string false.
        SkyMediaItem item = new SkyMediaItem();
        item.type = SkyMediaItem.SkyMediaType.MOVIE;
        item.name = name;
        item.url = url;
        item.extra.put("needParse", "false");
        if (needHistory) {
            item.extra.put("need_history", "true");
        } else {
            item.extra.put("need_history", "false");
        }
        // Index 0 is the only item, and its MOVIE type lets the private guard pass.
        startPlayer(new SkyMediaItem[]{item}, 0);
        // Returned unconditionally; whether the activity actually started is not checked.
        return true;
    }

    /**
     * @return void
     * @Title: startPlayer
     * @Description 根据setPlayList开始播放
     */
    private void startPlayer(SkyMediaItem[] items, int index) {
        // Only the first item's type is examined; a null or empty array, or a first item of type
        // NULL, silently skips the launch.
        if (items != null && items.length > 0 && items[0].type != SkyMediaItem.SkyMediaType.NULL) {
            SkyMediaApiParam param = new SkyMediaApiParam();
            // size, startindex and the item bytes are all read back from param, not from items.
            param.setPlayList(items, index);

            String pkgName = param.getCallerPkgName();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // The explicit component is in com.elraro.movieplatform; the education variant uses
            // com.selsarix.educate with the same class.
            intent.setClassName("com.elraro.movieplatform", "com.elraro.player.Player");
            Log.i(TAG, "VideoPlayer pkgName:" + pkgName);
            // Caller package as reported by param, under the mediaservice key.
            intent.putExtra("mediaservice", pkgName);
            intent.putExtra("size", param.getPlaylist().length);
            intent.putExtra("startindex", param.getPlayat());
            //播放项序列化数据
            for (int i = 0; i < param.getPlaylist().length; i++) {
                // One extra per item: a three-item list sends size 3 and keys item0, item1 and
                // item2 holding each item's bytes.
                intent.putExtra("item" + i, param.getPlaylist()[i].getBytes());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Launched with the context stored at construction, which must still be valid when
            // this runs.
            mContext.startActivity(intent);
        }
    }

    /**
     * @return void
     * @Title: toFullScreen
     */
    public void toFullScreen() {
        if (playerApi != null) {
            // Dropped silently once destroy() has run.
            playerApi.toFullScreen();
        }
    }

    /**
     * @return void
     * @Title: toSmallScreen
     */
    public void toSmallScreen() {
        if (playerApi != null) {
            playerApi.toSmallScreen();
        }
    }
}
