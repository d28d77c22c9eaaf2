/*
 * Wraps control of a remote movie player so callers can issue play, seek, query and screen
 * commands through one object that chooses between two transports. Each public method first logs
 * WRONG_STATE when curState is not CONNECT_SUCCESS, then carries on regardless. It delegates to a
 * PlayerApiV2 instance when one exists and reports initOk(); otherwise it builds a SkyCmdURI from
 * cmdHeader plus a command name and sends it through SkyApplication. PlayerApiV2 reports its
 * connection through stateListener, which updates curState and relays the event to the caller's
 * listener. Fallback commands that need no reply use sendCommand, while queries use execCommand,
 * decode a SkyData reply under the key "value" and return a default on any failure.
 */
package com.selsarix.moviestartapi.main;

import android.content.Context;
import android.util.Log;

import com.selsarix.moviestartapi.data.SkyPlayerListData;
import com.selsarix.moviestartapi.data.SkyPlayerListItem;
import com.selsarix.moviestartapi.data.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.selsarix.moviestartapi.data.SkyPlayerParameter.SkyPlayerState;
import com.selsarix.moviestartapi.utils.SkyPlayerApiUtils;
import com.selsarix.moviestartapi.utils.SkyPlayerApiUtils.PlayerApiConnectState;
import com.selsarix.moviestartapi.utils.SkyPlayerUtils.SkyPlayMode;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyApplication.SkyCmdConnectorListener;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.framework.player.SkyPlayerItem;
import com.elraro.framework.player.define.SkyPlayerCmd;

import java.util.List;

public class PlayerApiV1 {
    /**
     * Holds the application context rather than the caller's, and reConnect builds new PlayerApiV2
     * instances from it; destroy clears it.
     */
    private Context mContext;

    /**
     * Primary transport. It is replaced wholesale by reConnect and is null after destroy, so every
     * dual-path method checks both non-null and initOk() before using it.
     */
    private PlayerApiV2 v2; // if support, use v2, else use v1
    /**
     * Prefix that each fallback command name is appended to. Both constructors overwrite this
     * initial value, and the four-argument constructor sets a different service authority.
     */
    private String cmdHeader = "elraro://com.elraro.movieplatform/com.elraro.movieplatform.service.MovieService?cmd=";
    /**
     * Controls only the output of printLog(...); the WRONG_STATE and connection messages are
     * logged whatever this holds.
     */
    private boolean printLog = true;
    /**
     * Connector passed to every SkyApplication call on the fallback path. It is set by the
     * constructors and cleared by destroy.
     */
    private SkyCmdConnectorListener skyCmdConnectorListener = null;
    /**
     * Selects the log tag in printLog and is handed to each PlayerApiV2 built here, including the
     * one reConnect builds.
     */
    private boolean isEdu = false;

    /**
     * Starts as DISCONNECT and changes only inside stateListener. Methods read it only to log
     * WRONG_STATE, so it never blocks a command.
     */
    PlayerApiConnectState curState = PlayerApiConnectState.DISCONNECT;
    /**
     * Caller's connection listener. It may be null, and each relay in stateListener checks for
     * that.
     */
    private SkyPlayerApiUtils.PlayerApiConnectStateListener initListener;
    /**
     * Given to every PlayerApiV2 created here. It stores the reported state in curState before
     * relaying it with a fixed message, so when the caller hears CONNECT_SUCCESS, curState already
     * matches. A state that matches none of the three branches changes nothing and is not relayed.
     */
    SkyPlayerApiUtils.PlayerApiConnectStateListener stateListener = new SkyPlayerApiUtils.PlayerApiConnectStateListener() {
        @Override
        public void onStateChange(PlayerApiConnectState state_, String message) {
            if (state_.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
                // Here "this" is the anonymous listener, so the log tag is that anonymous class's
                // name, not PlayerApiV1's.
                Log.i(this.getClass().getName(), "CONNECT SUCCESS : use AIDL");
                curState = PlayerApiConnectState.CONNECT_SUCCESS;
                if (initListener != null) {
                    initListener.onStateChange(PlayerApiConnectState.CONNECT_SUCCESS, "use AIDL");
                }
            } else if (state_.equals(PlayerApiConnectState.CONNECT_FAILED)) {
                Log.i(this.getClass().getName(), "CONNECT FAILED : not support aidl");
                curState = PlayerApiConnectState.CONNECT_FAILED;
                if (initListener != null) {
                    initListener.onStateChange(PlayerApiConnectState.CONNECT_FAILED, "not support aidl");
                }
            } else if (state_.equals(PlayerApiConnectState.DISCONNECT)) {
                Log.i(this.getClass().getName(), "DISCONNECT : call reConnect() before use");
                curState = PlayerApiConnectState.DISCONNECT;
                if (initListener != null) {
                    initListener.onStateChange(PlayerApiConnectState.DISCONNECT, "call reConnect() before use");
                }
            }
        }
    };


