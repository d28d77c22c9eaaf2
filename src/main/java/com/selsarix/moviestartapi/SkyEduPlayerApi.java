/*
 * Wraps one PlayerApiV1 connection for the education player and forwards playback, seek,
 * display-mode, source and screen-size calls to it. Each forwarding method checks playerApi for
 * null first, so after destroy() they do nothing and the getters return 0, false, null or an empty
 * string. The connection is built in the constructor with an extra true argument, which is the
 * only difference in how SkyPlayerApi sets up its connection. The intent launchers never touch
 * playerApi, so they still work after destroy(). startPlayer packs a one-item playlist into
 * serialized byte-array extras and starts the player activity by explicit component.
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

/**
 * @Description 教育版播放器调用入口
 */
public class SkyEduPlayerApi {
    public static final String TAG = "SkyEduPlayerApi";
    /**
     * Context kept from construction; only the private startPlayer uses it, while startDetailInfo
     * and startVideo use the context passed to them.
     */
    private Context mContext;
    /**
     * Sole link to the player, set once in the constructor and cleared by destroy();
     * package-private, so other classes in this package can reach it directly.
     */
    PlayerApiV1 playerApi;

    /**
     * Connects right away; both listeners go to PlayerApiV1, and the trailing true sets this
     * connection apart from the one SkyPlayerApi builds.
     */
    public SkyEduPlayerApi(Context context, SkyApplication.SkyCmdConnectorListener skyCmdConnectorListener, SkyPlayerApiUtils.PlayerApiConnectStateListener onConnectStateListener) {
        mContext = context;
        playerApi = new PlayerApiV1(context, skyCmdConnectorListener, onConnectStateListener, true);
    }

    public SkyEduPlayerApi(Context context, SkyPlayerApiUtils.PlayerApiConnectStateListener onConnectStateListener) {
        // A null command-connector listener is handed on to PlayerApiV1 as it is.
        this(context, null, onConnectStateListener);
    }

    /**
     * Works only on a live connection; once destroy() has cleared the field this does nothing, and
     * a new instance is needed.
     */
    public void reConnect(Context context) {
        if (playerApi != null) {
            playerApi.reConnect();
        }
    }

    public void destroy() {
        if (playerApi != null) {
            // The reference is cleared after destroying, so a second destroy() is a no-op and
            // later calls fall to their defaults.
            playerApi.destroy();
            playerApi = null;
        }
    }

    /**
     * @Title playNext
     * @Description 下一个
     */
    public void playNext() {
        // Same null guard as every forwarding method below: calls made after destroy() are
        // silently dropped.
        if (playerApi != null) {
            playerApi.playNext();
        }
    }

    /**
     * @param index 剧集播放索引
     * @Title playIndex
     * @Description 播放对应选集
     */
    public void playIndex(int index) {
        if (playerApi != null) {
            playerApi.playIndex(index);
        }
    }

    /**
     * @Title playLast
     * @Description 上一个
     */
    public void playLast() {
        if (playerApi != null) {
            playerApi.playLast();
        }
    }

    /**
     * @param millis 进度
     * @Title seek
     * @Description 拖动到对应播放位置
     */
    public void seek(int millis) {
        if (playerApi != null) {
            playerApi.seek(millis);
        }
    }

    /**
     * @Title start
     * @Description 开始播放
     */
    public void start() {
        if (playerApi != null) {
            playerApi.start();
        }
    }

    /**
     * @Title pause
     * @Description 暂停播放
     */
    public void pause() {
        if (playerApi != null) {
            playerApi.pause();
        }
    }

    /**
     * @Title switchStartPause
     * @Description 根据当前播放状态，切换暂停或开始
     */
    public void switchStartPause() {
        if (playerApi != null) {
            playerApi.switchStartPause();
        }
    }

    /**
     * @return 当前播放进度，未连接时为0
     * @Title getCurrentPosition
     * @Description 获取当前播放进度
     */
    public int getCurrentPosition() {
        if (playerApi != null) {
            return playerApi.getCurrentPosition();
        }
        // Zero also means position zero, so this value alone cannot tell a destroyed wrapper from
        // one at the start.
        return 0;
    }

