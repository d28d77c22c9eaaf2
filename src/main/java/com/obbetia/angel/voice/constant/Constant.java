/*
 * Holds app-wide constants: fully qualified activity class names, time spans in milliseconds,
 * integer message codes, broadcast action strings, and nested groups for paging sizes, speech
 * tags, status values, play modes and scene keys. The only logic is getSceneGuide, which maps a
 * numeric type string to a scene key. No value here changes at run time unless code writes to one
 * of the non-final public fields.
 */
package com.obbetia.angel.voice.constant;

public class Constant {
    /**
     * Fully qualified class names, written as strings so other packages' activities can be named
     * without a compile-time dependency on them.
     */
    public static final String VOICESDK_GPT_ACTIVITY_TEST = "com.selsarix.voice.testvoicesdk.MainActivity2";
    public static final String AI_HOUSEKEEPER_GPT_ACTIVITY = "com.selsarix.aimanager.gpt.AIGptActivity";
    public static final String AI_HOUSEKEEPER_GPT_ACTIVITY_TEST = "com.example.chatgpt.MainActivity2";

    /**
     * 768 * 1024 = 786,432; its unit is set by whoever compares against it.
     */
    public static long MIN_MEMORY_SIZE = 768 * 1024;
    public static String ACTION_ACCOUNT_CHANGED = "com.elraro.user.account_changed";

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, one day; the product fits in int before widening to long.
     */
    public static final long TIME_VIDEOSOURCE_CHECK = 24 * 3600 * 1000;

    /**
     * 7 * 24 * 3600 * 1000 = 604,800,000 ms, seven days; it is computed in int and still stays
     * below Integer.MAX_VALUE, but a larger factor would overflow before the widening to long.
     */
    public static final long TIME_AGREEMENT_CHECK_DATE = 7 * 24 * 3600 * 1000;

    //引导小弹窗配置
    public static final long TIME_INTERVAL = 12 * 3600 * 1000;

    public static final long APP_GUIDE_SCENE_TIME_INTERVAL = 24 * 3600 * 1000;
    /**
     * 5 * 60 * 1000 = 300,000 ms, five minutes.
     */
    public static final long TIME_TV_PARAMETER = 5 * 60 * 1000;


    /**
     * Message codes run without gaps from 0 to 36 through EVENT_FOLLOWUP_REJECTION, so each value
     * is unique; a new code should take 37 to avoid clashing with an existing handler case.
     */
    public static final int MSG_SAY_HELLO = 0;
    public static final int MSG_ON_TRIGGER = 1;
    public static final int MSG_ON_ERROR = 2;
    public static final int MSG_ON_BEGIN = 3;
    public static final int MSG_ON_PART = 4;
    public static final int MSG_ON_END = 5;
    public static final int MSG_ON_RESULT = 6;
    public static final int MSG_ON_DIRECTIVE = 7;
    public static final int MSG_ON_RMS = 8;
    public static final int MSG_TTS_START = 9;
    public static final int MSG_TTS_DONE = 10;
    public static final int MSG_SEND_DATA = 11;

    public static final int MSG_VOICE_EVENT = 12;
    public static final int MSG_VOICE_STARTED = 13;

    public static final int MSG_SET_ALARM = 14;
    public static final int MSG_PIPE_CALLBACK = 15;
    public static final int MSG_LOCAL_INIT_OK = 16;
    public static final int MSG_REMOTE_INIT_OK = 17;

    public static final int MSG_SCREENSHOT = 18;

    //print service部分begin
    public static final int MSG_PRINT_START = 19;
    public static final int MSG_PRINT_END = 20;
    public static final int MSG_PRINT_ERROR = 21;

    public static final int MSG_PRINT_REGIST = 22;
    public static final int MSG_PRINT_APPEND = 23;
    public static final int MSG_PRINT_LIST = 24;
    public static final int MSG_PRINT_DELET = 25;
    public static final int MSG_PRINT_UPDATE = 26;
    public static final int MSG_PRINT_CHECKED = 27;
    //print service部分end

