/*
 * Collects the string keys and values used for player settings, plus enums for resolution, player
 * type and play order, and two pairs of accessors that persist the chosen resolution and display
 * mode. Each setter writes the enum's string form into SkyShareData under a private key. The
 * matching getter reads that text back and turns it into an enum with valueOf. An empty stored
 * value counts as never set and yields a fixed default, so a getter may be called before its
 * setter.
 */
package com.selsarix.moviestartapi.utils;

import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyShareData;

/**
 * Only static members; the persisted choices live in SkyShareData, not in this class.
 */
public class SkyPlayerUtils {

    /* ********************************************播放器设置********************************************** */

    //播放器设置
    public static final String SKY_VIDEO_SWITCH_SOURCE = "SKY_VIDEO_SWITCH_SOURCE";
    //播放器设置 ：图像设置
    public static final String SKY_TV_SOURCE = "SKY_TV_SOURCE";
    /**
     * Most keys and values here use their own constant name as the string value, so text read back
     * can be compared against these constants directly.
     */
    public static final String SKY_CFG_TV_PICTURE_MODE = "SKY_CFG_TV_PICTURE_MODE";
    public static final String SKY_CFG_TV_PICTURE_MODE_4K_CINEMA = "SKY_CFG_TV_PICTURE_MODE_4K_CINEMA";
    public static final String SKY_CFG_TV_PICTURE_MODE_DYNAMIC = "SKY_CFG_TV_PICTURE_MODE_DYNAMIC";
    public static final String SKY_CFG_TV_PICTURE_MODE_ECO = "SKY_CFG_TV_PICTURE_MODE_ECO";
    public static final String SKY_CFG_TV_PICTURE_MODE_GAME = "SKY_CFG_TV_PICTURE_MODE_GAME";
    public static final String SKY_CFG_TV_PICTURE_MODE_GENTLE = "SKY_CFG_TV_PICTURE_MODE_GENTLE";
    public static final String SKY_CFG_TV_PICTURE_MODE_MOVIE = "SKY_CFG_TV_PICTURE_MODE_MOVIE";
    public static final String SKY_CFG_TV_PICTURE_MODE_STANDARD = "SKY_CFG_TV_PICTURE_MODE_STANDARD";
    public static final String SKY_CFG_TV_PICTURE_MODE_USER = "SKY_CFG_TV_PICTURE_MODE_USER";
    public static final String SKY_CFG_TV_PICTURE_MODE_VIVID = "SKY_CFG_TV_PICTURE_MODE_VIVID";
    public static final String SKY_CFG_TV_PICTURE_MODE_AI = "SKY_CFG_TV_PICTURE_MODE_AI"; //AI护眼
    public static final String SKY_CFG_TV_PICTURE_MODE_PROFESSIONAL = "SKY_CFG_TV_PICTURE_MODE_PROFESSIONAL"; //专业
    public static final String SKY_CFG_TV_PICTURE_MODE_CARE = "SKY_CFG_TV_PICTURE_MODE_CARE"; //护眼
    public static final String SKY_CFG_TV_PICTURE_MODE_SPORT = "SKY_CFG_TV_PICTURE_MODE_SPORT"; //运动

    /**
     * 3D 格式
     */
    public static final String SKY_CFG_TV_3D_MODE = "SKY_CFG_TV_3D_MODE";
    /**
     * 分辨率格式
     */
    public static final String SKY_VIDEO_SWITCH_SOURCE_RESOLUTION = "SKY_VIDEO_SWITCH_SOURCE_RESOLUTION";
    public static final String SKY_CFG_TV_VIDEO_MEDIA_INFO = "SKY_CFG_TV_VIDEO_MEDIA_INFO";

    public static final String SKY_CFG_CC_PICTURE_MODE = "SKY_CFG_CC_PICTURE_MODE";
    public static final String SKY_CFG_MOVIE_PICTURE_MODE_AI = "SKY_CFG_MOVIE_PICTURE_MODE_AI";
    /**
     * 视频的播放设置
     */
    public static final String SKY_VIDEO_PLAY_INFO = "SKY_VIDEO_PLAY_INFO";

    //播放器设置 ：声音设置
    public static final String SKY_CFG_TV_SOUND_MODE = "SKY_CFG_TV_SOUND_MODE";
    public static final String SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT = "SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT";
    public static final String SKY_CFG_TV_SOUND_MODE_MUSIC = "SKY_CFG_TV_SOUND_MODE_MUSIC";
    public static final String SKY_CFG_TV_SOUND_MODE_STANDARD = "SKY_CFG_TV_SOUND_MODE_STANDARD";
    public static final String SKY_CFG_TV_SOUND_MODE_USER = "SKY_CFG_TV_SOUND_MODE_USER";