    /**
     * Builds an instance for the standard service and creates a PlayerApiV2 at once, wired to
     * stateListener. Until that instance reports initOk(), calls go over the command URI.
     */
    public PlayerApiV1(Context context, SkyCmdConnectorListener skyCmdConnectorListener_, SkyPlayerApiUtils.PlayerApiConnectStateListener listener_) {
        isEdu = false;
        cmdHeader = "elraro://com.elraro.movieplatform/com.elraro.movieplatform.service.MovieService?cmd=";
        mContext = context.getApplicationContext();
        initListener = listener_;
        skyCmdConnectorListener = skyCmdConnectorListener_;
        // v2 receives the caller's context, while mContext keeps the application context.
        v2 = new PlayerApiV2(context, stateListener, isEdu);
    }

    /**
     * Same wiring as the three-argument constructor, except that isEdu comes from the caller.
     * cmdHeader is set to the alternate authority even when isEdu is false.
     */
    public PlayerApiV1(Context context, SkyCmdConnectorListener skyCmdConnectorListener_, SkyPlayerApiUtils.PlayerApiConnectStateListener listener_, boolean isEdu) {
        this.isEdu = isEdu;
        cmdHeader = "elraro://com.selsarix.educate/com.elraro.movieplatform.service.MovieService?cmd=";
        mContext = context.getApplicationContext();
        initListener = listener_;
        skyCmdConnectorListener = skyCmdConnectorListener_;
        v2 = new PlayerApiV2(context, stateListener, isEdu);
    }

    /**
     * Discards the current PlayerApiV2 and builds a fresh one with the stored context, listener
     * and isEdu flag. curState keeps its old value until the new instance reports through
     * stateListener.
     */
    public void reConnect() {
        v2 = new PlayerApiV2(mContext, stateListener, isEdu);
    }

    /**
     * Drops every reference this object holds. Afterwards v2 is null, so any further call skips
     * the v2 branch and takes the command path with a null connector listener.
     */
    public void destroy() {
        stateListener = null;
        v2 = null;
        initListener = null;
        skyCmdConnectorListener = null;
        mContext = null;
    }

