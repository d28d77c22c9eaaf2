/*
 * Turns parsed voice directives into device, player or app actions and returns the reply text,
 * where an empty string means nothing is spoken. doSysControl, doTvPlayerControl and
 * doVoiceControl each pick a handler by testing the payload's class in a fixed order. Many page
 * and playback commands try a registered CommonDirective listener first, then the page reached
 * through AngerUiCallback, then the karaoke app checked by KuKaraokeUtils, then the built-in
 * player. Playback commands run through tvPlayerControl, which returns an integer result code that
 * doTvPlayerControl maps to a reply. The listener and the last factory light number are instance
 * state, while doSysGo is static and uses neither.
 */
package com.obbetia.angel.voice.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.speak.AdjustVolume;
import com.obbetia.ai.ourex.nlu.message.responese.speak.SetMute;
import com.obbetia.ai.ourex.nlu.message.responese.speak.SetVolume;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.AdjustAnySet;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.AdjustBrightness;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.AdjustColor;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.AdjustContrast;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.AiManagerGo;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.AiotActCube;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.Back;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.DeleteNum;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.Exit;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.FactoryClose;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.FactoryOpen;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.Go;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.GotoItem;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.GotoPage;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.Hibernate;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.KaraokeCommand;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.KeyEvent;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.More;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.NextPage;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.Ok;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.OpenPage;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.PlayOnDevice;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.PowerOff;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.PreviousPage;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.Restart;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.SetBrightness;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.SetColor;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.SetContrast;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.SetEchoMode;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.SetVoiceInteractionMode;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.Standby;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.SwitchCamera;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.SwitchChannel;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.SwitchDialect;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.SwitchSignalSource;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.SystemCommand;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.SystemSoftwareUpdate;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.TurnOn;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.TvmodeClose;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.TvmodeOpen;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.AddFavorite;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.AddPlaylist;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.AdjustPlaybackProgress;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.Continue;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.CyclePlay;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.Delete;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.DeleteFavorite;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.GotoEpisode;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.Next;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.Pause;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.Previous;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.SearchAndPlayKsong;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.SearchAndPlayMusic;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.SequentialPlay;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.SetPlaybackProgress;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.SetPlaybackSpeed;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.ShufflePlay;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.SkipFilmTile;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.Switch3DMode;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.Top;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.SettingHomeActivity;
import com.obbetia.angel.voice.ui.AngerUiCallback;
import com.obbetia.angel.voice.utils.ccos9.MultiModelUtils;
import com.obbetia.angel.voice.utils.control.tv.MoviesControlAbility;
import com.obbetia.angel.voice.utils.control.tv.MoviesControlResult;
import com.obbetia.angel.voice.utils.directive.CommonDirective;
import com.obbetia.angel.voice.utils.music.KuKaraokeUtils;
import com.obbetia.angel.voice.utils.music.MusicInfo;
import com.obbetia.angel.voice.utils.player.SkyplayerUtil;
import com.obbetia.angel.voice.utils.player.SystemPlayerDefine;
import com.obbetia.angel.voice.utils.sdk.VoiceServiceCompat;
import com.obbetia.angel.voice.video.newfuzzyvideo.VideoSearchActivity;
import com.elraro.tv.api.system.SkyTvSystemApi;
import com.elraro.tv.define.object.ChannelInfo;

import java.util.Random;

import veldatia.sal.SAL;
import veldatia.sal.system.ISystem;

/**
 * Apart from TAG, all state is per instance, so a listener registered on one instance has no
 * effect on calls made through another instance.
 */
public class SystemControlUtil {

    private static final String TAG = "SystemControlUtil";
    /**
     * Optional override set through setDirectiveControlListener. While it is non-null it answers
     * next and previous page, goto page, goto item, ok, next, previous, goto episode and delete
     * before any other check, and its return value is used as the reply unchanged. While it is
     * null the callback, karaoke and player fallbacks run instead.
     */
    private CommonDirective mListener;
    /**
     * Light number taken from the latest FactoryOpen or FactoryClose payload. Each such call
     * overwrites it and nothing resets it, so it keeps the previous value between calls. It starts
     * at 0, which is outside the accepted range of 1 to 150.
     */
    private int lightnumber = 0;

    /**
     * Passing null removes the override and brings back the fallback chain for every command the
     * listener handles.
     */
    public void setDirectiveControlListener(CommonDirective listener) {
        mListener = listener;
    }
    