    public static final String SKY_CFG_TV_SOUND_MODE_GAME = "SKY_CFG_TV_SOUND_MODE_GAME";  //游戏声音
    public static final String SKY_CFG_TV_SOUND_MODE_MOVIE = "SKY_CFG_TV_SOUND_MODE_MOVIE"; //电影声音
    public static final String SKY_CFG_TV_SOUND_MODE_NEWS = "SKY_CFG_TV_SOUND_MODE_NEWS"; //新闻声音
    public static final String SKY_CFG_TV_SOUND_MODE_AI = "SKY_CFG_TV_SOUND_MODE_AI"; //AI声音
    public static final String SKY_CFG_TV_SOUND_MODE_SPORT = "SKY_CFG_TV_SOUND_MODE_SPORT"; //运动声音
    public static final String SKY_CFG_TV_SOUND_MODE_CARE = "SKY_CFG_TV_SOUND_MODE_CARE"; //护眼声音

    public static final String SKY_CFG_MOVIE_SOUND_MODE_AI = "SKY_CFG_MOVIE_SOUND_MODE_AI"; //AI声音

    //播放器设置 ：音频语言设置
    public static final String SKY_VIDEO_LANGUAGE_SETTING = "SKY_VIDEO_LANGUAGE_SETTING";

    //播放器设置 ：音轨设置
    public static final String SKY_VIDEO_TRACKS = "SKY_VIDEO_TRACKS";

    //播放器设置：倍数设置
    public static final String SKY_VIDEO_SPEED = "SKY_VIDEO_SPEED";

    //播放器设置：字幕设置
    public static final String SKY_VIDEO_SUBTITLE = "SKY_VIDEO_SUBTITLE";
    public static final String SKY_VIDEO_SUBTITLE_TYPE = "SKY_VIDEO_SUBTITLE_TYPE";//无字幕、内置、外置
    public static final String SKY_VIDEO_SUBTITLE_CORRECTION = "SKY_VIDEO_SUBTITLE_CORRECTION"; //字幕位置调整
    public static final String SKY_VIDEO_SUBTITLE_CHOOSE = "SKY_VIDEO_SUBTITLE_CHOOSE";//字幕查询选择

    //播放器设置：播放画面比例 横屏全屏、横屏不剪裁、横屏剪裁。。。。
    public static final String SKY_VIDEO_DISPLAY_MODE = "SKY_VIDEO_DISPLAY_MODE";
    /**
     * Plain string values for display modes; getPlayerDisplayMode works with SkyPlayerParameter's
     * enum instead and does not read these strings.
     */
    public static final String SKY_CFG_TV_DISPLAY_MODE_AUTO = "SKY_CFG_TV_DISPLAY_MODE_AUTO";
    public static final String SKY_CFG_TV_DISPLAY_MODE_4_3 = "SKY_CFG_TV_DISPLAY_MODE_4_3";
    public static final String SKY_CFG_TV_DISPLAY_MODE_16_9 = "SKY_CFG_TV_DISPLAY_MODE_16_9";
    public static final String SKY_CFG_TV_DEMO = "SKY_CFG_TV_DEMO";
    /**
     * The string value is SKY_CFG_TV_PICTURE_SOUND_SETTINGS, not the constant's own name, so code
     * matching on the text must use that value.
     */
    public static final String SKY_CFG_TV_PICTURE_SETTINGS = "SKY_CFG_TV_PICTURE_SOUND_SETTINGS";

    //只听视频声音
    public static final String SKY_VIDEO_ONLY_AUDIO_SETTING = "SKY_VIDEO_ONLY_AUDIO_SETTING";

    //杜比音效设置
    public static final String SKY_VIDEO_DOBLY_AUDIO_SETTING = "SKY_VIDEO_DOBLY_AUDIO_SETTING";
    /**
     * On and off are two distinct full strings for the Dolby key above rather than a boolean.
     */
    public static final String SKY_VIDEO_DOBLY_AUDIO_SETTING_ON = "SKY_VIDEO_DOBLY_AUDIO_SETTING_ON";
    public static final String SKY_VIDEO_DOBLY_AUDIO_SETTING_OFF = "SKY_VIDEO_DOBLY_AUDIO_SETTING_OFF";

    //只看明星设置
    public static final String SKY_VIDEO_ONLY_CARE_STAR_SETTING = "SKY_VIDEO_ONLY_CARE_STAR_SETTING";

    //只播放音乐
    public static final String SKY_MUSIC_ALONE = "SKY_MUSIC_ALONE";

    //片头片尾
    public static final String SKY_VIDEO_JUMP_START_END = "SKY_VIDEO_JUMP_START_END";
    public static final String SKY_VIDEO_JUMP_START_END_ON = "SKY_VIDEO_JUMP_START_END_ON";
    public static final String SKY_VIDEO_JUMP_START_END_OFF = "SKY_VIDEO_JUMP_START_END_OFF";