    /**
     * Shows the pattern the dual-path commands share: a state check that only logs, then v2 when
     * it is non-null and initOk(), otherwise a one-way sendCommand with no payload. Exceptions
     * from building or sending the URI are printed and swallowed.
     */
    public void playNext() {
        // Logging only; the method continues even when the connection is not established.
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            printLog("v2.playNext()");
            v2.playNext();
        } else {
            try {
                printLog("v1.playNext()");
                // The URI is cmdHeader followed by the command's string form, so the constructor
                // that was used decides which service receives every fallback command.
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.ControlEnum.play_next.toString());
                SkyApplication.sendCommand(skyCmdConnectorListener, uri, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the fallback path the index travels as an int under "value" with the play_index command;
     * for playIndex(3) the payload holds value=3. The index is not range-checked here.
     */
    public void playIndex(int value) {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            printLog("v2.playIndex(" + value + ")");
            v2.playIndex(value);
        } else {
            try {
                printLog("v1.playIndex(" + value + ")");
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.ControlEnum.play_index.toString());
                SkyData data = new SkyData();
                data.add("value", value);
                SkyApplication.sendCommand(skyCmdConnectorListener, uri, data.toBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same shape as playNext, with no payload on the fallback path.
     */
    public void playLast() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            printLog("v2.playLast()");
            v2.playLast();
        } else {
            try {
                printLog("v1.playLast()");
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.ControlEnum.play_last.toString());
                SkyApplication.sendCommand(skyCmdConnectorListener, uri, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same shape as playIndex: the target goes unchanged to v2 or is packed as an int under
     * "value". Negative or out-of-range values are not checked here and reach the player as given.
     */
    public void seek(int value) {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            printLog("v2.seek(" + value + ")");
            v2.seek(value);
        } else {
            try {
                printLog("v1.seek(" + value + ")");
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.ControlEnum.seek.toString());
                SkyData data = new SkyData();
                data.add("value", value);
                SkyApplication.sendCommand(skyCmdConnectorListener, uri, data.toBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One-way command with no payload on either path; no reply confirms that playback started.
     */
    public void start() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            printLog("v2.start()");
            v2.start();
        } else {
            try {
                printLog("v1.start()");
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.ControlEnum.start.toString());
                SkyApplication.sendCommand(skyCmdConnectorListener, uri, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors start with the pause command.
     */
    public void pause() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            printLog("v2.pause()");
            v2.pause();
        } else {
            try {
                printLog("v1.pause()");
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.ControlEnum.pause.toString());
                SkyApplication.sendCommand(skyCmdConnectorListener, uri, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a single toggle command rather than reading isPlaying() and choosing start or pause
     * itself.
     */
    public void switchStartPause() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            printLog("v2.switchStartPause()");
            v2.switchStartPause();
        } else {
            try {
                printLog("v1.switchStartPause()");
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.ControlEnum.switch_start_pause.toString());
                SkyApplication.sendCommand(skyCmdConnectorListener, uri, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the query pattern. The v2 value is cast to int. On the fallback path, execCommand
     * returns raw bytes that are decoded as SkyData and read under "value". A null or empty reply,
     * or any exception, yields 0, so a failed query looks the same as a position of 0.
     */
    public int getCurrentPosition() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            printLog("v2.getCurrentPosition()");
            return (int) v2.getCurrentPosition();
        } else {
            try {
                printLog("v1.getCurrentPosition()");
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_current_position.toString());
                byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                // This guard keeps an absent or empty reply from reaching the SkyData parser and
                // sends it to the default of 0 instead.
                if (data != null && data.length > 0) {
                    SkyData temp = new SkyData(data);
                    return temp.getInt("value");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Decodes the same way as getCurrentPosition, with 0 doubling as the failure value.
     */
    public int getDuration() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            printLog("v2.getDuration()");
            return (int) v2.getDuration();
        } else {
            try {
                printLog("v1.getDuration()");
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_duration.toString());
                byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                if (data != null && data.length > 0) {
                    SkyData temp = new SkyData(data);
                    return temp.getInt("value");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Unlike the position and duration queries, neither path calls printLog, so only the
     * WRONG_STATE message can appear in the log.
     */
    public int getVideoWidth() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            return v2.getVideoWidth();
        } else {
            try {
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_video_width.toString());
                byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                if (data != null && data.length > 0) {
                    SkyData temp = new SkyData(data);
                    return temp.getInt("value");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Counterpart of getVideoWidth with the same decoding and the same 0 default.
     */
    public int getVideoHeight() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            return v2.getVideoHeight();
        } else {
            try {
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_video_height.toString());
                byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                if (data != null && data.length > 0) {
                    SkyData temp = new SkyData(data);
                    return temp.getInt("value");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * On the fallback path the mode is sent as its toString() under "value". A null mode makes
     * that toString() call throw inside the try, and the exception is printed rather than passed
     * to the caller.
     */
    public void setDisplayMode(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            v2.setDisplayMode(mode);
        } else {
            try {
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.SetFunctionEnum.set_display_mode.toString());
                SkyData data = new SkyData();
                data.add("value", mode.toString());
                SkyApplication.sendCommand(skyCmdConnectorListener, uri, data.toBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has no v2 branch, so it always uses the command path, even when v2 is ready. It returns null
     * when the reply is missing or empty or fails to parse.
     */
    public SkyPlayerListData getDisplayModeList() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_display_mode_list.toString());
            byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
            if (data != null && data.length > 0) {
                return new SkyPlayerListData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On the fallback path the reply bytes are decoded directly into a SkyPlayerItem. There, null
     * stands for a missing or empty reply or an exception.
     */
    public SkyPlayerItem getCurrentPlayerItem() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            printLog("v2.getCurrentPlayerItem()");
            return v2.getCurrentPlayerItem();
        } else {
            try {
                printLog("v1.getCurrentPlayerItem()");
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_current_player_item.toString());
                byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                if (data != null && data.length > 0) {
                    return new SkyPlayerItem(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Command path only, like getDisplayModeList, and null on a missing reply or any failure.
     */
    public SkyPlayerListData getPlayModeList() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_play_mode_list.toString());
            byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
            if (data != null && data.length > 0) {
                return new SkyPlayerListData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Command path only. The mode travels as its toString() under "value" through a one-way send.
     */
    public void setCurrentPlayMode(SkyPlayMode mode) {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.SetFunctionEnum.set_current_play_mode.toString());
            SkyData data = new SkyData();
            data.add("value", mode.toString());
            SkyApplication.sendCommand(skyCmdConnectorListener, uri, data.toBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fallback uses execCommand because the result is read back as a boolean under "value".
     * Unlike the numeric queries, there is no null or empty check before parsing, so a missing
     * reply is handled by SkyData itself; any exception returns false.
     */
    public boolean release() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            printLog("v2.release()");
            return v2.release();
        } else {
            try {
                printLog("v1.release()");
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.ControlEnum.release.toString());
                byte[] ret = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                SkyData sd = new SkyData(ret);
                return sd.getBoolean("value");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Same reply handling as release, with false returned on any exception.
     */
    public boolean stop() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            printLog("v2.stop()");
            return v2.stop();
        } else {
            try {
                printLog("v1.stop()");
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.ControlEnum.stop.toString());
                byte[] ret = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                SkyData sd = new SkyData(ret);
                return sd.getBoolean("value");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * On the fallback path the reply's "value" string is mapped through SkyPlayerState.valueOf.
     * Any exception from the parse or the lookup is printed and ends in null.
     */
    public SkyPlayerState getPlayerState() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            return v2.getPlayerState();
        } else {
            try {
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_player_state.toString());
                byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                return SkyPlayerState.valueOf(new SkyData(data).getString("value"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns false both when the player is not playing and when the fallback query fails.
     */
    public boolean isPlaying() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            return v2.isPlaying();
        } else {
            try {
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.is_Playing.toString());
                byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                return new SkyData(data).getBoolean("value");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Same reply handling as isPlaying, with false also standing for a failed query.
     */
    public boolean isPlayingAD() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            return v2.isPlayingAD();
        } else {
            try {
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.is_playing_ad.toString());
                byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                return new SkyData(data).getBoolean("value");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * The v2 result is returned as it is; the fallback returns null for an absent or empty reply
     * or an exception.
     */
    public SkyPlayerListData getPlayerResolutionList() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            return v2.getPlayerResolutionList();
        } else {
            try {
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_player_resolution_list.toString());
                byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                if (data != null && data.length > 0) {
                    return new SkyPlayerListData(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Command path only. The index is sent as an int under "value" and is not checked against
     * getPlayerSourceList here.
     */
    public void setPlayerSource(int index) {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.SetFunctionEnum.set_player_source.toString());
            SkyData data = new SkyData();
            data.add("value", index);
            SkyApplication.sendCommand(skyCmdConnectorListener, uri, data.toBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Command path only; returns null when no usable reply arrives.
     */
    public SkyPlayerListData getPlayerSourceList() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_player_source_list.toString());
            byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
            if (data != null && data.length > 0) {
                return new SkyPlayerListData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Private and command path only. Its failure default is true, the opposite of the boolean
     * queries above, so a failed query reports true.
     */
    private boolean getJumpMovieStartEnd() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_jump_start_end.toString());
            byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
            return new SkyData(data).getBoolean("value");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Parses the reply without a null or length check; any failure returns 0.
     */
    private int getDownloadSpeed() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_download_speed.toString());
            byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
            return new SkyData(data).getInt("value");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Same decoding as getDownloadSpeed, with 0 returned on any failure.
     */
    private int getPlayerBufferPercentage() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_player_buffer_percentage.toString());
            byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
            return new SkyData(data).getInt("value");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Sends the flag as a boolean under "value" through a one-way send, so nothing confirms the
     * change.
     */
    private void switchBreakpointResumePlay(boolean value) {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.SetFunctionEnum.switch_breakpoint_resume_play.toString());
            SkyData data = new SkyData();
            data.add("value", value);
            SkyApplication.sendCommand(skyCmdConnectorListener, uri, data.toBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Setter counterpart of getJumpMovieStartEnd over the same one-way path, with the flag under
     * "value".
     */
    private void switchJumpMovieStartEnd(boolean value) {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.SetFunctionEnum.switch_jump_movie_start_end.toString());
            SkyData data = new SkyData();
            data.add("value", value);
            SkyApplication.sendCommand(skyCmdConnectorListener, uri, data.toBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the index as an int under "value" with no reply.
     */
    private void setPlayListItem(int index) {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.SetFunctionEnum.set_play_list_item.toString());
            SkyData data = new SkyData();
            data.add("value", index);
            SkyApplication.sendCommand(skyCmdConnectorListener, uri, data.toBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes the reply into a SkyPlayerListItem and returns only its list field; returns null
     * when nothing came back or parsing failed.
     */
    private List<SkyPlayerItem> getPlayList() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_play_list.toString());
            byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
            if (data != null && data.length > 0) {
                return new SkyPlayerListItem(data).list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other queries, this one sends a request payload, with page and pageCount under
     * their own keys. For example, getPagePlayList(2, 20) sends page=2 and pageCount=20 through
     * execCommand, and how pages are numbered is left to the receiver.
     */
    private List<SkyPlayerItem> getPagePlayList(int page, int pageCount) {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyData skyData = new SkyData();
            skyData.add("page", page);
            skyData.add("pageCount", pageCount);
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_page_play_list.toString());
            byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, skyData.toBytes());
            if (data != null && data.length > 0) {
                return new SkyPlayerListItem(data).list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the index under "value" and returns the whole SkyPlayerListItem, not only its list.
     */
    private SkyPlayerListItem getShowPlayListData(int index) {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyData skyData = new SkyData();
            skyData.add("value", index);
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_show_play_list_data.toString());
            byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, skyData.toBytes());
            if (data != null && data.length > 0) {
                return new SkyPlayerListItem(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A result of 0 covers both an empty list and a failed or empty reply.
     */
    private int getPlayListTotalCount() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.get_play_list_total_count.toString());
            byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
            if (data != null && data.length > 0) {
                return new SkyData(data).getInt("value");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns false both for a small screen and for a failed fallback query.
     */
    public boolean isFullScreen() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            return v2.isFullScreen();
        } else {
            try {
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.is_full_screen.toString());
                byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                return new SkyData(data).getBoolean("value");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 获取当前播放模式
     *
     * @return 播放模式，失败时为空字符串
     */
    public String getPlayModel() {
        // The empty-string default applies only on the fallback path; on the v2 path the result is
        // whatever v2.getPlayModel() returns.
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }

        if (v2 != null && v2.initOk()) {
            return v2.getPlayModel();
        } else {
            try {
                SkyCmdURI uri = new SkyCmdURI(cmdHeader + SkyPlayerCmd.GetFunctionEnum.play_model.toString());
                byte[] data = SkyApplication.execCommand(skyCmdConnectorListener, uri, null);
                return new SkyData(data).getString("value");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Unlike the other dual-path methods, this has no else branch. After any v2 call, the fallback
     * command is also sent, so when v2 is ready both transports receive the request.
     */
    public void toFullScreen() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }
        //尝试使用v2接口
        if (v2 != null && v2.initOk()) {
            printLog("v2.toFullScreen()");
            v2.toFullScreen();
        }
        try {
            printLog("v1.toFullScreen()");
            // Uses a literal name rather than a SkyPlayerCmd constant, so the URI is cmdHeader
            // followed by "to_full_screen".
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + "to_full_screen");
            SkyApplication.sendCommand(skyCmdConnectorListener, uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors toFullScreen and sends "to_small_screen" on the command path whether or not v2
     * handled the request.
     */
    public void toSmallScreen() {
        if (!curState.equals(PlayerApiConnectState.CONNECT_SUCCESS)) {
            Log.i(this.getClass().getName(), "WRONG_STATE");
        }
        //尝试使用v2接口
        if (v2 != null && v2.initOk()) {
            printLog("v2.toSmallScreen()");
            v2.toSmallScreen();
        }
        try {
            printLog("v1.toSmallScreen()");
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + "to_small_screen");
            SkyApplication.sendCommand(skyCmdConnectorListener, uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag follows isEdu: "SkyEduPlayerApi" for an instance built with isEdu true,
     * "SkyPlayerApi" otherwise. The printLog field can silence this output, but it starts as true
     * and nothing here changes it.
     */
    private void printLog(String info) {
        if (printLog) {
            Log.i(isEdu ? "SkyEduPlayerApi" : "SkyPlayerApi", info);
        }
    }
}