    /**
     * Tests the payload's class in a fixed order, and the first matching instanceof wins. Each
     * branch either returns at once or assigns tts and falls through to the final return. A
     * payload that matches no branch logs the directive name and gets the generic not-supported
     * reply. An exception thrown inside any branch is printed and turned into the in-progress
     * reply, so callers always receive a string.
     */
    public String doSysControl(Context context, Directive directive, AngerUiCallback callback) {
        // Default reply for branches that fall through without assigning tts. The paging branches
        // also return it when no listener, controlled page or karaoke app takes the command.
        String tts = "该界面暂不支持此功能";
        try {
            if (directive.getPayload() instanceof Go) {
                Go go = (Go) directive.getPayload();
                Log.d(TAG, "go: " + go);
                return doSysGo(context, go, callback);
            } else if (directive.getPayload() instanceof TurnOn) {
                TurnOn turnOn = (TurnOn) directive.getPayload();
                Log.d(TAG, "turnOn: " + turnOn);
                // The TurnOn payload is only logged. The reply comes from doSysTurnOn, which
                // depends only on the AI and AOD status.
                return doSysTurnOn(context);
            } else if (directive.getPayload() instanceof Restart) {
                Log.d(TAG, "restart: ");
                return doSysReStart(context);
            } else if (directive.getPayload() instanceof PowerOff) {
                Log.d(TAG, "powerOff: ");
                // The AI status is logged here and read again inside doSysPowerOff, which uses it
                // to choose the reply.
                Log.i(TAG, "SysUtils.getAiStatus() " + SysUtils.getAiStatus(context));
                return doSysPowerOff(context);
            } else if (directive.getPayload() instanceof Hibernate) {
                Log.d(TAG, "hibernate: ");
                // Hibernate only gives a reply. No device call is made in this branch.
                return "即将休眠";
            } else if (directive.getPayload() instanceof Standby) {
                Log.d(TAG, "standby: ");
                Log.i(TAG, "SysUtils.getAiStatus() " + SysUtils.getAiStatus(context));
                return doSysStandby(context);
            } else if (directive.getPayload() instanceof SetContrast) {
                Log.d(TAG, "setContrast: ");
                SetContrast setContrast = (SetContrast) directive.getPayload();
                // SetContrast, AdjustContrast, SetColor and AdjustColor only cast the payload and
                // return the in-progress reply. No display setting is changed in any of these
                // branches.
                return "正在为您执行";
            } else if (directive.getPayload() instanceof AdjustContrast) {
                AdjustContrast adjust = (AdjustContrast) directive.getPayload();
                return "正在为您执行";
            } else if (directive.getPayload() instanceof SetBrightness) {
                SetBrightness setBright = (SetBrightness) directive.getPayload();
                Log.d(TAG, "setBrightness: " + setBright);
                // setSysBright turns the value into an integer and maps the result code from
                // SysUtils to the reply.
                return setSysBright(context, setBright);
            } else if (directive.getPayload() instanceof AdjustBrightness) {
                AdjustBrightness adjust = (AdjustBrightness) directive.getPayload();
                Log.d(TAG, "adjustBrightness: " + adjust);
                return doSysAdjustBrightness(context, adjust);
            } else if (directive.getPayload() instanceof SetColor) {
                SetColor setColor = (SetColor) directive.getPayload();
                return "正在为您执行";
            } else if (directive.getPayload() instanceof AdjustColor) {
                AdjustColor adjustColor = (AdjustColor) directive.getPayload();
                return "正在为您执行";
            } else if (directive.getPayload() instanceof Exit) {
                Exit exit = (Exit) directive.getPayload();
                Log.d(TAG, "exit: " + exit);
                // Exit and Back both go to doSysExit, so they leave full-duplex listening, or go
                // back or home, in exactly the same way.
                return doSysExit(context, callback);
            } else if (directive.getPayload() instanceof Back) {
                Back back = (Back) directive.getPayload();
                Log.d(TAG, "back: " + back);
                return doSysExit(context, callback);
            } else if (directive.getPayload() instanceof NextPage) {
                NextPage nextPage = (NextPage) directive.getPayload();
                Log.d(TAG, "nextPage: " + nextPage);
                // A registered listener takes over paging entirely. The callback and karaoke paths
                // run only when no listener is set.
                if (mListener != null) {
                    return  mListener.nextPage();
                } else {
                    // When the page reached through the callback reports controlled type 2, the
                    // command is sent to it as event code 5 with an empty argument, and the reply
                    // is empty so nothing is spoken.
                    if (callback.inCommonControledType(2)) {
                        callback.sendVoiceEvent(5, "");
                        return "";
                    }
                    //K歌页翻页控制
                    try {
                        // The page_down command is sent, and tts switches to the switching reply,
                        // only when the karaoke app is on top in a supported version. Otherwise,
                        // or if the check or the send throws, the not-supported default is
                        // returned.
                        if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(context)) {
                            Log.d(TAG, "Ku Karaoke is onTop: ");
                            KuKaraokeUtils.getInstance(context).doSelsarixKaraoke(context,
                                    "page_control", "page_down", "");
                            tts = "正在为您切换";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return tts;
                }
            } else if (directive.getPayload() instanceof PreviousPage) {
                PreviousPage previousPage = (PreviousPage) directive.getPayload();
                Log.d(TAG, "previousPage: " + previousPage);
                if (mListener != null) {
                    return mListener.previousPage();
                } else {
                    // Mirrors the next-page branch, using event code 6 and the page_up karaoke
                    // command.
                    if (callback.inCommonControledType(2)) {
                        callback.sendVoiceEvent(6, "");
                        return "";
                    }
                    //K歌页翻页控制
                    try {
                        if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(context)) {
                            Log.d(TAG, "Ku Karaoke is onTop: ");
                            KuKaraokeUtils.getInstance(context).doSelsarixKaraoke(context,
                                    "page_control", "page_up", "");
                            tts = "正在为您切换";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return tts;
                }
            } else if (directive.getPayload() instanceof GotoPage) {
                GotoPage gotoPage = (GotoPage) directive.getPayload();
                if (mListener != null) {
                    // The page value is passed through unchanged. Without a listener it is
                    // forwarded only to a type-2 controlled page, as the string form of event code
                    // 7. There is no karaoke fallback for this command, so every other case gets
                    // the not-supported reply.
                    return mListener.gotoPage(gotoPage.getValue());
                } else {
                    if (callback.inCommonControledType(2)) {
                        callback.sendVoiceEvent(7, String.valueOf(gotoPage.getValue()));
                        return "";
                    }
                    return "该界面暂不支持此功能";
                }
            } else if (directive.getPayload() instanceof SystemSoftwareUpdate) {
                SystemSoftwareUpdate systemSoftwareUpdate = (SystemSoftwareUpdate) directive.getPayload();
                Log.d(TAG, "systemSoftwareUpdate: " + systemSoftwareUpdate);
                // The upgrade screen is opened and the reply is assigned here. The method then
                // falls through to the final return, which returns tts.
                SysUtils.openSystemUpgrade(context);
                tts = "正在为您打开系统升级";
            } else if (directive.getPayload() instanceof GotoItem) {
                GotoItem gotoItem = (GotoItem) directive.getPayload();
                Log.d(TAG, "gotoItem: " + gotoItem);
                if (mListener != null) {
                    return mListener.gotoItem(gotoItem.getIndex());
                } else {
                    // GotoItem checks inCommonControled() with no type argument, unlike the paging
                    // branches' type-2 check. Any controlled page therefore receives event code 8
                    // with the item index.
                    if (callback.inCommonControled()){
                        callback.sendVoiceEvent(8, String.valueOf(gotoItem.getIndex()));
                        return "";
                    }

                    try {
                        // If the karaoke app is on top, goto_item is sent with the index and tts
                        // becomes the selection reply. Execution still continues to the episode
                        // call below; it does not return here.
                        if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(context)) {
                            Log.d(TAG, "Ku Karaoke is onTop: ");
                            KuKaraokeUtils.getInstance(context).doSelsarixKaraoke(context,
                                    "page_control", "goto_item", String.valueOf(gotoItem.getIndex()));
                            tts = "正在为您选择";
                        }
                        // The index is cast to int and also used as an episode number for
                        // MoviesControlAbility.playEpisodes. For example, index 3 passes 3 and the
                        // label built from 3, so one spoken item number can both select in karaoke
                        // and switch episode.
                        int episode = (int) gotoItem.getIndex();
                        MoviesControlResult result = MoviesControlAbility.playEpisodes(context, episode, "第"+  episode+ "集");
                        // A success that should be spoken gives the switched reply. A success that
                        // should not be spoken falls through to the dismiss step and returns
                        // empty. A failure returns tts, which holds the karaoke reply if goto_item
                        // was sent and the not-supported default otherwise. An exception from
                        // either call also returns tts.
                        if (result.isSuccess()) {
                            if (result.isSpeakTts()) {
                                return "已为您切换";
                            }
                        } else {
                            return tts;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return tts;
                    }
                    try {
                        // Dismissing the UI has its own try block, so a failure there is printed
                        // and the empty reply is still returned.
                        callback.dismissAngerUi();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                }
            } else if (directive.getPayload() instanceof SwitchSignalSource) {
                SwitchSignalSource switchSignalSource = (SwitchSignalSource) directive.getPayload();
                Log.d(TAG, "switchSignalSource: " + switchSignalSource);
                // doSysSwitchSignalSource chooses between opening the source list and switching to
                // a named source.
                return doSysSwitchSignalSource(context, switchSignalSource);
            } else if (directive.getPayload() instanceof SystemCommand) {
                SystemCommand systemCommand = (SystemCommand) directive.getPayload();
                Log.d(TAG, "systemCommand: " + systemCommand);
                // Only replies, by appending the command's name to a fixed prefix. No system
                // command is executed in this branch.
                return "正在为您进行" + systemCommand.getName();
            } else if (directive.getPayload() instanceof KeyEvent) {
                KeyEvent keyEvent = (KeyEvent) directive.getPayload();
                Log.d(TAG, "keyEvent: " + keyEvent);
                try {
                    // The payload's key code is sent as a key-down event. Any failure is printed,
                    // and the reply is empty in every case.
                    SysUtils.sendKeyDownEvent(context, keyEvent.getKeycode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }else if (directive.getPayload() instanceof DeleteNum) {
                DeleteNum deleteNum = (DeleteNum) directive.getPayload();
                Log.d(TAG, "DeleteNum: " + deleteNum);
                // DeleteNum acts only on a controlled page, where it is sent as event code 9 with
                // the number and the reply becomes empty. Anywhere else it returns the
                // not-supported reply at once instead of falling through.
                if (callback.inCommonControled()){
                    callback.sendVoiceEvent(9, String.valueOf(deleteNum.getNum()));
                    tts = "";
                }else {
                    return "该界面暂不支持此功能";
                }

            } else if (directive.getPayload() instanceof OpenPage) {
                OpenPage openPage = (OpenPage) directive.getPayload();
                Log.d(TAG, ": openPage" + openPage);
                // OpenPage, PlayOnDevice, SetEchoMode, AdjustAnySet and AiotActCube only log the
                // payload and set the short acknowledgement, which the final return delivers. None
                // of them acts on the device.
                tts = "好的";
            } else if (directive.getPayload() instanceof PlayOnDevice) {
                PlayOnDevice playOnDevice = (PlayOnDevice) directive.getPayload();
                Log.d(TAG, ": playOnDevice " + playOnDevice);
                tts = "好的";
            } else if (directive.getPayload() instanceof SetEchoMode) {
                SetEchoMode setEchoMode = (SetEchoMode) directive.getPayload();
                Log.d(TAG, "setEchoMode: " + setEchoMode);
                tts = "好的";
            } else if (directive.getPayload() instanceof AdjustAnySet) {
                AdjustAnySet adjustAnySet = (AdjustAnySet) directive.getPayload();
                Log.d(TAG, ": adjustAnySet " + adjustAnySet);
                tts = "好的";
            } else if (directive.getPayload() instanceof KaraokeCommand) {
                KaraokeCommand karaokeCommand = (KaraokeCommand) directive.getPayload();
                Log.d(TAG, "karaokeCommand: " + karaokeCommand);
                // KaraokeCommand is only logged, and the in-progress reply is returned without
                // sending anything to the karaoke app.
                return "正在为您执行";
            }else if (directive.getPayload() instanceof AiotActCube) {
                AiotActCube aiotActCube = (AiotActCube) directive.getPayload();
                Log.d(TAG, "AiotActCube: " + aiotActCube);
                tts = "好的";
            } else if (directive.getPayload() instanceof SetVoiceInteractionMode) {
                // SetVoiceInteractionMode is accepted silently with an empty reply, and nothing
                // else happens.
                return "";
            }else if (directive.getPayload() instanceof SwitchChannel) {
                SwitchChannel switchChannel = (SwitchChannel) directive.getPayload();
                Log.d(TAG, "SwitchChannel: " + switchChannel);
                // The channel number is truncated to int. The result code from switchTvChannel is
                // not read, so the reply is empty whether or not the switch worked.
                switchTvChannel(context, (int)switchChannel.getNum());
                return "";
            }else if (directive.getPayload() instanceof SwitchCamera) {
                SwitchCamera switchCamera = (SwitchCamera) directive.getPayload();
                Log.d(TAG, "SwitchCamera: " + switchCamera);
                return "小维暂时还不支持这个功能哦，请您试试说“我要打电话”吧~";
            }else if (directive.getPayload() instanceof FactoryOpen) {
                FactoryOpen factoryOpen = (FactoryOpen) directive.getPayload();
                // The number is truncated to int and kept in lightnumber. The three ranges
                // zero-pad it to three digits inside the test method name: 7 becomes _ON_007, 42
                // becomes _ON_042 and 150 becomes _ON_150. A value of 0, a negative value, or a
                // value of 151 or more runs nothing and gets the not-found reply.
                lightnumber = (int) factoryOpen.getNumber();
                if (lightnumber >= 1 && lightnumber < 10) {
                    // The instrumentation test is started through the am instrument shell command.
                    // The return value of runShell is not read, so the open reply is given
                    // whatever the test run reports.
                    SysUtils.runShell("am instrument -w -r -e class usb/uart/test/UsbUartTestAuto#testUsbUart_ON_00" +
                            lightnumber + " com.obbetia.uart_test/android.test.InstrumentationTestRunner");
                    Log.d(TAG, "factoryOpen: " + lightnumber + "号灯 " +factoryOpen);
                } else if (lightnumber >= 10 && lightnumber < 100) {
                    SysUtils.runShell("am instrument -w -r -e class usb/uart/test/UsbUartTestAuto#testUsbUart_ON_0" +
                            lightnumber + " com.obbetia.uart_test/android.test.InstrumentationTestRunner");
                    Log.d(TAG, "factoryOpen: " + lightnumber + "号灯 " +factoryOpen);
                } else if (lightnumber >= 100 && lightnumber < 151) {
                    SysUtils.runShell("am instrument -w -r -e class usb/uart/test/UsbUartTestAuto#testUsbUart_ON_" +
                            lightnumber + " com.obbetia.uart_test/android.test.InstrumentationTestRunner");
                    Log.d(TAG, "factoryOpen: " + lightnumber + "号灯 " +factoryOpen);
                } else {
                    return "没有找到您要操作的设备";
                }
                return "正在为您打开";
            }else if (directive.getPayload() instanceof FactoryClose) {
                FactoryClose factoryClose = (FactoryClose) directive.getPayload();
                // Uses the same range and padding rules as FactoryOpen, with the _OFF_ test
                // methods: 9 becomes _OFF_009 and 99 becomes _OFF_099. Out-of-range numbers again
                // get the not-found reply.
                lightnumber = (int) factoryClose.getNumber();
                if (lightnumber >= 1 && lightnumber < 10) {
                    SysUtils.runShell("am instrument -w -r -e class usb/uart/test/UsbUartTestAuto#testUsbUart_OFF_00" +
                            lightnumber + " com.obbetia.uart_test/android.test.InstrumentationTestRunner");
                    Log.d(TAG, "factoryClose: " + lightnumber + "号灯 " +factoryClose);
                } else if (lightnumber >= 10 && lightnumber < 100) {
                    SysUtils.runShell("am instrument -w -r -e class usb/uart/test/UsbUartTestAuto#testUsbUart_OFF_0" +
                            lightnumber + " com.obbetia.uart_test/android.test.InstrumentationTestRunner");
                    Log.d(TAG, "factoryClose: " + lightnumber + "号灯 " +factoryClose);
                } else if (lightnumber >= 100 && lightnumber < 151) {
                    SysUtils.runShell("am instrument -w -r -e class usb/uart/test/UsbUartTestAuto#testUsbUart_OFF_" +
                            lightnumber + " com.obbetia.uart_test/android.test.InstrumentationTestRunner");
                    Log.d(TAG, "factoryClose: " + lightnumber + "号灯 " +factoryClose);
                } else {
                    return "没有找到您要操作的设备";
                }

                return "好的，已为您关闭";
            }else if (directive.getPayload() instanceof TvmodeOpen) {
                TvmodeOpen tvmodeOpen = (TvmodeOpen) directive.getPayload();
                Log.d(TAG, "MultiMode: " + tvmodeOpen);
                // MultiModelUtils.doSwitch returns a status string, and doSwitchTts turns it into
                // a reply using the mode name from the payload.
                String tmp = MultiModelUtils.doSwitch(context, tvmodeOpen.getValue());
                return MultiModelUtils.doSwitchTts(tmp, tvmodeOpen.getName());
            }else if (directive.getPayload() instanceof TvmodeClose) {
                TvmodeClose tvmodeClose = (TvmodeClose) directive.getPayload();
                Log.d(TAG, "MultiMode: " + tvmodeClose);
                // Closing normal mode is treated as ambiguous, and the reply is a prompt naming
                // the other modes. Closing any other mode switches back to NormalMode, and the
                // reply uses the standard-mode name.
                if("NormalMode".equalsIgnoreCase(tvmodeClose.getValue())){
                    return "请问您要使用哪个模式呢？可以对我说“打开儿童模式”或者“打开长辈模式”";
                }
                String tmp2 = MultiModelUtils.doSwitch(context, "NormalMode");
                return MultiModelUtils.doSwitchTts(tmp2, "标准模式");
            }else if (directive.getPayload() instanceof AiManagerGo) {
                AiManagerGo aiManagerGo = (AiManagerGo) directive.getPayload();
                // The whole payload is serialised to JSON with the shared Gson and passed to the
                // callback's pipeline under sendMsgToAiManager. The reply is returned without
                // waiting for any result.
                callback.pipeLine("sendMsgToAiManager", GsonUtil.getGson().toJson(aiManagerGo));
                return "正在为您执行";
            } else if (directive.getPayload() instanceof SwitchDialect) {
                String value = ((SwitchDialect) directive.getPayload()).getDialectName();
                // findTtsName is queried with type 2 and the spoken dialect name. The check below
                // compares the result with the literal not found, so a null result would throw and
                // end in the in-progress reply.
                String result = SysUtils.findTtsName(context, 2, value);
                Log.d(TAG, "doSysControl: SwitchDialect " + value);
                // Either a not found result or an empty dialect name opens the settings activity,
                // with openTAD set to 2, instead of switching the dialect. The reply is then
                // empty.
                if(result.equalsIgnoreCase("not found") || value.isEmpty())
                {
                    //转设置
                    Intent intent = new Intent();
                    intent.putExtra("openTAD", "2");
                    intent.setClass(context, SettingHomeActivity.class);
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity, and this context may be a service or
                    // application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return "";
                }

                // On a match, the resolved name is sent to the callback pipeline as setLanguageId.
                // The spoken name and the resolved dialect are then both saved through SkySpUtils,
                // and the reply is empty.
                callback.pipeLine("setLanguageId", result);
                SkySpUtils.setCurrentLanguage(value);
                SkySpUtils.setTTSDialect(result);
                return "";

            } else if (directive.getPayload() instanceof Ok) {
                Ok ok = (Ok) directive.getPayload();
                Log.d(TAG, "ok: " + ok);
                // Ok has no fallback. Without a listener it always gets the not-supported reply.
                if (mListener != null) {
                    return mListener.confirm();
                } else {
                    return "该界面暂不支持此功能";
                }
            } else if (directive.getPayload() instanceof More) {
                More more = (More) directive.getPayload();
                Log.d(TAG, "More: " + more);
                // More forwards its name as event code 35 to any controlled page. Otherwise it
                // returns the not-supported reply at once.
                if (callback.inCommonControled()){
                    callback.sendVoiceEvent(35, more.getName());
                    tts = "";
                }else {
                    return "该界面暂不支持此功能";
                }

            } else {
                Log.e(TAG, "system control unknown name: " + directive.getName());
                return "抱歉，暂不支持此功能";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Catches any exception from the branches above, including failed casts and getters.
            // The user then hears the in-progress reply rather than an error.
            return "正在为您执行";
        }

        return tts;
    }

    /**
     * Each branch either returns a reply directly or leaves a result code and a candidate tts.
     * After the chain, result 30 returns tts, 31 dismisses the UI and returns tts, the codes
     * listed in the switch return fixed or random resource strings, and any other code, such as 0
     * or 20, returns tts. A payload with no matching branch keeps result 1 and gets a random
     * reply. An exception returns whatever tts held when it was thrown.
     */
    public String doTvPlayerControl(Context context, Directive directive, AngerUiCallback callback) {
        String tts = "该界面暂不支持此功能";
        try {
            //未走播控的分支按 1 处理，随机播报
            int result = 1;
            if (directive.getPayload() instanceof SearchAndPlayMusic) {
                SearchAndPlayMusic searchAndPlayMusic = (SearchAndPlayMusic) directive.getPayload();
                // The raw directive is logged because the command details are read from it below,
                // not from the typed payload.
                Log.d(TAG, "doTvPlayerControl: " + directive.getOriginal());
                String searchAndPlayMusicCmd = "";
                String musicTtsText = "";
                try {
                    // directive.getOriginal() is parsed as a JSON object. Its
                    // payload.resourcePackage field holds a JSON object encoded as a string, so
                    // that string is parsed a second time to read cmd.
                    JsonObject jsonPayload = new JsonParser().parse((String) directive.getOriginal()).getAsJsonObject()
                            .get("payload").getAsJsonObject();
                    JsonObject jsonMetaData = new JsonParser().parse(jsonPayload.get("resourcePackage").getAsString())
                            .getAsJsonObject();
                    searchAndPlayMusicCmd = jsonMetaData.get("cmd").getAsString();
                    // ttsText is optional, and a missing key leaves musicTtsText empty. A parse
                    // failure leaves both strings as far as they were filled, and the search still
                    // goes ahead with them.
                    if(null!=jsonMetaData.get("ttsText"))
                        musicTtsText = jsonMetaData.get("ttsText").getAsString();

                    Log.d(TAG, "searchAndPlayMusic cmd : " + searchAndPlayMusicCmd+"musicTtsText=" + musicTtsText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "searchAndPlayMusic: " + searchAndPlayMusic);
                return ThirdAppCmdUtils.doSearchAndPlayMusic(context, searchAndPlayMusic, searchAndPlayMusicCmd, musicTtsText);
            } else if (directive.getPayload() instanceof SearchAndPlayKsong) {
                SearchAndPlayKsong searchAndPlayKsong = (SearchAndPlayKsong) directive.getPayload();
                Log.d(TAG, "searchAndPlayKsong: " + searchAndPlayKsong);
                // With a supported karaoke version, the singer, song, album and tag are packed
                // into a MusicInfo. It is sent as JSON with the search_play_ksong command, and the
                // searching reply is returned.
                if (KuKaraokeUtils.isSelsarixKaraokeCorrectVersion(context)) {
                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.setSinger(searchAndPlayKsong.getSinger());
                    musicInfo.setSong(searchAndPlayKsong.getSong());
                    musicInfo.setAlbum(searchAndPlayKsong.getAlbum());
                    musicInfo.setTag(searchAndPlayKsong.getTag());
                    KuKaraokeUtils.getInstance(context).doSelsarixKaraoke(context,
                            "page_music_search", "search_play_ksong", GsonUtil.getGson().toJson(musicInfo));
                    return "正在为您搜索";
                } else {
                    // If the karaoke package is not installed, its detail page is opened with an
                    // intent for the song. checkAppStoreVersion then decides whether the reply is
                    // the download text from SysUtils, or a toast plus a fixed reply.
                    if (!ThirdAppCmdUtils.checkApkExist(context, "com.selsarix.karaoke")) {
                        ThirdAppCmdUtils.go2PkgDetailPage(context, "com.selsarix.karaoke", "酷K歌", ThirdAppCmdUtils.getKSongIntent(context, searchAndPlayKsong));
                        if (ThirdAppCmdUtils.checkAppStoreVersion(context)) {
                            return SysUtils.doDownloadTTS(context, "酷K歌");
                        } else {
                            SysUtils.doDownloadToast(context, "酷K歌", 1);
                            return "好的，正在为您跳转至应用圈，下载安装酷K歌";
                        }
                    } else {
                        // The package is installed but failed the version check. The same detail
                        // page opens, a toast is shown only when the app store check fails, and
                        // the reply asks the user to update.
                        ThirdAppCmdUtils.go2PkgDetailPage(context, "com.selsarix.karaoke", "酷K歌", ThirdAppCmdUtils.getKSongIntent(context, searchAndPlayKsong));
                        if (!ThirdAppCmdUtils.checkAppStoreVersion(context)) {
                            SysUtils.doDownloadToast(context, "酷K歌", 1);
                        }
                        return "当前版本过低，请更新版本后重试";
                    }
                }
            } else if (directive.getPayload() instanceof Previous) {
                Previous previous = (Previous) directive.getPayload();
                Log.d(TAG, "previous: " + previous);
                if (mListener != null) {
                    return mListener.previous();
                } else {
                    // On a type-2 controlled page the command becomes event code 11 and nothing is
                    // spoken. Otherwise tvPlayerControl runs mode 4, and tts is set from its code.
                    // The switch after the chain can still replace that tts: code 18 returns the
                    // system_player_previous string instead of the switched reply.
                    if (callback.inCommonControledType(2)) {
                        callback.sendVoiceEvent(11, "");
                        tts = "";
                        return tts;
                    } else {
                        result = tvPlayerControl(context, 4, 0, callback);
                        if(SystemPlayerDefine.isNotSpeakTts(result)) {
                            tts = "";
                        } else {
                            tts = "已为您切换";
                        }
                    }
                }
            } else if (directive.getPayload() instanceof Next) {
                Next next = (Next) directive.getPayload();
                Log.d(TAG, "next: " + next);
                if (mListener != null) {
                    return mListener.next();
                } else {
                    if (callback.inCommonControledType(2)) {
                        callback.sendVoiceEvent(10, "");
                        tts = "";
                        return tts;
                    } else {
                        // Mode 5 handles next. Result 17 is replaced by the system_player_next
                        // string, 5 by the last-episode string and 22 by the short
                        // acknowledgement, while 0, 20 and 30 keep the tts set here.
                        result = tvPlayerControl(context, 5, 0, callback);
                        if(SystemPlayerDefine.isNotSpeakTts(result)) {
                            tts = "";
                        } else {
                            tts = "已为您切换";
                        }
                    }
                }
            } else if (directive.getPayload() instanceof GotoEpisode) {
                GotoEpisode gotoEpisode = (GotoEpisode) directive.getPayload();
                Log.d(TAG, "gotoEpisode: " + gotoEpisode);
                if (mListener != null) {
                    return mListener.gotoEpisode(gotoEpisode.getValue());
                } else {
                    if (callback.inCommonControledType(2)) {
                        // Controlled pages receive event code 12 with the episode value as a
                        // string, and the reply is empty.
                        callback.sendVoiceEvent(12, String.valueOf(gotoEpisode.getValue()));
                        return "";
                    }
                    if(gotoEpisode != null){
                        // Mode 3 reads the value as follows: 0 restarts playback, a negative value
                        // counts back from the last episode, and a positive value is the episode
                        // number itself.
                        result = tvPlayerControl(context, 3, gotoEpisode.getValue(), callback);
                        if(SystemPlayerDefine.isNotSpeakTts(result)) {
                            tts = "";
                        } else {
                            tts = "已为您切换";
                        }
                    } else {
                        result = 1;
                    }
                }
            } else if (directive.getPayload() instanceof Pause) {
                Pause pause = (Pause) directive.getPayload();
                Log.d(TAG, "pause: " + pause);

                // Pause has no listener step. A type-2 controlled page gets event code 1.
                // Everything else goes to mode 1, where a built-in player that is not full screen
                // yields 19 and the not-full-screen reply.
                if (callback.inCommonControledType(2)) {
                    callback.sendVoiceEvent(1, "");
                    tts = "";
                    return tts;
                } else {
                    result = tvPlayerControl(context, 1, 0, callback);
                    if(SystemPlayerDefine.isNotSpeakTts(result)) {
                        tts = "";
                    } else {
                        tts = "已为您暂停";
                    }
                }
            } else if (directive.getPayload() instanceof Continue) {
                Continue mContinue = (Continue) directive.getPayload();
                Log.d(TAG, "resume: " + mContinue);

                // Continue sends event code 13 to a controlled page. Otherwise it uses mode 2,
                // where the karaoke app and the music app both return 21, so the reply becomes the
                // playing text.
                if (callback.inCommonControledType(2)) {
                    callback.sendVoiceEvent(13, "");
                    tts = "";
                    return tts;
                } else {
                    result = tvPlayerControl(context, 2, 0, callback);
                    if(SystemPlayerDefine.isNotSpeakTts(result)) {
                        tts = "";
                    } else {
                        tts = "好的";
                    }
                }
            } else if (directive.getPayload() instanceof AdjustPlaybackProgress) {
                AdjustPlaybackProgress adjustPlaybackProgress = (AdjustPlaybackProgress) directive.getPayload();
                Log.d(TAG, "adjustPlaybackProgress: " + adjustPlaybackProgress);
                // pos is only logged. The offset in seconds is what gets passed on, and mode 6
                // converts it to milliseconds itself.
                int pos = Long.valueOf(adjustPlaybackProgress.getOffsetInSeconds()).intValue() * 1000;
                Log.d(TAG, "video pos " + pos);
                if (callback.inCommonControledType(2)) {
                    callback.sendVoiceEvent(14, String.valueOf(adjustPlaybackProgress.getOffsetInSeconds()));
                    tts = "";
                    return tts;
                } else {
                    if(adjustPlaybackProgress != null){
                        // Mode 6 is a seek relative to the current position. A missing offset
                        // gives result 1 and a random reply.
                        result = tvPlayerControl(context, 6, adjustPlaybackProgress.getOffsetInSeconds(), callback);
                        if(!SystemPlayerDefine.isNotSpeakTts(result)) {
                            tts = "已为您跳转";
                        } else {
                            tts = "";
                        }
                    } else {
                        result = 1;
                    }
                }
            } else if (directive.getPayload() instanceof SetPlaybackProgress) {
                SetPlaybackProgress setPlaybackProgress = (SetPlaybackProgress) directive.getPayload();
                Log.d(TAG, "setPlaybackProgress: " + setPlaybackProgress);
                // As in the adjust branch, pos is only logged here. Mode 7 receives the seconds
                // value and treats it as an absolute position.
                int pos = Long.valueOf(setPlaybackProgress.getOffsetInSeconds()).intValue() * 1000;
                Log.d(TAG, "video pos " + pos);
                if (callback.inCommonControledType(2)) {
                    callback.sendVoiceEvent(15, String.valueOf(setPlaybackProgress.getOffsetInSeconds()));
                    tts = "";
                    return tts;
                } else {
                    if(setPlaybackProgress != null){
                        // A negative absolute position comes back from mode 7 as code 4, which
                        // maps to the start-time-too-small string.
                        result = tvPlayerControl(context, 7, setPlaybackProgress.getOffsetInSeconds(), callback);
                        if(!SystemPlayerDefine.isNotSpeakTts(result)) {
                            tts = "已为您跳转";
                        } else {
                            tts = "";
                        }
                    } else {
                        result = 1;
                    }
                }
            } else if (directive.getPayload() instanceof SetPlaybackSpeed) {
                SetPlaybackSpeed setPlaybackSpeed = (SetPlaybackSpeed) directive.getPayload();
                Log.d(TAG, "setPlaybackSpeed: " + setPlaybackSpeed);
                // SetPlaybackSpeed and Switch3DMode act only on a type-2 controlled page, with
                // event codes 16 and 17. Otherwise they fall through with result 1 and get a
                // random reply.
                if (callback.inCommonControledType(2)) {
                    callback.sendVoiceEvent(16, String.valueOf(setPlaybackSpeed.getSpeed()));
                    tts = "";
                    return tts;
                }
            } else if (directive.getPayload() instanceof Switch3DMode) {
                Switch3DMode switch3DMode = (Switch3DMode) directive.getPayload();
                Log.d(TAG, "switch3DMode: " + switch3DMode);
                if (callback.inCommonControledType(2)) {
                    callback.sendVoiceEvent(17, String.valueOf(switch3DMode.getMode()));
                    tts = "";
                    return tts;
                }
            } else if (directive.getPayload() instanceof SkipFilmTile) {
                SkipFilmTile skipFilmTile = (SkipFilmTile) directive.getPayload();
                Log.d(TAG, "skipFilmTile: " + skipFilmTile);
                // SkipFilmTile checks inCommonControled() with no type and sends event code 15
                // with an empty argument. On other pages it falls through to a random reply.
                if (callback.inCommonControled()){
                    callback.sendVoiceEvent(15, "");
                    tts = "";
                    return tts;
                }
            } else if (directive.getPayload() instanceof AddFavorite) {
                AddFavorite addFavorite = (AddFavorite) directive.getPayload();
                Log.d(TAG, "addFavorite: " + addFavorite);

                // AddFavorite, DeleteFavorite, Top and AddPlaylist act only when the karaoke app
                // is on top in a supported version. Each sends its index as a string with its own
                // page_control command. In every other case they fall through with result 1 and
                // get a random reply.
                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(context)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(context).doSelsarixKaraoke(context,
                            "page_control", "collect_in_item", addFavorite.getIndex() + "");
                    return "好的";
                }
            } else if (directive.getPayload() instanceof DeleteFavorite) {
                DeleteFavorite deleteFavorite = (DeleteFavorite) directive.getPayload();
                Log.d(TAG, "deleteFavorite: " + deleteFavorite);

                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(context)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(context).doSelsarixKaraoke(context,
                            "page_control", "collect_out_item", deleteFavorite.getIndex() + "");
                    return "好的";
                }
            } else if (directive.getPayload() instanceof Delete) {
                Delete delete = (Delete) directive.getPayload();
                Log.d(TAG, "delete: " + delete);
                // Delete is tried in order: the listener's deleteNum, then event code 30 on any
                // controlled page, then the karaoke delete command. If none of these applies, it
                // ends in a random reply.
                if (mListener != null) {
                    return mListener.deleteNum(delete.getIndex());
                } else {
                    if (callback.inCommonControled()){
                        callback.sendVoiceEvent(30, String.valueOf(delete.getIndex()));
                        return "";
                    }

                    if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(context)) {
                        Log.d(TAG, "Ku Karaoke is onTop: ");
                        KuKaraokeUtils.getInstance(context).doSelsarixKaraoke(context,
                                "page_control", "delete_paly_item", delete.getIndex() + "");
                        return "好的";
                    }
                }
            } else if (directive.getPayload() instanceof Top) {
                Top top = (Top) directive.getPayload();
                Log.d(TAG, "top: " + top);

                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(context)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(context).doSelsarixKaraoke(context,
                            "page_control", "play_list_song_up", top.getIndex() + "");
                    return "好的";
                }
            } else if (directive.getPayload() instanceof AddPlaylist) {
                AddPlaylist addPlaylist = (AddPlaylist) directive.getPayload();
                Log.d(TAG, "addPlaylist: " + addPlaylist);

                if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(context)) {
                    Log.d(TAG, "Ku Karaoke is onTop: ");
                    KuKaraokeUtils.getInstance(context).doSelsarixKaraoke(context,
                            "page_control", "add_to_paly_list", addPlaylist.getIndex() + "");
                    return "好的";
                }
            } else if (directive.getPayload() instanceof SequentialPlay) {
                // The three play-order commands work only while the music app package is in the
                // foreground. SequentialPlay, ShufflePlay and CyclePlay send commonSet codes 103,
                // 105 and 101 with a zero argument. Otherwise the user is asked to repeat the
                // request during music playback.
                if (SysUtils.isForegroundApp(context, "com.tencent.qqmusictv")) {
                    ThirdAppCmdUtils.commonSet(context, 103, 0);
                    SequentialPlay sequentialPlay = (SequentialPlay) directive.getPayload();
                    Log.d(TAG, "sequentialPlay" + sequentialPlay);
                    return "好的";
                } else {
                    return "哎呀，请在播放音乐的时候再对我说这句话哦";
                }
            } else if (directive.getPayload() instanceof ShufflePlay) {
                if (SysUtils.isForegroundApp(context, "com.tencent.qqmusictv")) {
                    ThirdAppCmdUtils.commonSet(context, 105, 0);
                    ShufflePlay shufflePlay = (ShufflePlay) directive.getPayload();
                    Log.d(TAG, "shufflePlay" + shufflePlay);
                    return "好的";
                } else {
                    return "哎呀，请在播放音乐的时候再对我说这句话哦";
                }
            } else if (directive.getPayload() instanceof CyclePlay) {
                if (SysUtils.isForegroundApp(context, "com.tencent.qqmusictv")) {
                    ThirdAppCmdUtils.commonSet(context, 101, 0);
                    CyclePlay cyclePlay = (CyclePlay) directive.getPayload();
                    Log.d(TAG, "cyclePlay" + cyclePlay);
                    return "好的";
                } else {
                    return "哎呀，请在播放音乐的时候再对我说这句话哦";
                }
            }

            //将播控结果转换为播报文本
            if (result == 30) {
                return tts;
            }
            if (result == 31) {
                callback.dismissAngerUi();
                return tts;
            }
            switch (result) {
                case 1: {
                    Log.d(TAG, "doTvPlayerControl: random");
                    // Code 1 picks a random entry from the tvplay_control string array. A new
                    // Random is created on each call, so the same reply can come up twice in a
                    // row.
                    String[] replies = context.getResources().getStringArray(R.array.tvplay_control);
                    return replies[new Random().nextInt(replies.length)];
                }
                case 2: {
                    // Code 2 is returned whenever the built-in player reports an advert playing,
                    // and one of three advert replies is chosen at random.
                    int[] adReplies = {R.string.system_player_ad, R.string.system_player_ad2,
                            R.string.system_player_ad3};
                    int index = new Random().nextInt(adReplies.length);
                    return context.getResources().getString(adReplies[index]);
                }
                // 3 and 23 share the surpass-back string for a seek past the end. 4 is a negative
                // absolute seek, 5 and 6 are the last and first episode bounds, 7 is an episode
                // out of range, and 19 means not full screen.
                case 3:
                    return context.getResources().getString(R.string.system_player_final_time_surpass_back);
                case 4:
                    return context.getResources().getString(R.string.system_player_start_time_too_small);
                case 5:
                    return context.getResources().getString(R.string.system_player_last_episode_too_large);
                case 6:
                    return context.getResources().getString(R.string.system_player_first_episode_too_small);
                case 7:
                    return context.getResources().getString(R.string.system_player_episode_failed);
                case 16:
                    return context.getResources().getString(R.string.play_locate_fail);
                case 17:
                    return context.getResources().getString(R.string.system_player_next);
                case 18:
                    return context.getResources().getString(R.string.system_player_previous);
                case 19:
                    return context.getResources().getString(R.string.system_player_notfullscreen);
                case 21:
                    return "已为您播放";
                case 22:
                    return "好的";
                case 23:
                    return context.getResources().getString(R.string.system_player_final_time_surpass_back);
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tts;
    }

    public String doVoiceControl(Context context, Directive directive) {
        // The default reply is the volume-set text. SetVolume and AdjustVolume replace it with the
        // string returned by SysUtils. If an exception is thrown later, the value assigned so far
        // is returned.
        String tts = "已为您设置音量";
        try {
            if (directive.getPayload() instanceof SetVolume) {
                SetVolume setVolume = (SetVolume) directive.getPayload();
                Log.d(TAG, "setVolume: " + setVolume);
                tts = SysUtils.setVolume(context, setVolume);
                // Setting or adjusting the volume also stores mute state 0 in the cache, so after
                // any volume change the cache matches the unmuted state.
                SkyLafiteCacheUtils.setMuteState(context, "0");
            } else if (directive.getPayload() instanceof AdjustVolume) {
                AdjustVolume adjustVolume = (AdjustVolume) directive.getPayload();
                Log.d(TAG, "adjustVolume: " + adjustVolume);
                tts = SysUtils.adjustVolume(context, adjustVolume);
                // An empty reply from adjustVolume is replaced by the short acknowledgement, so
                // the user always hears something.
                if (TextUtils.isEmpty(tts)) {
                    tts = "好的";
                }
                SkyLafiteCacheUtils.setMuteState(context, "0");
            } else if (directive.getPayload() instanceof SetMute) {
                SetMute setMute = (SetMute) directive.getPayload();
                Log.d(TAG, "setMute: " + setMute);
                // Muting only changes the audio state. The cached mute flag is written only on
                // unmute, and always as 0.
                SysUtils.setAudioMute(context, setMute.isMute());
                if (setMute.isMute())
                    tts = "已为您静音";
                else {
                    tts = "已为您取消静音";
                    SkyLafiteCacheUtils.setMuteState(context, "0");
                }
            } else {
                // Any other payload gets the not-supported reply without touching the audio.
                return  "抱歉，暂不支持此功能";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tts;
    }

    /**
     * 播控处理：播放，暂停，上一集，下一集等
     */
    private int tvPlayerControl(Context context, int controlMode, long value, AngerUiCallback callback) {
        // controlMode selects the command: 1 pause, 2 play, 3 go to episode, 4 previous, 5 next, 6
        // relative seek, 7 absolute seek; any other mode returns 1. Each mode tries, in order, the
        // karaoke app (modes 1, 2 and 5 only), the music app package, the advert check,
        // MoviesControlAbility, and finally the built-in player, and it returns at the first one
        // that applies. An exception in any mode returns 1.
        int videoActived = -1;
        // The final input from the callback is read up front but is passed on only to the seek
        // calls in modes 6 and 7.
        String finalInput = callback.getFinalInput();

        switch (controlMode) {
            case 2:
                try {
                    //酷K歌播放控制
                    if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(context)) {
                        Log.d(TAG, "Ku Karaoke is onTop: ");
                        KuKaraokeUtils.getInstance(context).doSelsarixKaraoke(
                                context, "play_control", "play", "");
                        // Play through the karaoke app and through the music app both return 21,
                        // which maps to the playing reply whatever tts the Continue branch chose.
                        return 21;
                    }

                    //腾讯音乐播控
                    if (SysUtils.isForegroundApp(context, "com.tencent.qqmusictv")){
                        ThirdAppCmdUtils.commonSet(context, 0, 0);
                        return 21;
                    }

                    //广告拦截
                    if(SkyplayerUtil.getInstance(context).isPlayingAD()) {
                        Log.d(TAG, "is playing AD!!!");
                        return 2;
                    }

                    //第3方优先控制
                    MoviesControlResult result = MoviesControlAbility.play(context, "播放");
                    // A successful third-party result ends the mode. 30 keeps the branch's reply,
                    // and 31 makes doTvPlayerControl dismiss the UI.
                    if(result.isSuccess()) {
                        Log.d(TAG, "tvPlayerControl:thirdplay ");
                        return result.isSpeakTts() ? 30 : 31;
                    }

                    // isVideoActived decides whether the built-in player is used. Only 1001 acts
                    // on it, returning 0, which doTvPlayerControl turns into the branch's tts.
                    // 1000, -1 and any other value return 1, which gives the random reply.
                    videoActived = SystemPlayerDefine.isVideoActived(context);
                    switch (videoActived) {
                        case 1000:
                            return 1;
                        case 1001:
                            SkyplayerUtil.getInstance(context).start();
                            return 0;
                        case -1:
                        default:
                            return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            case 1:
                try {
                    //酷K歌播放控制
                    if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(context)) {
                        Log.d(TAG, "Ku Karaoke is onTop: ");
                        KuKaraokeUtils.getInstance(context).doSelsarixKaraoke(
                                context, "play_control", "pause", "");
                        // Pause through the karaoke app or the music app returns 20, which has no
                        // case in the reply switch, so the Pause branch's own tts is used.
                        return 20;
                    }

                    //腾讯音乐播控
                    if (SysUtils.isForegroundApp(context, "com.tencent.qqmusictv")){
                        ThirdAppCmdUtils.commonSet(context, 1, 0);
                        return 20;
                    }

                    //广告拦截
                    if(SkyplayerUtil.getInstance(context).isPlayingAD()) {
                        Log.d(TAG, "is playing AD!!!");
                        return 2;
                    }

                    //第3方优先控制
                    MoviesControlResult result = MoviesControlAbility.pausePlay(context, "暂停");
                    if(result.isSuccess()) {
                        Log.d(TAG, "tvPlayerControl:thirdPause ");
                        return result.isSpeakTts() ? 30 : 31;
                    }

                    videoActived = SystemPlayerDefine.isVideoActived(context);
                    switch (videoActived) {
                        case 1000:
                            return 1;
                        case 1001:
                            SkyplayerUtil.getInstance(context).pause();
                            // Pausing while the player is in a small window returns 19, so the
                            // not-full-screen reply is spoken instead of the pause reply.
                            if(!SkyplayerUtil.getInstance(context).isFullScreen()) {
                                Log.d(TAG, "notFullScreen: ");
                                return 19;
                            }
                            return 0;
                        case -1:
                        default:
                            return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            case 3:
                try {
                    // An episode jump in the music app sends commonSet code 0, the same code mode
                    // 2 uses for play. The episode value is not used on this path.
                    if (SysUtils.isForegroundApp(context, "com.tencent.qqmusictv")){
                        ThirdAppCmdUtils.commonSet(context, 0, 0);
                        return 20;
                    }

                    //广告拦截
                    if(SkyplayerUtil.getInstance(context).isPlayingAD()) {
                        Log.d(TAG, "is playing AD!!!");
                        return 2;
                    }

                    // The long value is truncated to int before it is used as an episode number
                    // and in the label passed to playEpisodes.
                    int position = Long.valueOf(value).intValue();
                    //第3方优先控制
                    MoviesControlResult result = MoviesControlAbility.playEpisodes(context, position, "第" + position + "集");
                    if(result.isSuccess()) {
                        Log.d(TAG, "tvPlayerControl:thirdgotoItem ");
                        return result.isSpeakTts() ? 30 : 31;
                    }

                    videoActived = SystemPlayerDefine.isVideoActived(context);
                    switch (videoActived) {
                        case 1000:
                            return 1;
                        case 1001:
                            // With 20 episodes, 0 calls start(); -1 plays episode 20, -3 plays 18,
                            // and -20 plays 1. -21 gives 20 + -21 = -1 and returns 7, and 21 is
                            // above the total and also returns 7. Every accepted jump returns 0.
                            if (position == 0) {
                                SkyplayerUtil.getInstance(context).start();
                            } else if (position < 0) {
                                //负数表示倒数第几集
                                int seriesCount = SkyplayerUtil.getInstance(context).getTotalSeries();
                                if (seriesCount + position < 0) {
                                    return 7;
                                }
                                SkyplayerUtil.getInstance(context).play(seriesCount + 1 + position);
                            } else if (position > 0) {
                                if (position > SkyplayerUtil.getInstance(context).getTotalSeries()) {
                                    return 7;
                                }
                                SkyplayerUtil.getInstance(context).play(position);
                            }
                            return 0;
                        case -1:
                        default:
                            return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }

            case 6:
                try {
                    //腾讯音乐播控
                    if (SysUtils.isForegroundApp(context, "com.tencent.qqmusictv")){
                        // In the music app, 0 sends commonSet(7, 20), a positive value sends (7,
                        // value), and a negative value sends (8, its absolute value), so -15
                        // becomes (8, 15). The value is passed in seconds, as received.
                        int position = Long.valueOf(value).intValue();
                        Log.d(TAG, "qqmusictv forward pos " + position);
                        if (position == 0) {
                            ThirdAppCmdUtils.commonSet(context, 7, 20);
                        } else if (position > 0) {
                            ThirdAppCmdUtils.commonSet(context, 7, position);
                        } else if (position < 0){
                            ThirdAppCmdUtils.commonSet(context, 8, Math.abs(position));
                        }
                        return 20;
                    }

                    //广告拦截
                    if(SkyplayerUtil.getInstance(context).isPlayingAD()) {
                        Log.d(TAG, "is playing AD!!!");
                        return 2;
                    }

                    // seconds * 1000 is the offset in milliseconds. A positive offset tries
                    // fastForward, and zero or a negative offset tries fastBackward, both with the
                    // signed seconds and the final input.
                    int seconds = Long.valueOf(value).intValue();
                    int position = seconds * 1000;
                    Log.d(TAG, "video pos " + position);
                    if (seconds > 0) {
                        //第3方优先控制
                        MoviesControlResult result = MoviesControlAbility.fastForward(context, seconds, finalInput);
                        if(result.isSuccess()) {
                            Log.d(TAG, "tvPlayerControl:thirdseekto ");
                            return result.isSpeakTts() ? 30 : 31;
                        }
                    } else {
                        //第3方优先控制
                        MoviesControlResult result = MoviesControlAbility.fastBackward(context, seconds, finalInput);
                        if(result.isSuccess()) {
                            Log.d(TAG, "tvPlayerControl:thirdseekto back");
                            return result.isSpeakTts() ? 30 : 31;
                        }
                    }


                    videoActived = SystemPlayerDefine.isVideoActived(context);
                    switch (videoActived) {
                        case 1000:
                            return 1;
                        case 1001:
                            // A zero offset asks the player for its own forward seek step.
                            // Otherwise the target is the current position plus the offset: at
                            // 10000 ms, -30 s gives -20000, which is clamped to 0. A target past
                            // getDuration() returns 3, or 19 when not full screen, without
                            // seeking.
                            if (position == 0) {
                                // to forward
                                SkyplayerUtil.getInstance(context).seek(true);
                            } else {
                                int currentPos = SkyplayerUtil.getInstance(context).getCurrentPosition();
                                int duration = SkyplayerUtil.getInstance(context).getDuration();
                                int seekTo = position + currentPos;
                                Log.i(TAG, "current=" + currentPos + "duration" + duration + "seekTo" + seekTo);
                                if (seekTo < 0) {
                                    seekTo = 0;
                                } else if (seekTo > duration) {
                                    if(!SkyplayerUtil.getInstance(context).isFullScreen()) {
                                        Log.d(TAG, "notFullScreen: ");
                                        return 19;
                                    }
                                    return 3;
                                }
                                SkyplayerUtil.getInstance(context).seekTo(seekTo);
                            }
                            // After a successful seek, the full-screen check still decides between
                            // 19 and 0, so small-window playback hears the not-full-screen reply.
                            if(!SkyplayerUtil.getInstance(context).isFullScreen()) {
                                Log.d(TAG, "notFullScreen: ");
                                return 19;
                            }
                            return 0;
                        case -1:
                        default:
                            return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            case 7:
                try {
                    //腾讯音乐播控
                    if (SysUtils.isForegroundApp(context, "com.tencent.qqmusictv")){
                        int position = Long.valueOf(value).intValue();
                        Log.d(TAG, "qqmusictv forward pos " + position);
                        // In the music app, mode 7 always sends commonSet code 8: with 20 when the
                        // value is 0, and with the value itself otherwise.
                        if (position == 0) {
                            ThirdAppCmdUtils.commonSet(context, 8, 20);
                            Log.d(TAG, "backward mode: normal backward");
                        } else {
                            ThirdAppCmdUtils.commonSet(context, 8, position);
                            Log.d(TAG, "backward mode: designated backward " + position);
                        }
                        return 20;
                    }

                    //广告拦截
                    if(SkyplayerUtil.getInstance(context).isPlayingAD()) {
                        Log.d(TAG, "is playing AD!!!");
                        return 2;
                    }

                    // A negative absolute target returns 4 before any third-party call. A value of
                    // 0 is accepted and seeks to the start.
                    int seconds = Long.valueOf(value).intValue();
                    int position = seconds * 1000;
                    if (position < 0) {
                        return 4;
                    }

                    //第3方优先控制
                    MoviesControlResult result = MoviesControlAbility.seek(context, seconds, finalInput);
                    if(result.isSuccess()) {
                        Log.d(TAG, "tvPlayerControl:thridseekto ");
                        return result.isSpeakTts() ? 30 : 31;
                    }

                    videoActived = SystemPlayerDefine.isVideoActived(context);
                    switch (videoActived) {
                        case 1000:
                            return 1;
                        case 1001:
                            // A target beyond the duration returns 23, or 19 when not full screen,
                            // and does not seek. For example, 7200 s becomes 7200000 ms, which is
                            // past a 3600000 ms video.
                            if(position > SkyplayerUtil.getInstance(context).getDuration()) {
                                if(!SkyplayerUtil.getInstance(context).isFullScreen()) {
                                    Log.d(TAG, "notFullScreen: ");
                                    return 19;
                                }
                                return 23;
                            }
                            SkyplayerUtil.getInstance(context).seekTo(position);
                            if(!SkyplayerUtil.getInstance(context).isFullScreen()) {
                                Log.d(TAG, "notFullScreen: ");
                                return 19;
                            }
                            return 0;
                        case -1:
                        default:
                            return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            case 5:
                try {
                    //酷K歌播放控制
                    if (KuKaraokeUtils.isSelsarixKaraokeTopCorrectVersion(context)) {
                        Log.d(TAG, "Ku Karaoke is onTop: ");
                        KuKaraokeUtils.getInstance(context).doSelsarixKaraoke(
                                context, "play_control", "play_next", "");
                        // Next through the karaoke app returns 22, the short acknowledgement.
                        // Through the music app it returns 20, which keeps the branch's tts.
                        return 22;
                    }

                    //腾讯音乐播控
                    if (SysUtils.isForegroundApp(context, "com.tencent.qqmusictv")){
                        ThirdAppCmdUtils.commonSet(context, 3, 0);
                        return 20;
                    }

                    //广告拦截
                    if(SkyplayerUtil.getInstance(context).isPlayingAD()) {
                        Log.d(TAG, "is playing AD!!!");
                        return 2;
                    }

                    //第3方优先控制
                    MoviesControlResult result = MoviesControlAbility.playNextEpisodes(context, "下一集");
                    if(result.isSuccess()) {
                        Log.d(TAG, "tvPlayerControl:thirdnext ");
                        return result.isSpeakTts() ? 30 : 31;
                    }

                    videoActived = SystemPlayerDefine.isVideoActived(context);
                    switch (videoActived) {
                        case 1000:
                            return 1;
                        case 1001:
                            int currentSeriesNum = SkyplayerUtil.getInstance(context).getCurrentSeries();
                            Log.d(TAG, "tvPlayerControl: current " + currentSeriesNum);
                            int totalSeriesNum = SkyplayerUtil.getInstance(context).getTotalSeries();
                            Log.d(TAG, "tvPlayerControl: total " + totalSeriesNum);
                            // With 20 episodes, a current value of 18 moves on, while 19 gives 19
                            // + 1 >= 20 and returns 5. A successful playNext returns 17.
                            if (currentSeriesNum + 1 >= totalSeriesNum) {
                                Log.d(TAG, "Already is the last series!");
                                return 5;
                            }
                            SkyplayerUtil.getInstance(context).playNext();
                            return 17;
                        case -1:
                        default:
                            return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            case 4:
                try {
                    //腾讯音乐播控
                    if (SysUtils.isForegroundApp(context, "com.tencent.qqmusictv")){
                        // Previous has no karaoke step. The music app gets commonSet code 2 and
                        // returns 20.
                        ThirdAppCmdUtils.commonSet(context, 2, 0);
                        return 20;
                    }

                    //广告拦截
                    if(SkyplayerUtil.getInstance(context).isPlayingAD()) {
                        Log.d(TAG, "is playing AD!!!");
                        return 2;
                    }

                    //第3方优先控制
                    MoviesControlResult result = MoviesControlAbility.playLastEpisodes(context, "上一集");
                    if(result.isSuccess()) {
                        Log.d(TAG, "tvPlayerControl:thirdprevious ");
                        return result.isSpeakTts() ? 30 : 31;
                    }

                    videoActived = SystemPlayerDefine.isVideoActived(context);
                    switch (videoActived) {
                        case 1000:
                            return 1;
                        case 1001:
                            int currentSeriesNum = SkyplayerUtil.getInstance(context).getCurrentSeries();
                            Log.d(TAG, "tvPlayerControl: current " + currentSeriesNum);
                            // A current value of 0 or less returns 6 without changing episode.
                            // Otherwise playLast runs and 18 is returned.
                            if (currentSeriesNum <= 0) {
                                Log.d(TAG, "Already is the first series!");
                                return 6;
                            }
                            SkyplayerUtil.getInstance(context).playLast();
                            return 18;
                        case -1:
                        default:
                            return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            // An unknown mode returns 1, which doTvPlayerControl turns into a random reply.
            default:
                return 1;
        }
    }

    /**
     * Static, so it never reads the listener or the light number. A null go, an empty name or any
     * exception returns the in-progress default. Full screen and exit full screen try
     * MoviesControlAbility first, then act only when one of the two player detail activities is in
     * the foreground. Any other name goes to SysUtils.systemGo, whose returned string becomes the
     * reply.
     */
    public static String doSysGo(Context context, Go go, AngerUiCallback callback) {
        String tts = "正在为您执行";
        try {
            if (go != null && !TextUtils.isEmpty(go.getName())) {
                if ("全屏".equals(go.getName())) {
                    MoviesControlResult result = MoviesControlAbility.fullScreen(context, "全屏");
                    if(result.isSuccess()) {
                        if (result.isSpeakTts()) {
                            return "已为您切换";
                        } else {
                            // A third-party success that should not be spoken dismisses the voice
                            // UI and returns empty.
                            callback.dismissAngerUi();
                            return "";
                        }
                    }

                    if (SysUtils.isForeground(context, "com.elraro.ThirdPlayer" +
                            ".ThirdDetailInfoActivity") || SysUtils.isForeground(context,
                            "com.elraro.player.DetailPlayerActivity")) {
                        // On a type-2 controlled page the request is sent as event code 33 with
                        // argument 0 for full screen. The exit branch sends the same code with
                        // argument 1.
                        if (callback.inCommonControledType(2)) {
                            callback.sendVoiceEvent(33, "0");
                            return "";
                        }
                        // toFullScreen runs only when the player is not already full screen, and
                        // the in-progress default is then the reply. If the player is already full
                        // screen, the already-full reply is given instead.
                        if (!SkyplayerUtil.getInstance(context).isFullScreen()) {
                            Log.d(TAG, "doSysGo: tofullscreen");
                            SkyplayerUtil.getInstance(context).toFullScreen();
                        } else {
                            tts = "已经是全屏状态";
                        }
                    } else {
                        Log.d(TAG, "doSysGo: notForeground");
                        return "该界面暂不支持此功能";
                    }
                } else if ("退出全屏".equals(go.getName())) {
                    MoviesControlResult result = MoviesControlAbility.exitFullScreen(context, "退出全屏");
                    if(result.isSuccess()) {
                        if (result.isSpeakTts()) {
                            return "正在为您退出";
                        } else {
                            callback.dismissAngerUi();
                            return "";
                        }
                    }

                    if (SysUtils.isForeground(context, "com.elraro.ThirdPlayer" +
                            ".ThirdDetailInfoActivity") || SysUtils.isForeground(context,
                            "com.elraro.player.DetailPlayerActivity")) {
                        if (callback.inCommonControledType(2)) {
                            callback.sendVoiceEvent(33, "1");
                            return "";
                        }
                        // Mirrors the full-screen branch. toSmallScreen runs only when the player
                        // is full, and otherwise the already-small reply is given.
                        if (!SkyplayerUtil.getInstance(context).isFullScreen()) {
                            tts = "已经是小窗口状态";
                        } else {
                            SkyplayerUtil.getInstance(context).toSmallScreen();
                        }
                    } else {
                        return "该界面暂不支持此功能";
                    }
                } else if ("音响模式".equals(go.getName())) {
                    //音响模式不做处理
                } else if ("屏幕".equals(go.getName())) {
                    Log.d(TAG, "doSysGo: 开启屏幕");
                    // The screen reply depends on whether the AI status or the AOD state is 1. No
                    // screen call is made here in either case.
                    if (SysUtils.getAiStatus(context).equals("1") || "1".equalsIgnoreCase(SysUtils.getSystemAodState(context))) {
                        tts = "正在为您打开屏幕";
                    } else {
                        tts = "屏幕已是开启状态";
                    }
                } else {
                    // Any other name is handed to SysUtils.systemGo, and its returned string is
                    // the reply.
                    tts = SysUtils.systemGo(context, go.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tts;
    }

    /**
     * Builds a two-part reply: a random open_screen_already string followed by a random entry from
     * the tts_open_screen array. It is replaced by the short acknowledgement when the AI status or
     * the AOD state is 1. No device call is made, and if the status check throws, the random reply
     * is kept.
     */
    private String doSysTurnOn(Context context) {
        int index, index2;
        int[] strings = {R.string.open_screen_already1, R.string.open_screen_already2, R.string.open_screen_already3
        };
        String[] status = context.getResources().getStringArray(R.array.tts_open_screen);
        Random random = new Random();
        index = random.nextInt(strings.length);
        String ttsText = context.getResources().getString(strings[index]);
        index2 = random.nextInt(status.length);
        ttsText += status[index2];
        try {
            if (SysUtils.getAiStatus(context).equals("1") || "1".equalsIgnoreCase(SysUtils.getSystemAodState(context))) {
                ttsText = "好的";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ttsText;
    }

    private String doSysReStart(Context context) {
        String tts = "正在为您执行";
        try {
            // tts is set to the restart reply before the status checks, so an exception from a
            // check or from the reboot resets it to the in-progress reply.
            boolean selsarixNineSystem = SysUtils.isSelsarixNineSystem(context);
            tts = "即将为您重启电视";
            // A reboot happens only when neither AI status nor AOD state is "1"; otherwise nothing
            // reboots and the reply is empty. Selsarix nine systems reboot through SAL, others
            // through a shell reboot.
            if (selsarixNineSystem) {
                if(!SysUtils.getAiStatus(context).equals("1") &&
                        !"1".equalsIgnoreCase(SysUtils.getSystemAodState(context))) {
                    // The SAL system module is looked up on every call and cast to ISystem to
                    // reboot.
                    ISystem iSystem = (ISystem) SAL.getModule(context, SAL.SYSTEM);
                    iSystem.reboot();
                } else {
                    tts = "";
                }
            } else {
                if (!SysUtils.getAiStatus(context).equals("1") && !"1".equalsIgnoreCase(SysUtils.getSystemAodState(context))) {
                    SysUtils.runShell("reboot");
                } else {
                    tts = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            tts = "正在为您执行";
        }

        return tts;
    }

    /**
     * Only chooses the reply: empty when the AI status or the AOD state is 1, otherwise the
     * acknowledgement. It powers nothing off itself. An exception from the status calls propagates
     * to doSysControl, which returns the in-progress reply.
     */
    private String doSysPowerOff(Context context) {
        String tts = "好的";
        if (SysUtils.getAiStatus(context).equals("1") || "1".equalsIgnoreCase(SysUtils.getSystemAodState(context))) {
            tts = "";
        }
        return tts;
    }

    /**
     * Sends the standby key command only when neither status is 1. Otherwise it returns a single
     * space, which TextUtils.isEmpty treats as non-empty, unlike the empty replies used elsewhere.
     */
    private String doSysStandby(Context context) {
        String tts = "即将待机";
        if(SysUtils.getAiStatus(context).equals("1") || "1".equalsIgnoreCase(SysUtils.getSystemAodState(context))) {
            tts = " ";
        } else {
            SysUtils.executeCmdKeycode("standby");
        }
        return tts;
    }

    /**
     * valueType 2 treats the value as a fraction, so 0.35 becomes 35. valueType 1 rounds the
     * absolute value, so 42.6 becomes 43, and any other type sends 0. The result code from
     * systemSetBrightness picks the reply: 0 reports the value, 10 brightest, 11 darkest, 9 the
     * range hint, anything else not supported. A null payload returns the in-progress default.
     */
    private String setSysBright(Context context, SetBrightness setBright) {
        String tts = "正在为您执行";
        if (setBright != null) {
            int value = 0;
            if (setBright.getValueType() == 2) {
                value = Math.round(setBright.getValuePercent() * 100);
                Log.d(TAG, "setSysBright:valueType2= " + value);
            } else if (setBright.getValueType() == 1){
                value = Math.round(setBright.getValue());
                Log.d(TAG, "setSysBright:valueType1= " + value);
            }
            int ret = SysUtils.systemSetBrightness(context, value);
            switch (ret) {
                case 0:
                    tts = "已为您将亮度调整到" + value;
                    break;
                case 10:
                    tts = "亮度已调节至最亮";
                    break;
                case 11:
                    tts = "已最暗";
                    break;
                case 9:
                    tts = "请说出正确亮度范围0-100";
                    break;
                default:
                    tts = "该界面暂不支持此功能";
                    break;
            }
        }
        return tts;
    }

    /**
     * Reads the current brightness first. valueType 2 scales it, so 50 with 0.2 gives round(60) =
     * 60 and with -0.5 gives 25. valueType 1 adds, so 50 + 30 = 80, and any other type leaves 0.
     */
    private String doSysAdjustBrightness(Context context, AdjustBrightness adjustBright) {
        String tts = "正在为您执行";
        if (adjustBright != null) {
            int brightness = SysUtils.getBrightness(context);
            int value = 0;
            if (adjustBright.getValueType() == 2) {
                value = Math.round(brightness * (1 + adjustBright.getValuePercent()));
                Log.d(TAG, "doSysAdjustBrightness:valuetype2= " + value);
            } else if (adjustBright.getValueType() == 1){
                value = (int)(brightness + adjustBright.getValue());
                Log.d(TAG, "doSysAdjustBrightness:valuetype1= " + value);
            }
            // The result is clamped to 0 to 100 before it is sent, so 50 + 70 sends 100 and 20 -
            // 40 sends 0.
            if (value < 0) {
                value = 0;
            } else if (value > 100) {
                value = 100;
            }
            // Only 0, 10 and 11 have replies here. Every other code, including 9, gives the
            // not-supported reply.
            int ret = SysUtils.systemSetBrightness(context, value);
            switch (ret) {
                case 0:
                    tts = "已为您调整亮度到" + value;
                    break;
                case 10:
                    tts = "亮度已调节至最亮";
                    break;
                case 11:
                    tts = "已最暗";
                    break;
                default:
                    tts = "该界面暂不支持此功能";
                    break;
            }
        }
        return tts;
    }

    private String doSysExit(Context context, AngerUiCallback callback) {

            // With full-duplex listening enabled, the exit goes only to the callback pipeline as
            // exitFullDuplex, and nothing else is closed.
            if (VoiceServiceCompat.isFullDuplexEnable(callback)) {
                //时刻聆听
                callback.pipeLine("exitFullDuplex", "");
            } else {
                // While the video search activity is in the foreground, a broadcast carrying
                // keycode 4, the Android back key code, is sent. setPackage limits delivery to
                // this app's own receivers. Any other screen stops the built-in player and opens
                // the home page, and the acknowledgement is returned in every case.
                if (SysUtils.isForeground(context, VideoSearchActivity.class.getName())) {
                    Intent back = new Intent("com.skywroth.srtnj.voice.event.action");
                    back.setPackage(context.getPackageName());
                    back.putExtra("keycode", 4);
                    context.sendBroadcast(back);
                } else {
                    SkyplayerUtil.getInstance(context).stop();
                    SysUtils.openHomepage(context);
                }
            }

        return "好的";
    }

    private String doSysSwitchSignalSource(Context context, SwitchSignalSource source) {
        String tts = "";
        // An empty name, or the generic word for signal source, opens the source list. Any other
        // name goes to switchSelectedSource, where 0 means opened and anything else gives the
        // failure reply.
        if (TextUtils.isEmpty(source.getName()) || "信号源".equalsIgnoreCase(source.getName())) {
            SysUtils.openSourceList(context);
            tts = "好的";
        } else {
            int ret = SysUtils.switchSelectedSource(context, source.getName());
            if (0 == ret) {
                tts = "即将为您打开";
            } else {
                tts = "抱歉，打开失败";
            }
        }
        return tts;
    }

    private int switchTvChannel(Context context, int index) {
        try {
            Log.d(TAG, "switchTvChannel: " + index);
            // A new SkyTvSystemApi is created on every call. The ChannelInfo carries id -1
            // together with the requested index.
            SkyTvSystemApi tvSystemApi = new SkyTvSystemApi(context);
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.id = -1;
            channelInfo.index = index;
            // The API's result code is returned as is, or -1 if building the request or switching
            // throws. The SwitchChannel branch does not read it.
            int rst = tvSystemApi.switchChannel(channelInfo);
            Log.d(TAG, "rst: " + rst);
            return rst;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
