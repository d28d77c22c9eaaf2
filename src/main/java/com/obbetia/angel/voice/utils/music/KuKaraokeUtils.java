/*
 * Sends voice-control requests to an external karaoke app and checks whether that app is
 * installed, or in the foreground, at a high enough version. doSelsarixKaraoke packs a target page
 * and two content strings into an intent aimed at PACKAGE_NAME and starts it as a service. The two
 * static checks read package info through ThirdAppCmdUtils and need no instance. The lazily built
 * singleton holds a Context, but the send method uses the Context passed to it instead.
 */
package com.obbetia.angel.voice.utils.music;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.obbetia.angel.voice.utils.ThirdAppCmdUtils;

public class KuKaraokeUtils {
    private Context mContext;
    private static final String TAG = "KuKaraokeUtils";

    /**
     * Shared instance built on the first getInstance call; later calls return it whatever context
     * they pass.
     */
    private static KuKaraokeUtils mKaraokeUntils = null;

    /**
     * Selsarix KTV.
     */
    public static final String PACKAGE_NAME = "com.selsarix.karaoke";
    public static final String CLASS_NAME = PACKAGE_NAME + ".v2.test.MusicVoiceService";
    public static final String TARGET_PAGE = "target_page";
    public static final String PAGE_SEARCH = "page_music_search";
    public static final String PAGE_CONTROL = "page_control";
    /*音乐中控*/
    public static final String PLAY_CONTROL = "play_control";
    public static final String CONTENT_MAIN = "content_main";
    public static final String CONTENT_SUB = "content_subordinate";
    /**
     * Action of the intent; together with setPackage it limits delivery to services inside
     * PACKAGE_NAME that handle this action.
     */
    public static final String MUSIC_ACTION_VOICE_CONTRAL = "selsarix.intent.music.ACTION.VOICE_CONTROL";

    public KuKaraokeUtils(Context context) {
        mContext = context;
    }

    public static KuKaraokeUtils getInstance(Context mContext) {
        if (mKaraokeUntils == null) {
            Log.d(TAG, "mKaraokeUntils getInstance null");
            mKaraokeUntils = new KuKaraokeUtils(mContext);
        }
        return mKaraokeUntils;
    }

    public  void doSelsarixKaraoke(Context context,
                                 String mtarget_page,
                                 String mcontent_main,
                                 String mcontent_sub) {
        try {
            Log.d(TAG, "doSelsarixKaraoke: target_page >>>> " + mtarget_page + "   contemt_main >>>>> " + mcontent_main + " content_sub >>>> " + mcontent_sub);
            Intent intent = new Intent(MUSIC_ACTION_VOICE_CONTRAL);
            intent.setPackage(PACKAGE_NAME);
            intent.putExtra(TARGET_PAGE, mtarget_page);
            intent.putExtra(CONTENT_MAIN, mcontent_main);
            intent.putExtra(CONTENT_SUB, mcontent_sub);
            // From Android 8.0 a background app may not start a service with startService, so
            // startForegroundService is used there; the target service is then expected to call
            // startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d(TAG, "current isAndroid O: ");
                context.startForegroundService(intent);
            } else {
                Log.d(TAG, "current not isAAndroid O: ");
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the package is installed and its versionCode reaches 1030007; any exception
     * yields false. Keep this threshold in step with isSelsarixKaraokeTopCorrectVersion.
     */
    public static boolean isSelsarixKaraokeCorrectVersion(Context context) {
        boolean ret = false;
        try {
            boolean korun = ThirdAppCmdUtils.checkApkExist(context, PACKAGE_NAME);
            PackageInfo info = ThirdAppCmdUtils.getAppInfo(context, PACKAGE_NAME);
            // A null PackageInfo leaves the result false without reading versionCode.
            if (info != null) {
                boolean kverok = info.versionCode >= 1030007;
                if (korun && kverok) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Same threshold as isSelsarixKaraokeCorrectVersion, but the package must be in the foreground,
     * not just installed.
     */
    public static boolean isSelsarixKaraokeTopCorrectVersion(Context context) {
        boolean ret = false;
        try {
            boolean kothertop = ThirdAppCmdUtils.isRunningTopPkg(context, PACKAGE_NAME);
            PackageInfo info = ThirdAppCmdUtils.getAppInfo(context, PACKAGE_NAME);
            if (info != null) {
                boolean kverok = info.versionCode >= 1030007;
                if (kothertop && kverok) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