    public static final int MSG_CANCEL_VOICE = 28;
    public static final int MSG_REFRESH_UNINSTALL = 29;
    public static final int MSG_REMIND_ACTION = 30;

    public static final int MSG_MTC_CANCEL_ACTION = 31;
    public static final int MSG_GET_VOICE_MODULE_STATE = 32;

    public static final int MSG_SHOW_NEW_USER_GUIDE = 33;

    public static final int MSG_EVENT_CANCEL_BY_APP = 34;

    public static final int MSG_ON_FINAL_ASR = 35;//final asr 消息

    public static final int EVENT_FOLLOWUP_REJECTION = 36;//由前端上报是是否关闭了追问模式

    /**
     * Voice trigger types for a short press and a long press.
     */
    public static final String VOICE_TYPE_SHORT_PRESS = "t_shortpress";
    public static final String VOICE_TYPE_LONG_PRESS = "t_longpress";
    public static final String VOICE_MAIN_CHANNEL = "voice_main_type";

    /**
     * Broadcast action strings; receivers must register for these exact values.
     */
    public static String SKY_SELSARIX_AT_SECOND_SCREEN_WHITEBALANCE = "com.selsarix.factory.WHITEBALANCE";
    public static String SKY_SELSARIX_AT_SECOND_SCREEN_TESTPATTERN = "com.selsarix.factory.TESTPATTERN";
    public static String SKY_SELSARIX_AT_SECOND_SCREEN_AGINGMODE = "com.selsarix.factory.AGINGMODE";
    public static String SKY_SELSARIX_AT_SECONDARY_SCREEN_SHOW = "com.selsarix.factory.SECONDARY_SCREEN_INFO";
    public static String SKY_SELSARIX_AT_VERSION_UPDATE = "com.selsarix.factory.SECONDARY_SCREEN_UPDATE";
    public static String SKY_USER_ACCOUNT_INFO = "com.obbetia.lafite.user.accountinfo";
    public static String SKY_BCT_ENTER_AOD_WAKELOCK = "obbetia.bct.enter.aod.wakelock";
    public static String SKY_BCT_QUIT_AOD_WAKELOCK = "obbetia.bct.quit.aod.wakelock";
    //记忆
    public static String SKY_EDUCATE_START = "com.selsarix.educate.start";

    public static String ALARM_RECEIVE_ACTION = "com.obbetia.angel.voice.alarm.clock";
    public static String ANGEL_CALLBACK_ACTION = "com.obbetia.angel.voice.callback.action";
    public static String VIRTUAL_INSTRUCT_ACTION = "com.obbetia.angel.voice.textinput";


    public static String TYPE_HOT_WORD = "HOT_WORD_TRIGGER";//免唤醒的语音类型
    public static final String  APP_KEY = "YOUR_APP_KEY";

    public static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";

    /**
     * Key of a system property; the "persist." prefix marks properties that Android keeps across
     * reboots.
     */
    public static final String TV_PERFORMANCE = "persist.voice.product.performance";

    public static final class KARAOKE {
        /**
         * Page sizes per list; the cache holds CACHE_PAGE_NUM pages of each.
         */
        public static final int DEFAULT_JINQU_PAGESIZE = 6;
        public static final int DEFAULT_SING_LIST_PAGESIZE = 12;
        public static final int DEFAULT_SING_DETAIL_PAGESIZE = 5;
        public static final int CACHE_PAGE_NUM = 3;
        /**
         * Derived cache sizes: 6 * 3 = 18, 12 * 3 = 36 and 5 * 3 = 15 items.
         */
        public static final int CACHE_JINQU_PAGE_SIZE = DEFAULT_JINQU_PAGESIZE * CACHE_PAGE_NUM;
        public static final int CACHE_SING__LIST_PAGE_SIZE = DEFAULT_SING_LIST_PAGESIZE * CACHE_PAGE_NUM;
        public static final int CACHE_SING__DETAIL_PAGE_SIZE = DEFAULT_SING_DETAIL_PAGESIZE * CACHE_PAGE_NUM;
    }

