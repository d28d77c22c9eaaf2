/*
 * Maps a fixed set of third-party app types to package names and launches, checks or closes those
 * apps on behalf of voice commands. Install checks scan the installed package list; when an app is
 * missing, go2ApkDetailPage opens a store detail page, reports a download event and shows a toast
 * only when checkAppStoreVersion finds the store below its version threshold. doSearchAndPlayMusic
 * builds a search key from the parsed request, then plays through a deep link or shell command, or
 * falls back to the download path with a randomly chosen tip. clearStackThirdApp removes recent
 * tasks of a hard-coded package list through reflective ActivityManager calls and then force-stops
 * one package. The only shared state is the read-only keyword array musics, used for random
 * playback.
 */
package com.obbetia.angel.voice.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.SearchAndPlayKsong;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.SearchAndPlayMusic;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.tvlive.SkyTvStationInfo;
import com.obbetia.angel.voice.tvlive.SkyTvStationResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ThirdAppCmdUtils {

    private static final String TAG = "ThirdAppCmdUtils";

    public static final int OPEN_APP_ERROR = 1;
    public static final int OPEN_APP_SUCCESS = 2;

    public static final int GO_TO_SELSARIX_APP_MALL = 3;

    /**
     * Keywords for random playback. playLatestSongs and getQqMusicIntent pick an index with
     * nextInt(18), so the array must keep at least 18 entries; it holds exactly 18 now. Extra
     * entries would never be chosen, and fewer would throw ArrayIndexOutOfBoundsException, which
     * getQqMusicIntent does not catch.
     */
    static String[] musics = {
            "咖啡馆", "学习", "夜店", "广场舞", "放松", "开车", "运动", "校园", "起床", "酒吧", "约会", "休闲", "散步", "70后", "80后", "90后", "00后", "文艺青年",
    };

    /**
     * 根据枚举类型判断APP是否安装
     * @param context
     * @param appType
     * @return
     */
    public static boolean checkApkExist(Context context, ThirdAppType appType) {
        // A null appType returns false before the package manager is queried.
        if (appType != null && !"".equals(appType)) {
            String packageName = "";
            // This switch must stay in step with the one in go2ApkDetailPage, or the install check
            // and the download page will disagree about an app. OTHER and any unlisted type leave
            // packageName empty.
            switch (appType)
            {
                case QQMUSIC:
                    packageName = "com.tencent.qqmusictv";
                    break;
                case QQJINGXUAN:
                    packageName = "hk.reco.qqmusic";
                    break;
                case VOIP:
                    packageName = "com.obbetia.voip";
                    break;
                case VSTLIVE:
                    packageName = "com.vst.live";
                    break;
                case VOICE_HOME:
                    packageName = "com.obbetia.srtnj.voicehome";
                    break;
                case HDP:
                    packageName = "hdpfans.com";
                    break;
                case FENGMILIVE:
                    packageName = "com.fengmizhibo.live";
                    break;
                case MANGO:
                    packageName = "com.starcor.mango";
                    break;
                case MANGOTV:
                    packageName = "com.hunantv.market";
                    break;
                case FACE:
                    packageName = "com.obbetia.face";
                    break;
                case PEOPLE_DAILY:
                    packageName = "people.paper.tv";
                    break;
                case TAOBAO_SHOP:
                    packageName = "rca.rc.tvtaobao";
                    break;
                case APP_QQ:
                    packageName = "com.ktcp.video";
                    break;
                case VOICE_CALL:
                    packageName = "com.selsarix.tvpitv";
                    break;
                case XINSHITING:
                    packageName = "com.newtv.cboxtv";
                    break;
                case SELSARIX_IPTV:
                    packageName = "com.selsarix.iptv";
                    break;
                case ANGEL_PLUGIN:
                    packageName = "com.obbetia.angel.voice.plugin";
                    break;
                default:
                    break;
            }
            // Flags 0 asks only for basic package info. The loop copies every name, so each call
            // is linear in the number of installed apps, and contains uses equals, so the match is
            // exact and case-sensitive.
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            List pName = new ArrayList();
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    pName.add(pinfo.get(i).packageName);
                }
            }
            return pName.contains(packageName);
        } else {
            return false;
        }
    }

    /**
     * 根据APP包名判断应用是否安装
     * @param context
     * @param packageName
     * @return
     */
    public static boolean checkApkExist(Context context, String packageName) {
        // Same scan as the enum overload, keyed by a raw package name instead of a type.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List pName = new ArrayList();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * 跳转到应用下载详情页
     *
     * @param context
     * @param appType 枚举类型
     * @param intent  附带的intent对象
     */
    public static void go2ApkDetailPage(Context context, ThirdAppCmdUtils.ThirdAppType appType, Intent intent,String from) {
        // Everything sits in one try. startActivity runs before the event report and the toast, so
        // if no activity handles the action, the exception skips both and is only printed.
        try {
            String pkg = "";
            // This default is kept for MANGO and MANGOTV, which set only pkg. The default branch
            // overwrites it with the generic label, which later picks toast variant 2.
            String appName = "芒果TV";
            Intent appDetailIntent = new Intent();
            appDetailIntent.setAction("selsarix.intent.action.SMART_DETAIL");

            // A null appType makes the enum switch throw NullPointerException, which the catch
            // below swallows, so nothing is launched or reported.
            switch (appType) {
                case QQMUSIC:
                    pkg = "com.tencent.qqmusictv";
                    appName = "QQ音乐";
                    break;
                case QQJINGXUAN:
                    pkg = "hk.reco.qqmusic";
                    appName = "QQ音乐精选";
                    break;
                case VOIP:
                    pkg = "com.obbetia.voip";
                    appName = "酷开亲友圈";
                    break;
                case VSTLIVE:
                    pkg = "com.vst.live";
                    appName = "小薇直播";
                    break;
                case VOICE_HOME:
                    pkg = "com.obbetia.srtnj.voicehome";
                    appName = "维家";
                    break;
                case HDP:
                    pkg = "hdpfans.com";
                    appName = "HDP直播";
                    break;
                case FENGMILIVE:
                    pkg = "com.fengmizhibo.live";
                    appName = "枫蜜TV";
                    break;
                case MANGO:
                    pkg = "com.starcor.mango";
                    break;
                case MANGOTV:
                    pkg = "com.hunantv.market";
                    break;
                case FACE:
                    pkg = "com.obbetia.face";
                    appName = "创维人脸识别";
                    break;
                case PEOPLE_DAILY:
                    pkg = "people.paper.tv";
                    appName = "人民日报";
                    break;
                case TAOBAO_SHOP:
                    pkg = "rca.rc.tvtaobao";
                    appName = "电视淘宝";
                    break;
                case APP_QQ:
                    pkg = "com.ktcp.video";
                    appName = "NewTV极光";
                    break;
                case VOICE_CALL:
                    pkg = "com.selsarix.tvpitv";
                    appName = "视频通话";
                    break;
                case XINSHITING:
                    pkg = "com.newtv.cboxtv";
                    appName = "新视听直播";
                    break;
                case SELSARIX_IPTV:
                    pkg = "com.selsarix.iptv";
                    appName = "有线电视";
                    break;
                case ANGEL_PLUGIN:
                    pkg = "com.obbetia.angel.voice.plugin";
                    appName = "语音插件";
                    break;
                default:
                    appName = "该应用";
                    break;
            }

            // The store reads the target package from "pkg". For OTHER it is empty.
            appDetailIntent.putExtra("pkg", pkg);
            if (intent != null) {
                // The caller's intent travels as a parcelable extra only when it is non-null.
                appDetailIntent.putExtra("eIntent", intent);
            }

            // NEW_TASK is required because the context may be a service or application context
            // rather than an activity.
            appDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appDetailIntent);

            List<VoiceParEvent> eventList = new ArrayList<>();
            eventList.add(new VoiceParEvent("xwai_key_from", from));
            eventList.add(new VoiceParEvent("xwai_key_appname", appName));
            eventList.add(new VoiceParEvent("xwai_key_apppkg", pkg));
            // The event records who asked (from), the display name and the package, after the page
            // was started.
            VoiceDataReport.postVoiceEvent(context, "xwai_event_downloadapp", eventList);

            //支持应用商店新事件（用来统计非QQ音乐等不存在的App）的新版本就不再弹窗
            //不支持的版本就弹出两种泛化文案
            if (!checkAppStoreVersion(context)) {
                // When the store is too old to count the download event, the toast depends on the
                // label. The generic label from the default branch gives variant 2. A named app
                // gives variant 1: FACE sets its own name, so variant 1; OTHER keeps the generic
                // label, so variant 2.
                if ("该应用".equalsIgnoreCase(appName)) {
                    SysUtils.doDownloadToast(context, appName, 2);
                } else {
                    SysUtils.doDownloadToast(context, appName, 1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 跳转到应用下载详情页
     *
     * @param context
     * @param pkg     应用的包名
     * @param eIntent 该应用对应的intent意图
     */
    public static void go2PkgDetailPage(Context context, String pkg, String appName, Intent eIntent) {
        // Same flow as go2ApkDetailPage, but the caller supplies package and name, the source is
        // fixed to "CustomPayload" and no toast is shown.
        try {
            Intent appDetailIntent = new Intent();
            appDetailIntent.setAction("selsarix.intent.action.SMART_DETAIL");
            appDetailIntent.putExtra("pkg", pkg);
            if (eIntent != null) {
                appDetailIntent.putExtra("eIntent", eIntent);
            }

            appDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appDetailIntent);

            List<VoiceParEvent> eventList = new ArrayList<>();
            eventList.add(new VoiceParEvent("xwai_key_from", "CustomPayload"));
            eventList.add(new VoiceParEvent("xwai_key_appname", appName));
            eventList.add(new VoiceParEvent("xwai_key_apppkg", pkg));
            VoiceDataReport.postVoiceEvent(context, "xwai_event_downloadapp", eventList);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 根据直播查询结果拼装intent跳转到coocaa.iptv直播
     *
     * @param context
     * @param info
     * @return
     */
    public static boolean openCcLive(Context context, SkyTvStationInfo info) {
        // Status 0 counts as success. info must be non-null, and there is no try here, so a failed
        // startActivity propagates to the caller.
        if (info.getStatus() == 0) {
            List<SkyTvStationResult> find_result = info.getFind_result();
            if (find_result != null) {
                for (int i = 0; i < find_result.size(); i++) {
                    SkyTvStationResult result = find_result.get(i);
                    // The first result whose source equals the cc_live string resource wins, and
                    // its channel id is passed on. A result with a null source would throw here.
                    if (result.getSource().equals(context.getString(R.string.cc_live))) {
                        Intent live_intent = new Intent("selsarix.iptv.boot");
                        live_intent.setPackage("com.selsarix.iptv");
                        live_intent.putExtra("form", "voice");
                        live_intent.putExtra("channelID", result.getChannel_id());
                        live_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(live_intent);
                        return true;
                    }
                }
            }
            // 如果没匹配到，直接启动直播界面
            Intent live_intent = new Intent("selsarix.iptv.boot");
            live_intent.setPackage("com.selsarix.iptv");
            live_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(live_intent);
            return true;
        } else {
            Log.d(TAG, "error des: " + info.getError());
        }

        return false;
    }

    /**
     * The app id goes in the "id" extra. Any launch failure is caught and printed, and the caller
     * gets no result.
     */
    public static void goToSelsarixAppMall(Context context, String appId) {

        try {
            Intent goIntent = new Intent();
            goIntent.setAction("selsarix.intent.action.APP_STORE_DETAIL");
            goIntent.putExtra("id", appId);
            goIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(goIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查应用是否安装
     */
    public static boolean checkKaraokeApkExist(Context context, String packageName) {
        // Identical in behaviour to checkApkExist(Context, String).
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List pName = new ArrayList();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * 退出第三方应用
     *
     * @param context
     */
    public static void clearStackThirdApp(Context context) {

        // removeTask is a hidden ActivityManager method, so it is looked up by reflection. Its
        // signature depends on the SDK level.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int sdkVersion = Build.VERSION.SDK_INT;

        Log.i(TAG, "android sdkVersion: " + sdkVersion);
        Method removeTask = null;
        try {
            // On API 22 and above the one-int form is used. Below 22 the two-int form is used, and
            // the loop later passes 0 as its second argument. The two branches in the loop must
            // keep matching these.
            if (sdkVersion >= 22) {
                removeTask = ActivityManager.class.getMethod("removeTask", new Class[]{Integer.TYPE});

            } else {
                removeTask = ActivityManager.class.getMethod("removeTask", new Class[]{Integer.TYPE, Integer.TYPE});
            }
            // If the lookup fails, removeTask stays null. Each later invoke then throws inside its
            // own try and is only logged, so the loop still runs and killProcess is still reached.
            removeTask.setAccessible(true);
        } catch (Exception e) {
            Log.i(TAG, "getMethod exception");
            e.printStackTrace();
        }

        // Up to 100 recent tasks are examined, skipping ones the system marks unavailable. A null
        // list returns early, so the force-stop below is skipped as well.
        List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(100, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (recentTasks == null) {
            Log.i(TAG, "recentTasks == null");
            return;
        }

        for (ActivityManager.RecentTaskInfo recentTask : recentTasks) {
            // 通过getRecentTaskInfoPkg检查有没有拿到最近运行应用信息
            Log.i(TAG, "recentTask: " + getRecentTaskInfoPkg(recentTask));

            // Only tasks whose base component belongs to the packages listed in
            // isTargetTaskThirdApp are removed. Removal uses the task's persistentId.
            if (isTargetTaskThirdApp(recentTask, false, am)) {
                Log.i(TAG, "remove recentTaskInfo: " + getRecentTaskInfoPkg(recentTask));
                // 移除目标应用的任务
                if (sdkVersion >= 22) {
                    try {
                        removeTask.invoke(am, Integer.valueOf(recentTask.persistentId));

                    } catch (Exception e) {
                        Log.i(TAG, "RemoveTask: " + getRecentTaskInfoPkg(recentTask) + " err");
                        e.printStackTrace();
                    }
                } else {
                    try {
                        removeTask.invoke(am, Integer.valueOf(recentTask.persistentId), Integer.valueOf(0));
                    } catch (Exception e) {
                        Log.i(TAG, "RemoveTask: " + getRecentTaskInfoPkg(recentTask) + " err");
                    }
                }
            }
        }

        // Runs whether or not any task was removed, so the QQMUSIC package is force-stopped on
        // every call that gets this far.
        killProcess(context, "com.tencent.qqmusictv");
    }

    /**
     * forceStopPackage is a hidden method called by reflection. A missing method or a permission
     * failure ends up in the catch and is only printed.
     */
    public static void killProcess(Context context, String pkgName) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Method method = manager.getClass().getMethod("forceStopPackage", new Class[]{String.class});
            method.setAccessible(true);
            method.invoke(manager, new Object[]{pkgName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 当前任务是否目标任务,退出应用相关
    private static boolean isTargetTaskThirdApp(ActivityManager.RecentTaskInfo taskInfo, boolean includeDefault, ActivityManager am) {
        // Tasks with no base intent are never targets.
        if (taskInfo == null || taskInfo.baseIntent == null) {
            return false;
        }
        ComponentName comName = taskInfo.baseIntent.getComponent();
        Log.i(TAG, "comName.getClassName(): " + (comName != null ? comName.getClassName() : null));

        // Only the package of the base component is compared. The class name only has to be
        // non-null. The list covers the packages used for FENGMILIVE, MANGO, HDP, VSTLIVE and
        // QQMUSIC.
        if (comName != null && comName.getClassName() != null) {
            if ("com.fengmizhibo.live".equals(comName.getPackageName())
                    || "com.starcor.mango".equals(comName.getPackageName())
                    || "hdpfans.com".equals(comName.getPackageName())
                    || "com.vst.live".equals(comName.getPackageName())
                    || "com.tencent.qqmusictv".equals(comName.getPackageName())
            ) {
                Log.i(TAG, "Target task: " + comName.getPackageName() + comName.getClassName());

                return true;
            }
        }
        return false;
    }

    /**
     * 打印ActivityManager.RecentTaskInfo的内容
     *
     * @param recentTaskInfo
     * @return
     */
    public static String getRecentTaskInfoPkg(ActivityManager.RecentTaskInfo recentTaskInfo) {

        // Builds a log description. It prefers origActivity, then the base intent's component, and
        // falls back to the task's toString when neither names a package.
        if (recentTaskInfo == null) {
            return "null";
        } else {
            if (recentTaskInfo.origActivity != null
                    && recentTaskInfo.origActivity.getPackageName() != null) {
                return recentTaskInfo.origActivity.getPackageName() + " " +
                        recentTaskInfo.origActivity.getClassName();
            } else if (recentTaskInfo.baseIntent != null
                    && recentTaskInfo.baseIntent.getComponent() != null
                    && recentTaskInfo.baseIntent.getComponent().getPackageName() != null) {
                return recentTaskInfo.baseIntent.getComponent().getPackageName() + " " +
                        recentTaskInfo.baseIntent.getComponent().getClassName();
            }
            return recentTaskInfo.toString();
        }
    }

    /**
     * From API 26 a service started from the background must go through startForegroundService,
     * and the started service must then call startForeground. Below 26, plain startService is
     * used.
     */
    public static void openSelsarixLogin(Context ctx) {
        try {
            Intent intent = new Intent();
            intent.setAction("selsarix.unify.auth.action.ACTION_TASK");
            intent.setPackage("selsarix.unify.auth.damon");
            intent.addCategory("selsarix.unify.auth.category.KUGOU_AUTH");
            intent.putExtra("wantGrant", true);
            if (Build.VERSION.SDK_INT >= 26) {
                ctx.startForegroundService(intent);
            } else {
                ctx.startService(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the player service to play the given ids at once and show its player view. The same API
     * 26 foreground rule applies as in openSelsarixLogin.
     */
    public static void doSearchAndPlayMusic(Context ctx, ArrayList<String> ids) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.obbetia.uamp.media.action.PLAY");
            intent.setPackage("com.obbetia.music")
                    .putExtra("type", "INSTANTLY")
                    .putStringArrayListExtra("id_list", ids)
                    .putExtra("viewBehavior", "PLAYER");

            if (Build.VERSION.SDK_INT >= 26) {
                ctx.startForegroundService(intent);
            } else {
                ctx.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索并播放音乐，未安装QQ音乐时跳转下载
     *
     * @param ctx            上下文环境
     * @param searchAndPlay
     * @param cmd            可选的shell命令
     * @param speechText     可选的播报文案
     * @return 播报提示语
     */
    public static String doSearchAndPlayMusic(Context ctx, SearchAndPlayMusic searchAndPlay, String cmd, String speechText) {
        // The failure message is returned if an exception occurs before tip is reassigned. Every
        // normal path overwrites it.
        String tip = ctx.getResources().getString(R.string.system_player_failed);
        try {
            String key_word = searchAndPlay.getQuery();
            List<String> musician = searchAndPlay.getSinger();
            String music = searchAndPlay.getSong();
            String album = searchAndPlay.getAlbum();
            String upertone = searchAndPlay.getTag();
            String search_key_is_null = "";
            String search_key_final = "";

            Log.d(TAG, "musician: " + musician);
            Log.d(TAG, "music: " + music);
            Log.d(TAG, "album: " + album);
            // The key is assembled as song, then album, then each singer, with a space before each
            // part after the song. Song "A", album "B", singers ["C","D"] gives "A B C D". With
            // only album "B" the key is " B", and with only singers ["C"] it is " C". Both singer
            // branches append in the same way.
            if (music != null && !TextUtils.isEmpty(music)) {
                search_key_is_null = music;
            }
            if (album != null && !TextUtils.isEmpty(album)) {
                search_key_is_null = search_key_is_null + " " + album;
            }

            if (musician != null && musician.size() > 0) {
                if (search_key_is_null != null && !TextUtils.isEmpty(search_key_is_null)) {
                    for (int i = 0; i < musician.size(); i++) {
                        search_key_is_null = search_key_is_null + " " + musician.get(i);
                    }
                } else {
                    for (int i = 0; i < musician.size(); i++) {
                        Log.d(TAG, "search_key_is_null: ");
                        search_key_is_null = search_key_is_null + " " + musician.get(i);
                    }
                }
            }

            search_key_final = search_key_is_null;
            Log.d(TAG, "search_key_final: " + search_key_final);
            if (checkApkExist(ctx, ThirdAppType.QQMUSIC)) {
                Log.d(TAG, "----doSearchAndPlayMusic: 公版QQ音乐");

                // A non-empty key plays a search. An empty key, meaning no song, album or singer,
                // takes the random style branch.
                if (!TextUtils.isEmpty(search_key_final)) {//歌手、歌曲、专辑
                    tip = TextUtils.isEmpty(speechText) ? "即将为您播放" : speechText;
                    Log.d(TAG, "播放歌曲: ");

                    // A caller-supplied shell command takes priority over the deep link in both
                    // branches.
                    if (!TextUtils.isEmpty(cmd)) {
                        Log.d(TAG, "doSearchAndPlayMusic: cmd " + cmd);
                        SysUtils.runShell(cmd);
                    } else {
                        playSearchSongs(ctx, search_key_final);
                    }
                } else {//风格
                    tip = TextUtils.isEmpty(speechText) ? "即将为您播放歌曲" : speechText;
                    Log.d(TAG, "随机播放: ");

                    if (!TextUtils.isEmpty(cmd)) {
                        SysUtils.runShell(cmd);
                    } else {
                        playLatestSongs(ctx);
                    }
                }


            } else {
                // A store at or above the version threshold gets one of seven format strings
                // filled with the app name. Older stores get a random entry from a string array.
                // Either way, one tip is picked with an index from 0 to length-1.
                if (checkAppStoreVersion(ctx)) {
                    int[] ids = {
                            R.string.download_music1,
                            R.string.download_music2,
                            R.string.download_music3,
                            R.string.download_music4,
                            R.string.download_music5,
                            R.string.download_music6,
                            R.string.download_music7,
                    };

                    Random indexRandom = new Random();
                    int index = indexRandom.nextInt(ids.length);
                    tip = ctx.getResources().getString(ids[index], "QQ音乐");

                } else {
                    String tip_download_failed[] = ctx.getResources().getStringArray(R.array.download_qq_music);
                    Random index = new Random();
                    int i = index.nextInt(tip_download_failed.length);
                    tip = tip_download_failed[i];
                }

                // The download page carries the playback intent built from the same key. An empty
                // key there becomes a random keyword.
                go2ApkDetailPage(ctx, ThirdAppType.QQMUSIC, getQqMusicIntent(ctx, search_key_final), "SearchAndPlayMusic");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tip;
    }

    /**
     * 跳转到QQ音乐的playView播放界面
     *
     * @param context
     * @param search_key
     */
    public static void playSearchSongs(Context context, String search_key) {
        try {
            Intent intent = new Intent();
            // The key is URL-encoded in UTF-8, so spaces and Chinese characters survive the URI.
            // An encoding failure or a missing handler is caught and printed.
            intent.setData(Uri.parse("musictv://?action=8&pull_from=12121&mb=true &search_key=" + URLEncoder.encode(search_key, "UTF-8") + "&m1=true"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playLatestSongs(Context context) {
        try {
            Random index = new Random();
            // nextInt(18) yields 0 to 17, which covers every index of musics.
            int i = index.nextInt(18);

            Intent intent = new Intent();
            intent.setData(Uri.parse("musictv://?action=8&pull_from=12121&mb=true &search_key=" + URLEncoder.encode(musics[i], "UTF-8") + "&m1=true"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Carries the same parameters as the deep link (pull_from, action 8, m1, mb) as extras on an
     * explicit action. The intent is built but not started here.
     */
    public static Intent getQqMusicIntent(Context context, String queryStr) throws UnsupportedEncodingException {
        Intent intent = new Intent("com.ktcp.music.MusicTV");
        intent.putExtra("pull_from", "12121");
        intent.putExtra("action", 8);
        intent.putExtra("m1", true);
        intent.putExtra("mb", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null or empty query is replaced by a random keyword from musics, so search_key is
        // never empty.
        if (queryStr == null || TextUtils.isEmpty(queryStr)) {
            Random index = new Random();
            int i = index.nextInt(18);
            intent.putExtra("search_key", musics[i]);
        } else {
            intent.putExtra("search_key", queryStr);
        }

        return intent;
    }

    /**
     * Returns null when searchAndPlayKsong is null, so callers must check before using the intent.
     * Only song and album are copied from it.
     */
    public static Intent getKSongIntent(Context context, SearchAndPlayKsong searchAndPlayKsong) {
        Intent intent = null;

        if (searchAndPlayKsong != null) {
            intent = new Intent("com.selsarix.karaoke.v2.test.MusicVoiceService");
            intent.putExtra("package", "com.selsarix.karaoke");
            intent.putExtra("song", searchAndPlayKsong.getSong());
            intent.putExtra("album", searchAndPlayKsong.getAlbum());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }

        return intent;
    }

    /**
     * m0 and m1 are inserted into an action 20 URI as plain numbers, and the broadcast is sent
     * explicitly to one receiver component in the QQMUSIC package.
     */
    public static void commonSet(Context context, int m0, int m1) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("musictv://?action=20&pull_from=12121&m0=" + m0 + "&m1=" + m1));
            intent.setComponent(new ComponentName("com.tencent.qqmusictv", "com.tencent.qqmusictv.app.reciver.BroadcastReceiverCenterForThird"));
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the top running task first, then the single most recent task. Any exception, such as
     * an empty task list from get(0) or a null pkgName, returns false.
     */
    public static boolean isRunningTopPkg(Context context, String pkgName) {
        boolean isTop = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
//          ActivityManager.RunningTaskInfo 记录了正在运行的task的一些信息，
//          ActivityManager.RecentTaskInfo 记录了最近的task的一些信息
            ActivityManager.RunningTaskInfo runningActivity = am.getRunningTasks(1).get(0);
            ComponentName rMyActivities = runningActivity.topActivity;
            if (rMyActivities != null && pkgName.equals(rMyActivities.getPackageName())) {
                isTop = true;

            } else {
                String recentPkg = null;

                // Fallback when the top activity is absent or belongs to another package. The
                // package is taken from origActivity when present, otherwise from the base
                // intent's component.
                List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(1, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
                if (recentTasks != null) {
                    for (ActivityManager.RecentTaskInfo recentTask : recentTasks) {

                        if (recentTask.origActivity != null
                                && recentTask.origActivity.getPackageName() != null) {
                            recentPkg = recentTask.origActivity.getPackageName();
                        } else if (recentTask.baseIntent != null
                                && recentTask.baseIntent.getComponent() != null
                                && recentTask.baseIntent.getComponent().getPackageName() != null) {
                            recentPkg = recentTask.baseIntent.getComponent().getPackageName();
                        }

                        Log.e(TAG, "recentTask: " + recentPkg);
                        if (pkgName.equals(recentPkg)) {
                            isTop = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return isTop;
        }
        Log.e(TAG, "isTop:" + isTop);

        return isTop;
    }

    /**
     * Linear scan of installed packages. Returns null for a null context, an empty name, a package
     * that is not installed, or any exception.
     */
    public static PackageInfo getAppInfo(Context context, String pkgName) {
        try {
            if (context != null && !TextUtils.isEmpty(pkgName)) {
                PackageManager packageManager = context.getPackageManager();
                List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
                if (packageInfos != null) {
                    for (int i = 0; i < packageInfos.size(); i++) {
                        PackageInfo packageInfo = packageInfos.get(i);
                        if (packageInfo.packageName.equals(pkgName)) {
                            return packageInfo;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 启动杜比音效
     *
     * @param context
     * @param type    专题类型，0或1
     * @return
     */
    public static boolean startDolbyAtmos(Context context, int type) {
        // Both types start the same action and package with different "id" extras. Any type other
        // than 0 or 1 returns false without starting anything.
        try {
            Intent intent = new Intent();
            intent.setAction("selsarix.intent.action.HOME_SPECIAL_TOPIC");
            intent.setPackage("com.elraro.movieplatform");

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (type == 0) {
                intent.putExtra("id", "102559");
                context.startActivity(intent);
                return true;
            } else if (type == 1) {
                intent.putExtra("id", "101359");
                context.startActivity(intent);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 根据版本号判断应用商店是否升级到支持新事件的版本
     * 新版本versionCode 500012612
     *
     * @param context
     * @return
     */
    public static boolean checkAppStoreVersion(Context context) {
        // True only when the store package is installed and its versionCode is at least 500012612.
        // With 500012611 the result is false, and a missing package also gives false.
        try {
            boolean isExist = checkApkExist(context, "com.elraro.appstore");
            PackageInfo packageInfo = ThirdAppCmdUtils.getAppInfo(context, "com.elraro.appstore");
            if (packageInfo != null) {
                if (packageInfo.versionCode >= 500012612) {
                    return isExist;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Types resolved by the two switches above. OTHER has no case in either, so it gets an empty
     * package and the generic label.
     */
    public enum ThirdAppType {
        QQMUSIC,
        QQJINGXUAN,
        VOIP,
        VSTLIVE,
        VOICE_HOME,
        HDP,
        FENGMILIVE,
        MANGO,
        MANGOTV,
        FACE,
        PEOPLE_DAILY,
        TAOBAO_SHOP,
        APP_QQ,
        VOICE_CALL,
        ANGEL_PLUGIN,
        XINSHITING,
        SELSARIX_IPTV,
        OTHER
    }

}
