/*
 * Maps one voice-assistant custom payload keyword to a device action and picks the text to speak
 * back. The single static method switches on the payload. Each case either calls a system,
 * karaoke, control-center or settings API, or sends a string command through the manager's
 * pipeLine channel, which also reports the mic and hot-word state. The result starts as the
 * caller's ttsStrResult. A case can return its own reply early, overwrite the result, or just
 * break so the caller's text is spoken. Several cases first read the
 * persist.voice.product.performance system property, and its value "1" decides whether the feature
 * may be switched by voice.
 */
package com.obbetia.angel.voice.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.os.api.CenterApiManager;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.basemedia.PoetryActivity;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.SettingHomeActivity;
import com.obbetia.angel.voice.home.main.util.VoiceMainUtil;
import com.obbetia.angel.voice.home.setting.fullduplex.FullDuplexSwitch;
import com.obbetia.angel.voice.home.setting.smartresponse.SmartResponse;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.utils.ccos9.MultiModelUtils;
import com.obbetia.angel.voice.utils.music.KuKaraokeUtils;
import com.obbetia.angel.voice.utils.player.SkyplayerUtil;
import com.obbetia.angel.voice.utils.player.SystemPlayerDefine;
import com.elraro.system.api.TCSystemApi;

import java.util.Random;

import veldatia.sal.SAL;
import veldatia.sal.system.ISystem;

/**
 * Has no instance state, only the log tag. Calls are independent except for the device, preference
 * and manager state that each case reads or changes.
 */
public class CustomPayloadUtil {

    private static final String TAG = "CustomPayloadUtil";