    public static final class TtsTag {
        public static final String SkySoundCardView = "SkySoundCardView";
        public static final String SetAlert = "SetAlert";
        public static final String DeleteIndexAlert = "DeleteIndexAlert";
    }

    public static final class VoiceStatus {
        /**
         * Status values are the strings "0", "1" and "2", not ints, so compare them with equals.
         */
        public static final String DEFAULT = "0";
        public static final String LISTENING = "1";
        public static final String WORKING = "2";
    }

    public static final class PlayExchange {
        /**
         * Play mode names for looping, repeating one item and shuffle.
         */
        public static final String LOOP = "loop";
        public static final String SINGLE = "single";
        public static final String RANDOM = "random";
    }

    public static final class Bilibili {
        public static final String PACKAGENAME = "com.xiaodianshi.tv.yst";
    }

    public static final class Selsarix9Mic {
        public static final String MICKEY = "voiceswitch";
    }

    /**
     * Broadcast actions for pause, continue, next, previous and again.
     */
    public static String BC_POETRY_ACTION_PAUSE = "com.selsarix.voice.poetry.pause";
    public static String BC_POETRY_ACTION_CONTINUE = "com.selsarix.voice.poetry.continue";
    public static String BC_POETRY_ACTION_NEXT = "com.selsarix.voice.poetry.next";
    public static String BC_POETRY_ACTION_PREVIOUS = "com.selsarix.voice.poetry.previous";
    public static String BC_POETRY_ACTION_AGAIN = "com.selsarix.voice.poetry.again";

    //fluent 播报
    public static final String REPORTDATA_FLUENCE_NAME = "reportdata_fluence_name";
    public static final String REPORTDATA_FLUENCE = "reportdata_fluence";
    public static final String REPORTDATA_FLUENCE_OPEN_DIALOG = "reportdata_fluence_open_dialog";
    public static final String REPORTDATA_FLUENCE_CLOSE_DIALOG = "reportdata_fluence_close_dialog";
    public static final String REPORTDATA_FLUENCE_NOTICE_DIALOG = "reportdata_fluence_notice_dialog";
    public static final String REPORTDATA_FLUENCE_PERFORMANCE = "reportdataFluencePerformance";
    //流畅度：INTENT_FLUENT_FOCUS 获取焦点，INTENT_FLUENT_SHOW_DIALOG 根据focus 展示界面
    public static final String INTENT_FLUENT_FOCUS = "fluent_focus";
    public static final String INTENT_FLUENT_SHOW_DIALOG = "fluent_dialog_show";

    public static String getSceneGuide(String type) {
        // Calls equals on the argument, so a null type throws NullPointerException; callers must
        // pass a non-null string.
        if (type.equals("1")) {
            return SceneGuide.VIDEOSCENE;
        }else if (type.equals("2")) {
            return SceneGuide.VIDEOSEARCHSCENE;
        }else if (type.equals("3")) {
            return SceneGuide.QQSCENE;
        }else if (type.equals("4")) {
            return SceneGuide.LIVESCENE;
        }else if (type.equals("5")) {
            return SceneGuide.BILIBILISCENE;
        }else if (type.equals("6")) {
            // Type "6" returns a literal that has no matching field in SceneGuide.
            return "child_scene";
        }
        else {
            // Any type outside "1" to "6" maps to an empty string, which callers can test with
            // isEmpty.
            return "";
        }
    }

    /**
     * Scene keys returned by getSceneGuide for types "1" to "5".
     */
    public final static class SceneGuide {
        public static final String VIDEOSCENE = "video_scene";//视频场景
        public static final String VIDEOSEARCHSCENE = "video_searchscene";//影视搜索场景
        public static final String QQSCENE = "qq_scene";//QQ场景
        public static final String LIVESCENE = "live_scene";//直播场景
        public static final String BILIBILISCENE = "bilibili_scene";//bilibili场景
    }
}