    //轮播设置
    public static final String SKY_LOOP_SETTING = "SKY_LOOP_SETTING";
    public static final String SKY_CFG_TV_XUNHUAN_SETTINGS = "SKY_CFG_TV_XUNHUAN_SETTINGS";
    public static final String SKY_VIDEO_PLAY_ORDER_MODE = "SKY_VIDEO_PLAY_ORDER_MODE";
    public static final String SKY_VIDEO_PLAY_LIST = "SKY_VIDEO_PLAY_LIST";
    /**
     * These four values spell the names of SkyPlayMode's constants, so
     * SkyPlayMode.valueOf(MODE_RANDOM) yields SkyPlayMode.MODE_RANDOM; renaming either side breaks
     * that link.
     */
    public static final String MODE_SEQUENCE = "MODE_SEQUENCE";
    public static final String MODE_RANDOM = "MODE_RANDOM";
    public static final String MODE_ONE_LOOP = "MODE_ONE_LOOP";
    public static final String MODE_LOOP = "MODE_LOOP";
    /**
     * Private storage keys for SkyShareData; each is written by exactly one setter and read by
     * exactly one getter below.
     */
    private static final String PLAYER_RESOLUTION = "PLAYER_RESOLUTION";
    private static final String PLAYER_DISPLAY = "PLAYER_DISPLAY";

    //清晰度
    public enum SkyResolution {
        /**
         * Resolution tiers, stored by name through setPlayerResolution; renaming a constant makes
         * a value stored under the old name fail in valueOf on the next read.
         */
        FD,
        LD,
        LD_DOLBYVISION,
        LD_HDR10,
        SD,
        SD_DOLBY,
        SD_H265,
        SD_DOLBYVISION,
        SD_H265_DOLBYVISION,
        SD_HDR10,
        //高清
        HD,
        HD_DOLBY,
        HD_H265,
        HD_DOLBYVISION,
        HD_H265_DOLBYVISION,
        HD_HDR10,
        OD,
        //1080P
        P1080,
        P1080_H265,
        P1080_DOLBYVISION,
        P1080_HDR10,
        //蓝光
        BD,
        KD,
        KD_DOLBY,
        KD_H265,
        KD_DOLBYVISION,
        KD_H265_DOLBYVISION,
        KD_HDR10,
        /**
         * DEFAULT is an ordinary constant; getPlayerResolution falls back to SD, not DEFAULT, when
         * nothing is stored.
         */
        DEFAULT;
    }

    //播放器
    public enum SkyPlayerType {
        IDLE,
        LIVE,
        //音频 OnlineOrLocal轮播模式
        MUSIC_LOCAL,
        MUSIC_ONLINE,
        //视频播放页面OnlineOrLocal轮播模式
        VIDEO_LOCAL,
        VIDEO_ONLINE,
    }

    /**
     * Play-order choices that match the MODE_* string constants above one for one.
     */
    public enum SkyPlayMode {
        MODE_SEQUENCE,
        MODE_RANDOM,
        MODE_ONE_LOOP,
        MODE_LOOP
    }


    /**
     * Stores the enum's name, e.g. HD_H265 becomes the text "HD_H265"; a null argument throws
     * NullPointerException at toString before anything is written.
     */
    public static void setPlayerResolution(SkyResolution resolutionType) {
        SkyShareData.setSharedValue(PLAYER_RESOLUTION, resolutionType.toString());
    }


    public static SkyResolution getPlayerResolution() {
        // The stored text is compared with the empty string, which is taken to mean never set.
        String fillType = SkyShareData.getSharedValue(PLAYER_RESOLUTION);
        if (!fillType.equals("")) {
            // valueOf needs the exact constant name; stored text that names no constant throws
            // IllegalArgumentException to the caller.
            return SkyResolution.valueOf(fillType);
        }
        // Result when the stored value is empty, so a read before any setPlayerResolution call
        // returns SD.
        return SkyResolution.SD;
    }

    public static void setPlayerDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE displayMode) {
        // The round trip works only while this enum's toString returns its constant name, since
        // the getter parses the text back with valueOf.
        SkyShareData.setSharedValue(PLAYER_DISPLAY, displayMode.toString());
    }


    public static SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getPlayerDisplayMode() {
        // Same pattern as getPlayerResolution: empty text means unset and yields AUTO, while
        // non-empty text goes through valueOf, which throws on a name matching no constant.
        String displayMode = SkyShareData.getSharedValue(PLAYER_DISPLAY);
        if (!displayMode.equals("")) {
            return SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.valueOf(displayMode);
        }
        return SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO;
    }


}
