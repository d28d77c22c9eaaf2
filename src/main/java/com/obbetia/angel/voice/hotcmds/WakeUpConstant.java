/*
 * Works out which spoken commands to offer as hot commands for whatever is on screen. A static
 * table maps a "package/activity" string, as returned by SysUtils.getTopStackInfo, to a fixed
 * command list. A singleton instance lets other code set a shared flag and append extra commands,
 * both held in process-wide static state. getSupportCmds builds a new list in three steps: player
 * commands when one particular media package is in front, then the table entry for the top
 * activity, then the extra commands. Setting the flag suppresses the first two steps and leaves
 * only the extras, and an AI status of "1" returns an empty list before any step.
 */
package com.obbetia.angel.voice.hotcmds;

import android.content.Context;
import android.util.Log;

import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.player.SkyplayerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WakeUpConstant {
    private static final String TAG = "WakeUpConstant";
    /**
     * Keyed by "package/activity" names; the value lists are shared instances and are copied out
     * through addAll, never handed out directly.
     */
    private static final HashMap<String, List<String>> hashcmds = new HashMap<>();
    /**
     * Extra commands added at run time and kept until removeNewmds clears them; they are appended
     * to every result except when the AI status check returns early.
     */
    private static final List<String> newfcmds = new ArrayList<>();
    /**
     * Single shared instance; its methods change only static fields, so all callers see the same
     * state.
     */
    private static WakeUpConstant wakeUpConstant = new WakeUpConstant();
    /**
     * When true, table and player commands are held back and only the extra commands are returned.
     */
    private static boolean isNewshow = false;

    static {
        List<String> fmpackname = new ArrayList<>();
        fmpackname.add("调高音量");
        fmpackname.add("调低音量");
        fmpackname.add("上一个");
        fmpackname.add("下一个");
        fmpackname.add("播放");
        fmpackname.add("暂停");
        // Keys must match the top-stack string exactly, including case, because String keys in a
        // HashMap are compared case-sensitively.
        hashcmds.put("com.obbetia.angel.voice/com.obbetia.angel.voice.fm.FmResouceActivity", fmpackname);

        List<String> fmLocalpackname = new ArrayList<>();
        fmLocalpackname.add("调高音量");
        fmLocalpackname.add("调低音量");
        fmLocalpackname.add("上一个");
        fmLocalpackname.add("下一个");
        hashcmds.put("com.obbetia.angel.voice/com.obbetia.angel.voice.fm.FmRadioActivity", fmLocalpackname);

        List<String> skyNewporkname = new ArrayList<>();
        skyNewporkname.add("调高音量");
        skyNewporkname.add("调低音量");
        skyNewporkname.add("上一个");
        skyNewporkname.add("下一个");
        hashcmds.put("com.obbetia.angel.voice/com.obbetia.angel.voice.news.SkyNewsMediaActivity", skyNewporkname);

        List<String> msuicpackname = new ArrayList<>();
        msuicpackname.add("调高音量");
        msuicpackname.add("调低音量");
        msuicpackname.add("上一个");
        msuicpackname.add("下一个");
        hashcmds.put("com.tencent.qqmusictv/com.tencent.qqmusictv.app.activity.MVPlayerActivity", msuicpackname);

        List<String> qqMSuicPack = new ArrayList<>();
        qqMSuicPack.add("调高音量");
        qqMSuicPack.add("调低音量");
        qqMSuicPack.add("上一个");
        qqMSuicPack.add("下一个");
        qqMSuicPack.add("播放");
        qqMSuicPack.add("暂停");
        hashcmds.put("com.tencent.qqmusictv/com.tencent.qqmusictv.app.activity.PlayerActivity", qqMSuicPack);

        List<String> qqMediaPack = new ArrayList<>();
        qqMediaPack.add("调高音量");
        qqMediaPack.add("调低音量");
        qqMediaPack.add("上一个");
        qqMediaPack.add("下一个");
        qqMediaPack.add("播放");
        qqMediaPack.add("暂停");
        hashcmds.put("com.tencent.qqmusictv/com.tencent.qqmusictv.player.ui.MediaPlayerActivity", qqMediaPack);

        List<String> videoPack = new ArrayList<>();
        videoPack.add("上一页");
        videoPack.add("下一页");
        videoPack.add("第一个");
        videoPack.add("第二个");
        videoPack.add("第三个");
        videoPack.add("第四个");
        videoPack.add("第五个");
        videoPack.add("第六个");
        videoPack.add("第七个");
        videoPack.add("第八个");
        videoPack.add("第九个");
        videoPack.add("第十个");
        videoPack.add("第十一个");
        videoPack.add("第十二个");
        videoPack.add("第十三个");
        videoPack.add("第十四个");
        hashcmds.put("com.obbetia.angel.voice/com.obbetia.angel.voice.video.fuzzyvideov2.VideoClassificationActivityV2", videoPack);
        // Both search screens share this one list instance.
        hashcmds.put("com.obbetia.angel.voice/com.obbetia.angel.voice.video.newfuzzyvideo.VideoSearchActivity", videoPack);

        List<String> dytPack = new ArrayList<>();
        dytPack.add("上一页");
        dytPack.add("下一页");
        dytPack.add("第一个");
        dytPack.add("第二个");
        dytPack.add("第三个");
        dytPack.add("第四个");
        dytPack.add("第五个");
        dytPack.add("第六个");
        hashcmds.put("com.obbetia.angel.voice/com.obbetia.angel.voice.duoyitu.DuoYiTuActivity", dytPack);

        List<String> baiduPack = new ArrayList<>();
        baiduPack.add("上一页");
        baiduPack.add("下一页");
        baiduPack.add("第一个");
        baiduPack.add("第二个");
        baiduPack.add("第三个");
        baiduPack.add("第四个");
        baiduPack.add("第五个");
        hashcmds.put("com.obbetia.angel.voice/com.obbetia.angel.voice.baidusearch.BaiduSearchActivity", baiduPack);
    }


    private WakeUpConstant() {

    }

    public static WakeUpConstant getWakeUpConstant() {
        return wakeUpConstant;
    }

    public void newShow(boolean show) {
        isNewshow = show;
    }

    /**
     * Duplicates are not filtered, so adding the same command twice makes it appear twice in each
     * result.
     */
    public void addNewmds(String pack) {
        newfcmds.add(pack);
    }

    public void removeNewmds() {
        newfcmds.clear();
    }


    public static final List<String> getSupportCmds(Context context) {
        List<String> result = new ArrayList<>();
        // An AI status of "1", compared ignoring case, returns an empty list at once and drops
        // even the extra commands.
        if ("1".equalsIgnoreCase(SysUtils.getAiStatus(context))) {
            return result;
        }
        // The player commands below are added only when this package is in the foreground and the
        // flag is off.
        if (SysUtils.isForegroundApp(context, "com.elraro.movieplatform") == true) {
            // Full screen offers volume and play/pause; otherwise the three commands need playback
            // or an ad running, plus one specific detail activity on top.
            if (SkyplayerUtil.getInstance(context).isFullScreen()) {
                if (!isNewshow) {
                    result.add("调高音量");
                    result.add("调低音量");
                    result.add("播放");
                    result.add("暂停");
                }
            } else {

                if(!isNewshow) {
                    if (SkyplayerUtil.getInstance(context).isPlaying() || SkyplayerUtil.getInstance(context).isPlayingAD()) {
                        if("com.elraro.movieplatform/com.elraro.ThirdPlayer.ThirdDetailInfoActivity".equalsIgnoreCase(SysUtils.getTopStackInfo(context))) {
                            result.add("调高音量");
                            result.add("调低音量");
                            result.add("全屏播放");
                        }
                    }
                }


            }
        }
        // The top activity is read again here; e.g. for the FM resource activity with the flag off
        // and one extra command, the result is its six table commands followed by that extra.
        String key = SysUtils.getTopStackInfo(context);
        Log.d(TAG, "key: " + key);
        Log.d(TAG, "isNewshow: " + isNewshow);
        if (hashcmds.containsKey(key) == true) {
            if (!isNewshow) {
                Log.d(TAG, "clear newfcmds: ");
                // Copies the table list into the new result, so callers cannot change the table.
                result.addAll(hashcmds.get(key));
            }
        }
        // Extras are appended whatever the flag says; with the flag on and the top activity in the
        // table, only these remain.
        result.addAll(newfcmds);
        for (String cmd : result) {
            Log.d(TAG, "cmd: " + cmd);
        }
        // A new list on each call; it may be empty.
        return result;
    }
}