    /**
     * @return int 播放总时长，未连接时为0
     */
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

    /**
     * @Description 获取画面比例的列表
     */
    public SkyPlayerListData getDisplayModeList() {
        if (playerApi != null) {
            return playerApi.getDisplayModeList();
        }
        // Null rather than an empty list, so callers must check before iterating; the other list
        // getters behave the same way.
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

    /**
     * @return boolean
     * @Description 释放播放器
     */
    public boolean release() {
        if (playerApi != null) {
            return playerApi.release();
        }
        return false;
    }

    /**
     * @return boolean
     * @Description 停止播放
     */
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
        // Null after destroy(), so state comparisons need a guard.
        return null;
    }

    /**
     * @return boolean
     * @Description 当前播放器是否正在播放
     */
    public boolean isPlaying() {
        if (playerApi != null) {
            return playerApi.isPlaying();
        }
        return false;
    }

    /**
     * @return boolean
     * @Description 播放器是否正在播放广告
     */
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

    /**
     * @return boolean
     * @Description 当前播放器是否为全屏
     */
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
        // Implicit intent matched by its action string, with the id, vId and startPosition extras.
        // NEW_TASK is required when the context is not an Activity. startActivity throws
        // ActivityNotFoundException if nothing handles the action.
        Intent intent = new Intent("selsarix.intent.movie.detailinfo_EDU");
        intent.putExtra("id", id);
        intent.putExtra("vId", vId);
        intent.putExtra("startPosition", startSecond);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startVideo(Context context) {
        // Same action as startDetailInfo but with no extras, so no programme id is sent.
        Intent intent = new Intent("selsarix.intent.movie.detailinfo_EDU");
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

        // Wraps the title in a single MOVIE item; needParse is always the string false and
        // need_history carries needHistory as a string, not as a boolean.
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
        // Index 0 picks the only item; because the type was just set to MOVIE, the private
        // overload's guard passes.
        startPlayer(new SkyMediaItem[]{item}, 0);
        // No launch result is checked; true comes back whenever the call above returns without
        // throwing.
        return true;
    }

    /**
     * @return void
     * @Title: startPlayer
     * @Description 根据setPlayList开始播放
     */
    private void startPlayer(SkyMediaItem[] items, int index) {
        // Only the first item's type is tested. A null or empty array, or a first item of type
        // NULL, returns without launching and gives the caller no sign of it.
        if (items != null && items.length > 0 && items[0].type != SkyMediaItem.SkyMediaType.NULL) {
            SkyMediaApiParam param = new SkyMediaApiParam();
            // The extras below are read back from param rather than from items, so size and
            // startindex reflect what setPlayList stored.
            param.setPlayList(items, index);

            String pkgName = param.getCallerPkgName();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // This is an explicit component in the education package. SkyPlayerApi uses the same
            // class name in com.elraro.movieplatform.
            intent.setClassName("com.selsarix.educate", "com.elraro.player.Player");
            Log.i(TAG, "VideoPlayer pkgName:" + pkgName);
            // Caller package name as reported by param, sent under mediaservice.
            intent.putExtra("mediaservice", pkgName);
            intent.putExtra("size", param.getPlaylist().length);
            // getPlayat() returns the index handed to setPlayList, which here is always 0.
            intent.putExtra("startindex", param.getPlayat());
            //播放项序列化数据
            for (int i = 0; i < param.getPlaylist().length; i++) {
                // Each item goes under its own key, item0, item1 and so on, and size says how many
                // there are; a two-item list would send size 2 plus item0 and item1.
                intent.putExtra("item" + i, param.getPlaylist()[i].getBytes());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Uses the stored mContext, not a per-call context, so the context given at
            // construction must still be able to start activities.
            mContext.startActivity(intent);
        }
    }

    /**
     * @return void
     * @Title: toFullScreen
     */
    public void toFullScreen() {
        // Ignored after destroy(), like the other forwarding calls.
        if (playerApi != null) {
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
