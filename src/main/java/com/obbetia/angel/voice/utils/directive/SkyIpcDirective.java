/*
 * Routes a recognized voice command to an IpcDirective handler and speaks the handler's reply. The
 * public dispatchDirective picks the handler method by the numeric voiceType, parsing desc as a
 * number or as JSON where the command takes an argument. It then passes the reply, with the
 * handler's onParams and ttsTag, to VoiceServiceManager.startTtsWithParams. An empty reply, from
 * an unmapped type or from a handler that returns empty, is replaced by the not-supported text.
 * Any exception, including a malformed number in desc, is caught and printed, and nothing is
 * spoken then.
 */
package com.obbetia.angel.voice.utils.directive;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.angel.voice.api.VoiceServiceManager;

public class SkyIpcDirective {

    public static void dispatchDirective(int voiceType, String desc, VoiceServiceManager manager, IpcDirective directive) {
        try {
            String answer = SkyIpcDirective.dispatchDirective(voiceType, desc, directive);
            // With a null manager the handler still runs and only the spoken reply is skipped.
            if (manager != null) {
                if (!TextUtils.isEmpty(answer)) {
                    manager.startTtsWithParams(answer, directive.onParams(), directive.ttsTag());
                } else {
                    manager.startTtsWithParams("该界面暂不支持此功能", directive.onParams(), directive.ttsTag());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static String dispatchDirective(int voiceType, String desc, IpcDirective directive) {
        if (directive == null) {
            return "该界面暂不支持此功能";
        }

        switch (voiceType) {

            // 自动搜索
            case 32: {
                return directive.onCustomEvent(desc);
            }

            //偶像派
            case 29: {
                return directive.sort(Integer.valueOf(desc));
            }

            //偶像派
            case 30: {
                return directive.deleteNum(Integer.valueOf(desc));
            }
            // 模糊选集
            case 31: {
                String selectResultText ="";
                String voiceprints ="";
                // Expects desc to be a JSON object such as {"item":"3","voiceprintid":"ab"}, which
                // gives gotoItem(3, "ab"); without an item key the text stays empty,
                // Long.parseLong throws, and the public method speaks nothing.
                JsonObject jsonObject=new JsonParser().parse(desc).getAsJsonObject();
                if(jsonObject!=null){
                    if (jsonObject.has("item")) {
                        selectResultText = jsonObject.get("item").getAsString();
                    }
                    if (jsonObject.has("voiceprintid")){
                        voiceprints = jsonObject.get("voiceprintid").getAsString();
                    }
                }

                return directive.gotoItem(Long.parseLong(selectResultText),voiceprints);
            }

            // 搜索结果、推荐界面 选择第几个
            case 8: {
                // Cases 8, 7, 12, 14 and 15 expect desc to be a plain decimal, e.g. "3" selects
                // item 3.
                return directive.gotoItem(Long.parseLong(desc));
            }

            // 搜索结果、推荐界面 下一页
            case 5:
                return directive.nextPage();

            // 搜索结果、推荐界面 上一页
            case 6:
                return directive.previousPage();

            // 影片播放界面 播放
            case 13:
                return directive.start();

            // 影片播放界面 暂停
            case 1:
                return directive.pause();

            // 系列节目 下一集
            case 10:
                return directive.next();

            // 系列节目 上一集
            case 11:
                return directive.previous();

            // 系列节目 跳转到指定页
            case 7:
                return directive.gotoPage(Long.parseLong(desc));
            case 35: {
                // Appending "" turns a null desc into the text "null" instead of passing null.
                return directive.getMore(desc + "");
            }

            // 系列节目 第几集
            case 12:
                return directive.gotoEpisode(Long.parseLong(desc));

            // 方向键
            case 14:
                return directive.seek(Long.parseLong(desc));
            case 15:
                return directive.seekTo(Long.parseLong(desc));

            // 播放器 切换窗口状态
            case 33:
                return directive.changePlayerWindow(Integer.valueOf(desc));

            // 搜索结果页 确认(选择正在分集列表的第一个)
            case 34:
                return directive.confirm();

            // 播放器 倍速播放
            case 16:
                return directive.speedPlay();
        }

        return "";
    }

}
