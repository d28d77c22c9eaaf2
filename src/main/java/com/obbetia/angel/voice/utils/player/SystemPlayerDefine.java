/*
 * Holds integer codes for player command results and for which kind of playback holds focus, plus
 * two helpers. One decides whether a video is active by asking SkyplayerUtil for the current
 * duration. The other tells whether a result code means the voice decision layer should skip its
 * spoken reply.
 */
package com.obbetia.angel.voice.utils.player;

import android.content.Context;
import android.util.Log;

public class SystemPlayerDefine {

    public final static String TAG = SystemPlayerDefine.class.getSimpleName();

    /**
     * The focus codes sit at 1000–1004, apart from the result codes (0–23, 30, 31), so values from
     * the two sets never overlap.
     */
    public final static int AUDIO_ACTIVE = 1002;
    public final static int NONE_ACTIVE = 1000;
    public final static int POLYMERIZE_ACTIVE = 1003;
    public final static int PREVIEW_ACTIVE = 1004;

    /**
     * 视频时候被激活
     */
    public final static int VIDEO_ACTIVE = 1001;

    /**
     * 播放器AD命令无法执行，一般原因本机没有播放视频
     */
    public final static int SYSTEM_PLAYER_AD = 2;
    /**
     * 播放器执行命令失败
     */
    public final static int SYSTEM_PLAYER_FAILED = 1;
    /**
     * 播放器执行命令成功
     */
    public final static int SYSTEM_PLAYER_SUCCEED = 0;
    /**
     * 播放器AD操作，要求的结束时间过大，超过全片时长
     */
    public final static int SYSTEM_PLAYER_FINAL_TIME_TOO_LARGE = 3;
    public final static int SYSTEM_PLAYER_FINAL_TIME_TOO_LARGE_BACK = 23;
    /**
     * TVOS播放器AD操作，要求的开始时间小于0
     */
    public final static int SYSTEM_PLAYER_START_TIME_TOO_SMALL = 4;

    /**
     * 播放器第几集失败，一般原因是没有这么多集
     */
    public final static int SYSTEM_PLAYER_EPISODE_FALED = 7;

    /**
     * 播放器要求播放的集数小于1
     */
    public final static int SYSTEM_PLAYER_FIRST_EPISODE_TOO_SMALL = 6;

    /**
     * 播放器要求播放的集数大于总集数
     */
    public final static int SYSTEM_PLAYER_LAST_EPISODE_TOO_LARGE = 5;

    /**
     * 该音量功能无效
     */
    public final static int SYSTEM_PLAYER_SET_VOLUME_INVALID = 8;

    /**
     * 该亮度功能无效
     */
    public final static int SYSTEM_PLAYER_SET_BRIGHTNESS_INVALID = 9;

    /**
     * 亮度最大
     */
    public final static int SYSTEM_PLAYER_BRIGHTNESS_MAX = 10;

    /**
     * 亮度最小
     */
    public final static int SYSTEM_PLAYER_BRIGHTNESS_MIN = 11;

    /**
     * 音量调高
     */
    public final static int SYSTEM_PLAYER_TURN_UP_VOICE = 12;

    /**
     * 音量调低
     */
    public final static int SYSTEM_PLAYER_TURN_DOWN_VOICE = 13;
    public final static int SYSTEM_PLAYER_BRIGHTNESS_DOWN = 15;
    /**
     * 亮度调高
     */
    public final static int SYSTEM_PLAYER_BRIGHTNESS_UP = 14;
    /**
     * 播放器找不到该影片
     */
    public final static int SYSTEM_LOCATE_FAIL = 16;

    /**
     * 播放器播放下一集失败
     */
    public final static int SYSTEM_PLAYER_NEXT = 17;
    /**
     * 播放器播放上一集失败
     */
    public final static int SYSTEM_PLAYER_PREVIOUS = 18;
    public final static int SYSTEM_PLAYER_NOTFULLSCREEN = 19;

    public final static int SYSTEM_QQPLAYER_SUCCEED = 20;
    public final static int SYSTEM_QQPLAYER_PLAY = 21;
    public final static int SYSTEM_KUKTV_PLAY = 22;

    public final static int THREE_PARTY_MOVIES_PLAYER_SUCCEED = 30;
    public final static int THREE_PARTY_MOVIES_PLAYER_SUCCEED_NOT_SPEAK_TTS = 31;

    // 当前是否有播放产品获得焦点
    public static int isVideoActived(Context context) {
        // Besides this default, VIDEO_ACTIVE is the only value this method returns.
        int result = NONE_ACTIVE;
        // A duration above zero counts as a loaded video. A timeout or failed query reads as 0 and
        // thus as NONE_ACTIVE; the call can block for up to one second.
        int duration = SkyplayerUtil.getInstance(context).getDuration();
        Log.d(TAG, "isVideoActived: duration " + duration);
        if(duration > 0){
            result = VIDEO_ACTIVE;
        }
        return result;
    }

    /**
     * 不要再语音决策层播报
     */
    public static boolean isNotSpeakTts(int resultCode){
        // Only code 31 returns true; 30, the otherwise identical success code, returns false, so
        // the reply is still spoken.
        if(resultCode == THREE_PARTY_MOVIES_PLAYER_SUCCEED_NOT_SPEAK_TTS)
            return true;
        return false;
    }
}