    /**
     * Handles a custom payload command; returns the text to speak, or ttsStrResult when the command was handled
     * without a dedicated reply.
     */
    public static String getCustomPayloadSetting(VoiceUiService service, String ttsStrResult, String customPayload, VoiceServiceManager manager, String cmdText) {
        // The reply is chosen in one of three ways. A case that only acts and breaks leaves
        // ttsStrResult. A case that assigns result replaces it. A case that returns skips the
        // final return. Because of this, a caller that passes null ttsStrResult gets null back for
        // the act-only cases.
        String result = ttsStrResult;
        // The String switch matches case-sensitively with equals. A null customPayload throws
        // NullPointerException by Java's rules. Any keyword not listed falls to default, which
        // replaces the caller's text with the not-supported reply.
        switch (customPayload) {
            case "listenonly": {
                // Listen-only mode is refused in three cases, checked in this order: one exact
                // model/type pair (matched ignoring case), an AI status of "1", and a system AOD
                // state of "1". Audio-only is opened only when none of them holds, and then the
                // caller's reply is kept.
                if ("5SA01".equalsIgnoreCase(SysUtils.getSkyModel(service ))
                        && "FU32A".equalsIgnoreCase(SysUtils.getSkyType(service ))) {
                    return "暂不支持此功能";
                } else {
                    if (SysUtils.getAiStatus(service ).equals("1")){
                        return "暂不支持此功能";
                    }
                    if ("1".equalsIgnoreCase(SysUtils.getSystemAodState(service))){
                        return "暂不支持此功能";
                    } else {
                        SysUtils.openAudioOnly(service);
                    }
                }
            }
            break;
            case "sysaccelerate": {
                //一键加速
                SysUtils.openPushToPass(service);
            }
            break;
            // Systems whose Selsarix or TC version string starts with "9", such as "9.0", clear
            // storage directly. All other systems open the wipe-cache page.
            case "clearcache": {
                //一键清理
                if (SysUtils.getSelsarixSystemVersion(service ).startsWith("9")||
                        SysUtils.getTcSystemVersion(service ).startsWith("9")){
                    SysUtils.clearStorage(service);
                } else {
                    SysUtils.openWipeCache(service);
                }

            }
            break;
            case "demoshow": {
                SysUtils.openDemoMode(service);
            }
            break;
            case "openawaken": {
                // The mic state is read again from pipeLine for each comparison, so it can be
                // queried up to four times. "0" means off and gets turned on, "1" is already on,
                // and "-1" or any other value is unavailable. For example, if getMic returns "0",
                // the code sends setMic "1", stores true, breaks, and ttsStrResult is spoken.
                if (TextUtils.equals("0", manager.pipeLine("getMic", ""))) {
                    manager.pipeLine("setMic", "1");
                    // The stored switch is updated after the pipeline call so the local preference
                    // matches the mic state just set. Settings code that reads the preference
                    // would otherwise show the old value.
                    SkySpUtils.setMicSwitch(true);
                } else if (TextUtils.equals("1", manager.pipeLine("getMic", ""))) {
                    return "唤醒已经是打开状态，喊我的名字并说出指令吧";
                } else if (TextUtils.equals("-1", manager.pipeLine("getMic", ""))) {
                    Log.d(TAG, "-1");
                    return "此功能不可用";
                } else {
                    // Logs the unexpected state value so a reply of "unavailable" can be traced to
                    // what getMic actually returned.
                    Log.d(TAG, manager.pipeLine("getMic", ""));
                    return "此功能不可用";
                }
            }
            break;
            case "closeawaken": {
                // This mirrors openawaken with the states swapped: "0" is already off and "1" gets
                // turned off. Here the unavailable states assign result instead of returning. The
                // effect is the same, because the break leads straight to the final return.
                if (TextUtils.equals("0", manager.pipeLine("getMic", ""))) {
                    return "唤醒已经是关闭状态，再想喊醒我，记得先到小维AI中打开远场开关";
                } else if (TextUtils.equals("1", manager.pipeLine("getMic", ""))) {
                    manager.pipeLine("setMic", "0");
                    SkySpUtils.setMicSwitch(false);
                } else if (TextUtils.equals("-1", manager.pipeLine("getMic", ""))) {
                    result = "此功能不可用";
                } else {
                    result = "此功能不可用";
                }
            }
            break;

            case "hotwordsopen": {
                // Only a property value of exactly "1" blocks the change. TextUtils.equals accepts
                // null, so a missing property (null) lets the command go on.
                String isHighPerformance = SystemPropertiesProxy.get(service, "persist.voice.product.performance");
                if(TextUtils.equals("1",isHighPerformance)){
                    //高性能不支持  智能应答
                    return service.getString(R.string.smart_response_not_support_open_or_close);
                }else {
                    // The hot-word state is a string from the pipeline. "1" is on, "0" is off,
                    // "-1" and "-2" are two kinds of unsupported device with their own resource
                    // texts, and any other value leaves ttsStrResult as the reply.
                    String hotWordsEnable = manager.pipeLine("getHotWordsState", "");
                    Log.d(TAG, "hotwordsopen: " + hotWordsEnable);
                    switch (hotWordsEnable) {
                        case "1": {
                            result = "已经是打开状态";
                        }
                        break;
                        case "0": {
                            //关闭状态
                            result = "已为您打开免唤醒指令功能";
                            // The reply is set before the enable call and does not depend on its
                            // outcome. The pipeline return value is not checked.
                            manager.pipeLine("setHotWordsEnable", "1");
                        }
                        break;
                        case "-1": {
                            result = service.getString(R.string.not_support_device_wait);
                        }
                        break;
                        case "-2": {
                            //不支持的设备
                            result = service.getString(R.string.not_support_device_fun);
                        }
                        break;
                        default:
                            break;
                    }
                }

            }
            break;
            case "hotwordsclose": {
                //免唤醒关闭
                String isHighPerformance = SystemPropertiesProxy.get(service, "persist.voice.product.performance");
                if(TextUtils.equals("1",isHighPerformance)){
                    //高性能不支持  智能应答
                    return service.getString(R.string.smart_response_not_support_open_or_close);
                }else {
                    String hotWordsEnable = manager.pipeLine("getHotWordsState", "");
                    Log.d(TAG, "hotwordsopen: " + hotWordsEnable);
                    // Same state mapping as the open case, with the action reversed. Only state
                    // "1" sends setHotWordsEnable "0". State "0" just reports that the feature is
                    // already off.
                    switch (hotWordsEnable) {
                        case "1": {
                            result = "已为您关闭免唤醒指令功能";
                            manager.pipeLine("setHotWordsEnable", "0");
                        }
                        break;
                        case "0": {
                            //关闭状态
                            result = "已经是关闭状态";
                        }
                        break;
                        case "-1": {
                            result = service.getString(R.string.not_support_device_wait);
                        }
                        break;
                        case "-2": {
                            //不支持的设备
                            result = service.getString(R.string.not_support_device_fun);
                        }
                        break;
                        default:
                            break;
                    }
                }

            }
            break;
            case "rotateleftmax": {
                //左转最大
                Log.d(TAG, "handleDirective--rotateleftmax");
                // In this switch the first curvature argument selects the motion: 1 left, 2 right,
                // 3 horizontal, 4 bend, and 0 for the reset below. The second argument is 1 for
                // the max cases and 0 for the min cases. The third argument is always 0 here. For
                // example, rotaterightmin sends (2, 0, 0).
                TCSystemApi.getInstance(service ).adjustScreenCurvatureAngle(1, 1, 0);
            }
            break;
            case "rotateleftmin": {
                //左转最小
                Log.d(TAG, "handleDirective--rotateleftmin");
                TCSystemApi.getInstance(service ).adjustScreenCurvatureAngle(1, 0, 0);
            }
            break;
            case "rotaterightmax": {
                //右转最大
                Log.d(TAG, "handleDirective--rotaterightmax");
                TCSystemApi.getInstance(service ).adjustScreenCurvatureAngle(2, 1, 0);
            }
            break;
            case "rotaterightmin": {
                //右转最小
                Log.d(TAG, "handleDirective--rotaterightmin");
                TCSystemApi.getInstance(service ).adjustScreenCurvatureAngle(2, 0, 0);
            }
            break;
            case "horizontalmax": {
                //水平最大
                Log.d(TAG, "handleDirective--horizontalmax");
                TCSystemApi.getInstance(service ).adjustScreenCurvatureAngle(3, 1, 0);
            }
            break;
            case "horizontalmin": {
                //水平最小
                Log.d(TAG, "handleDirective--horizontalmin");
                TCSystemApi.getInstance(service ).adjustScreenCurvatureAngle(3, 0, 0);
            }
            break;
            case "bendmax": {
                //弯曲最大
                Log.d(TAG, "handleDirective--bendmax");
                TCSystemApi.getInstance(service ).adjustScreenCurvatureAngle(4, 1, 0);
            }
            break;
            case "bendmin": {
                //弯曲最小
                Log.d(TAG, "handleDirective--bendmin");
                TCSystemApi.getInstance(service ).adjustScreenCurvatureAngle(4, 0, 0);
            }
            break;
            case "rotatereset": {
                //转到中间位置
                Log.d(TAG, "handleDirective--rotatereset");
                // Reset sends all zeros and needs no second-argument choice.
                TCSystemApi.getInstance(service ).adjustScreenCurvatureAngle(0, 0, 0);
            }
            break;
            // The three view-mode cases differ only in the mode string passed to
            // setBendScreenMode: "film", "game" or "user". Each keeps the caller's reply.
            case "w82videomode": {
                //视角切换至视频模式
                TCSystemApi.getInstance(service ).setBendScreenMode("film");
            }
            break;
            case "w82gamemode": {
                //视角切换至游戏模式
                TCSystemApi.getInstance(service ).setBendScreenMode("game");
            }
            break;
            case "w82custommode": {
                //视角切换至自定义模式
                TCSystemApi.getInstance(service ).setBendScreenMode("user");
            }
            break;
            case "openorderedsonglist": {
                //打开已点唱歌曲列表 --> 打开已点列表
                Log.d(TAG, "handleDirective--openorderedsonglist");
                // Each karaoke command acts only when the karaoke app passes
                // isSelsarixKaraokeTopCorrectVersion. Otherwise it returns the kukaraok_default
                // reply. Page-opening commands use "page_music_search" and playback commands use
                // "play_control".
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    // The second argument is the action group, the third is the action, and the
                    // extra is empty in every karaoke call in this method.
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "page_music_search",
                            "show_play_list", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "opencollectionlist": {
                //打开点唱的收藏列表
                Log.d(TAG, "handleDirective--opencollectionlist");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "page_music_search",
                            "show_collect_list", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "openleaderboard": {
                //查询排行榜
                Log.d(TAG, "handleDirective--openleaderboard");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "page_music_search",
                            "show_rank_list", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "playcollection": {
                //播放收藏的歌曲
                Log.d(TAG, "handleDirective--playcollection");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "play_control",
                            "play_collect_list", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "openrecord": {
                //录制点唱的歌曲
                Log.d(TAG, "handleDirective--openrecord");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "play_control",
                            "record_open", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "closerecord": {
                //关闭录制
                Log.d(TAG, "handleDirective--closerecord");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "play_control",
                            "record_close", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "openscoring":
            {
                //点唱开启评分
                Log.d(TAG, "handleDirective--openscoring");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "play_control",
                            "score_open", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "closescoring":
            {
                //点唱关闭评分
                Log.d(TAG, "handleDirective--closescoring");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "play_control",
                            "score_close", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "collection":
            {
                //点唱收藏
                Log.d(TAG, "handleDirective--collection");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "play_control",
                            "collect_in", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "cancelcollection":
            {
                //取消收藏
                Log.d(TAG, "handleDirective--cancelcollection");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "play_control",
                            "collect_out", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "cutsong":
            {
                //切歌
                Log.d(TAG, "handleDirective--cutsong");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "play_control",
                            "play_next", "");
                } else {
                    // When the karaoke check fails, skipping a song gets a second chance: if a
                    // particular music TV package is in the foreground, command code 3 with value
                    // 0 goes through ThirdAppCmdUtils and a "switched" reply is spoken. Otherwise
                    // the default karaoke reply is returned.
                    if (SysUtils.isForegroundApp(service, "com.tencent.qqmusictv")) {
                        ThirdAppCmdUtils.commonSet(service, 3, 0);
                        return "已为您切换";
                    } else {
                        return service.getString(R.string.kukaraok_default);
                    }
                }
            }
            break;
            case "replay":
            {
                //重唱
                Log.d(TAG, "handleDirective--replay");
                // Replay tries its targets in order and the first match wins: karaoke on top, then
                // isVideoActived returning 1001, then the poetry activity in the foreground. If
                // none match, the karaoke default reply is used. So a playing video with no
                // karaoke app is restarted by seeking rather than by broadcast.
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "play_control",
                            "repaly", "");
                } else if (1001 == SystemPlayerDefine.isVideoActived(service)) {
                    // Seeking to position 0 restarts the active video from its beginning.
                    SkyplayerUtil.getInstance(service).seekTo(0);
                } else if (SysUtils.isForeground(service, PoetryActivity.class.getName())) {
                    Log.d(TAG, "getCustomPayloadSetting: " + PoetryActivity.class.getName());
                    // The poetry page is reached through a broadcast with the Constant action, not
                    // a direct call, so this code needs no reference to the running activity.
                    Intent intent = new Intent();
                    intent.setAction(Constant.BC_POETRY_ACTION_AGAIN);
                    service.sendBroadcast(intent);
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "openmixer":
            {
                //打开混响
                Log.d(TAG, "handleDirective--openmixer");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "page_music_search",
                            "show_tune_pannel", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "openoriginalsong":
            {
                //打开原唱
                Log.d(TAG, "handleDirective--openoriginalsong");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "play_control",
                            "music_type_original", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "openaccompaniment":
            {
                //打开伴奏
                Log.d(TAG, "handleDirective--openaccompaniment");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "play_control",
                            "music_type_background", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "skipprelude":
            {
                //跳过前奏
                Log.d(TAG, "handleDirective--skipprelude");
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(service)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(service).doSelsarixKaraoke(service, "play_control",
                            "skip_prelude", "");
                } else {
                    return service.getString(R.string.kukaraok_default);
                }
            }
            break;
            case "opencontrolcenter":
            {
                // Control and message center commands work only when the current model name equals
                // "NormalMode", ignoring case. Every other mode gets the mode-not-supported reply
                // and no API call is made.
                if ("NormalMode".equalsIgnoreCase(MultiModelUtils.getCurrentModelName())
                ) {
                    CenterApiManager.getInstance(service).voiceOpenControlCenter();
                } else {
                    return "当前模式暂不支持此功能";
                }
            }
            break;
            case "closecontrolcenter":
            {
                if ("NormalMode".equalsIgnoreCase(MultiModelUtils.getCurrentModelName())
                ) {
                    // Closing the control center uses the same voiceCloseCenter call as closing
                    // the message center below.
                    CenterApiManager.getInstance(service).voiceCloseCenter();
                } else {
                    return "当前模式暂不支持此功能";
                }
            }
            break;
            case "openmsgcenter": {
                if ("NormalMode".equalsIgnoreCase(MultiModelUtils.getCurrentModelName())
                ) {
                    CenterApiManager.getInstance(service).voiceOpenMessageCenter();
                } else {
                    return "当前模式暂不支持此功能";
                }
            }
            break;
            case "closemsgcenter": {
                if ("NormalMode".equalsIgnoreCase(MultiModelUtils.getCurrentModelName())
                ) {
                    CenterApiManager.getInstance(service).voiceCloseCenter();
                } else {
                    return "当前模式暂不支持此功能";
                }
            }
            break;
            case "clearmsg":
            {
                if ("NormalMode".equalsIgnoreCase(MultiModelUtils.getCurrentModelName())
                ) {
                    CenterApiManager.getInstance(service).voiceClearMessages();
                } else {
                    return "当前模式暂不支持此功能";
                }
            }
            break;
            case "opensignal":
            {
                // Opening the signal source list is allowed in NormalMode or on a device that IsC8
                // accepts, whatever its mode.
                if ("NormalMode".equalsIgnoreCase(MultiModelUtils.getCurrentModelName())
                        || SysUtils.IsC8(service)
                ) {
                    SysUtils.openSourceList(service);
                } else {
                    return "当前模式暂不支持此功能";
                }
            }
            break;
            case "q4trotatescreen":
            {
                Log.d(TAG, "handleDirective: q4trotatescreen");
                // setRotateHangerOrientation takes no direction. The portrait and landscape cases
                // below use the same call, guarded by a check of the current orientation.
                TCSystemApi.getInstance(service).setRotateHangerOrientation();
            }
            break;
            case "q4topenportrait":
            {
                Log.d(TAG, "handleDirective: q4topenportrait");
                // The call is made only when the configuration is not already portrait, and the
                // same holds for landscape below. An undefined orientation also passes the check
                // and rotates.
                if(service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    return "哎呀，您当前已经是竖屏状态了哦";
                }else{
                    TCSystemApi.getInstance(service).setRotateHangerOrientation();
                }
            }
            break;
            case "q4topenlandscape":
            {
                Log.d(TAG, "handleDirective: q4topenlandscape");
                if(service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    return "哎呀，您当前已经是横屏状态了哦";
                }else{
                    TCSystemApi.getInstance(service).setRotateHangerOrientation();
                }
            }
            break;
            case "adaptermoviesearch":
            {
                // These adapter commands run only on the Selsarix nine system. Elsewhere they reply
                // not-supported without launching anything.
                if (SysUtils.isSelsarixNineSystem(service)){
                    // The page is opened by sending an "am start" shell command with an intent
                    // action, not through Context.startActivity.
                    SysUtils.runShell("am start -a selsarix.intent.movie.search");
                } else {
                    return "暂不支持此功能";
                }
            }
            break;
            case "adapterpersonalcontrol":
            {
                if (SysUtils.isSelsarixNineSystem(service)){
                    SysUtils.runShell("am start -a selsarix.intent.action.MY");
                } else {
                    return "暂不支持此功能";
                }
            }
            break;
            case "adapterjobmanager":
            {
                if (SysUtils.isSelsarixNineSystem(service)){
                    // The task manager is launched through the system module from SAL, cast to
                    // ISystem.
                    ISystem iSystem = (ISystem) SAL.getModule(service, SAL.SYSTEM);
                    iSystem.launchTaskManager();
                } else {
                    return "暂不支持此功能";
                }
            }
            break;
            case "openvoicescene":
            {
                // Same high-performance gate as the hot-word cases. When allowed, the voice scene
                // switch is stored as 1 (open) or 0 (close below) and the caller's reply is kept.
                String isHighPerformance = SystemPropertiesProxy.get(service, "persist.voice.product.performance");
                if(TextUtils.equals("1",isHighPerformance)){
                    //高性能不支持  智能应答
                    return service.getString(R.string.smart_response_not_support_open_or_close);
                }else {
                    SkyLafiteCacheUtils.setVoiceSceneSwitch(service, 1);
                }
            }
            break;
            case "closevoicescene":
            {
                String isHighPerformance = SystemPropertiesProxy.get(service, "persist.voice.product.performance");
                if(TextUtils.equals("1",isHighPerformance)){
                    //高性能不支持  智能应答
                    return service.getString(R.string.smart_response_not_support_open_or_close);
                }else {
                    SkyLafiteCacheUtils.setVoiceSceneSwitch(service, 0);
                }
            }
            break;
            case "dolbyatmos":
            {
                try {
                    // Reads the movie platform's own shared preferences through a package context.
                    // If that package is not installed, the exception is printed and the
                    // not-supported reply is returned.
                    Context mC = service.createPackageContext("com.elraro.movieplatform", Context.CONTEXT_IGNORE_SECURITY);
                    SharedPreferences preferences = mC.getSharedPreferences("movie_source", Context.MODE_PRIVATE);
                    // A missing "company" key reads as an empty string and so reaches the final
                    // not-supported reply.
                    String company = preferences.getString("company", "");
                    Log.d(TAG, "company: " + company);
                    // The company name is matched ignoring case. One pair of names selects mode 0
                    // and another pair selects mode 1 for startDolbyAtmos. The reply then depends
                    // on its boolean: true gives "opening", false gives not-supported. Every path
                    // here returns, so control never falls into the next case.
                    if (!TextUtils.isEmpty(company) && ("iqiyi".equalsIgnoreCase(company) || "yinhe".equalsIgnoreCase(company))) {
                        boolean isOpen = ThirdAppCmdUtils.startDolbyAtmos(service, 0);
                        return isOpen ? "正在为您打开" : "抱歉，此机型暂不支持";
                    } else if (!TextUtils.isEmpty(company) && ("qq".equalsIgnoreCase(company) || "tencent".equalsIgnoreCase(company))) {
                        boolean isOpen = ThirdAppCmdUtils.startDolbyAtmos(service, 1);
                        return isOpen ? "正在为您打开" : "抱歉，此机型暂不支持";
                    } else {
                        return "抱歉，此机型暂不支持";
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return "抱歉，此机型暂不支持";
                }
            }
            case "voicequestion":
            {
                // The common-problems page is opened first, and then a spoken hint is picked at
                // random. nextInt(3) yields 0, 1 or 2, so a draw of 2 speaks voice_question3. A
                // new Random is created on each call.
                VoiceMainUtil.goToCommonProblem(service);
                int[] array = { R.string.voice_question1,R.string.voice_question2, R.string.voice_question3};
                int  v = new Random().nextInt(array.length);
                return service.getResources().getString(array[v]);
            }
            // These two commands only open a page and keep the caller's reply.
            case "voicefunction": VoiceMainUtil.startVoiceMainActivity(service);
            break;
            case "voiceusecourse": VoiceMainUtil.goToUseTutorial(service);
            break;
            case "opensmartresponse":{
                String isHighPerformance = SystemPropertiesProxy.get(service, "persist.voice.product.performance");
                if(TextUtils.equals("1",isHighPerformance)){
                    //高性能不支持  智能应答
                    return service.getString(R.string.smart_response_not_support_open_or_close);
                }else {
                    // The reply comes from the SmartResponse result's getSpeakTts, so the wording
                    // is decided by that class and not here.
                    return SmartResponse.create(service,manager).startSmartResponse().getSpeakTts();
                }
            }
            case "closesmartresponse":{
                String isHighPerformance = SystemPropertiesProxy.get(service, "persist.voice.product.performance");
                if(TextUtils.equals("1",isHighPerformance)){
                    //高性能不支持  智能应答
                    return service.getString(R.string.smart_response_not_support_open_or_close);
                }else {
                    // Closing returns the string that closeSmartResponse produces directly, with
                    // no getSpeakTts step.
                    return SmartResponse.create(service,manager).closeSmartResponse();
                }
            }
            case "karaokcontrol":
            {
                // A null cmdText skips the whole block. The break then returns ttsStrResult
                // without sending anything.
                if (cmdText != null) {

                    String cmd = "";
                    String type = "";

                    // The target is the first keyword found, checked in this order: accompaniment,
                    // microphone, reverb, pitch. A sentence naming two targets uses the earlier
                    // one in this order.
                    if (cmdText.contains("伴奏")) {
                        cmd = "AdjustMusic";
                    } else if (cmdText.contains("麦克风")) {
                        cmd = "AdjustMic";
                    } else if (cmdText.contains("混响")) {
                        cmd = "AdjustEcho";
                    } else if (cmdText.contains("音调")) {
                        cmd = "AdjustTone";
                    }

                    // Direction words for raising are checked before those for lowering. For
                    // example, text with "麦克风" and "调高" gives AdjustMic and increase, which builds
                    // {'cmd': 'AdjustMic','value':'increase'}.
                    if (cmdText.contains("增加") || cmdText.contains("增大") || cmdText.contains("调高")) {
                        type = "increase";
                    } else if (cmdText.contains("减小") || cmdText.contains("降低") || cmdText.contains("调低")) {
                        type = "reduce";
                    }
                    // Both a target and a direction must be found. If either is missing, the
                    // not-supported reply is returned and nothing is sent.
                    if (!cmd.equalsIgnoreCase("")&&!type.equalsIgnoreCase("")) {
                        // The command is a JSON-like string built by concatenation with single
                        // quotes. Both values come only from the fixed literals above, so no user
                        // text is inserted into it.
                        String cmdString = "{'cmd': '" + cmd + "','value':'" + type + "'}";
                        Log.d(TAG, "getCustomPayloadSetting: karaokcontrol" + cmdString);
                        manager.pipeLine("sendGarlelinCmd", cmdString);
                        result = "好的";
                    } else {
                        return "暂不支持此功能";
                    }
                }
            }
            break;

            case "continuousdialogue":
                // Declared without braces, so this variable stays in scope to the end of the
                // switch block. A later case cannot declare the same name, which is why the
                // following cases use isHighPerformanceC, performance and performanceC.
                String isHighPerformance = SystemPropertiesProxy.get(service, "persist.voice.product.performance");
                if(TextUtils.equals("1",isHighPerformance)){
                    //高性能不支持  智能应答
                    return service.getString(R.string.smart_response_not_support_open_or_close);
                }else {
                    // Both branches return, so this brace-less case never falls through into
                    // closecontinuousdialogue.
                    return FullDuplexSwitch.create(service,manager).startFullDuplex().getSpeakTts();
                }
            case "closecontinuousdialogue":{
                String isHighPerformanceC = SystemPropertiesProxy.get(service, "persist.voice.product.performance");
                if(TextUtils.equals("1",isHighPerformanceC)){
                    //高性能不支持  智能应答
                    return service.getString(R.string.smart_response_not_support_open_or_close);
                }else {
                    return FullDuplexSwitch.create(service,manager).closeFullDuplex();
                }
            }
            case "openfluentmode":
                //打开
                String performance = SystemPropertiesProxy.get(service,"persist.voice.product.performance");
                // Unlike the other gated cases, fluent mode needs the property to equal "1". Any
                // other value, including null, returns the not-supported reply.
                if(TextUtils.equals("1",performance)){
                    // Voice does not change the fluent setting. If it is off, the settings page
                    // opens with a flag that asks it to show the fluent dialog, and the reply
                    // tells the user to confirm with the remote.
                    boolean fluent = SkySpUtils.getSwitchFluenceMode();
                    if(fluent){
                        return "已经打开语音流畅模式啦";
                    }else {
                        Intent intent = new Intent(service, SettingHomeActivity.class);
                        // NEW_TASK is needed because the activity is started from a service
                        // context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("fluent_dialog_show",true);
                        service.startActivity(intent);
                        return "该功能需使用遥控器点击确认后开启";
                    }
                }else {
                    return service.getString(R.string.smart_response_not_support_open_or_close);
                }
            case "closefluentmode":
                //关闭
                String performanceC = SystemPropertiesProxy.get(service,"persist.voice.product.performance");
                if(TextUtils.equals("1",performanceC)){

                    // Same flow as opening, but the check is reversed: the settings page is opened
                    // only when fluent mode is currently on.
                    boolean fluentC = SkySpUtils.getSwitchFluenceMode();
                    if(!fluentC){
                        return "您没有开启语音流畅模式哦";
                    }else {
                        Intent intent = new Intent(service, SettingHomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("fluent_dialog_show",true);
                        service.startActivity(intent);
                        return "该功能需使用遥控器点击确认后关闭";
                    }

                }else {
                    return service.getString(R.string.smart_response_not_support_open_or_close);
                }

            case "professional_qa_mode":
            case "close_professional_qa_mode":
                // Both professional-QA keywords are forwarded unchanged as the pipeline argument,
                // so the receiver tells open and close apart by the payload text. An empty reply
                // is returned instead of ttsStrResult.
                manager.pipeLine("sendProfessionalModeToAiManager",customPayload);
                return "";
            default:
                // Unknown payloads discard the caller's text and always get the not-supported
                // reply.
                result = "暂不支持此功能";
                break;
        }
        // Reached only by cases that break. It returns ttsStrResult unless one of those cases
        // assigned a new reply.
        return result;
    }
}
