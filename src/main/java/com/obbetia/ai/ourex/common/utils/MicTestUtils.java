/*
 * Static helpers for microphone testing and device identity that read system properties and shared
 * preferences and clear test artifacts. Identity falls back from the device-id property to an
 * in-memory serial set through setSn. A preference flag records that raw test audio may be on
 * disk. recoverMicTestFiles uses it to delete the fixed capture paths and the log directory once,
 * then clears it.
 */
package com.obbetia.ai.ourex.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class MicTestUtils {
    /**
     * Held only in memory, so it stays empty until setSn is called in this process.
     */
    private static String sn;
    private static String solutionCommitId = "";

    public static String getSkyType() {
        return SystemProperties.get("ro.build.skytype", "");
    }

    public static String getSkyModel() {
        return SystemProperties.get("ro.build.skymodel", "");
    }

    /**
     * Null and empty serials both come back as an empty string.
     */
    public static String getActiveId() {
        if (TextUtils.isEmpty(sn)) {
            return "";
        }
        return sn;
    }

    public static void setSn(String newSn) {
        sn = newSn;
    }

    /**
     * The persisted property wins when non-empty; otherwise the serial from setSn is used. The
     * context is not consulted.
     */
    public static String getDeviceId(Context context) {
        String deviceId = SystemProperties.get("persist.sys.iot.did");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return getActiveId();
    }

    public static String getCuid(Context context) {
        if (context == null) {
            return "";
        }
        return (String) SPUtils.get(context, "", "baidu_cuid", "");
    }

    public static int getTtsStreamtype(Context context) {
        return (int) SPUtils.get(context, "TTS_STREAMTYPE",
                1);
    }

    public static int getWakeupSource(Context context) {
        return Util.getWakeupSource(context);
    }

    /**
     * 保存麦克风测试原始音频信号开关
     */
    public static void setAudioSignal(Context context, boolean on) {
        SPUtils.put(context, "mic_test_origin_audio_signal", on);
    }

    /**
     * Defaults to false when the flag was never saved.
     */
    public static boolean getAudioSignal(Context context) {
        return (boolean) SPUtils.get(context, "mic_test_origin_audio_signal",
                false);
    }

    public static String[] getMicTestAudFileList() {
        return new String[]{
                "/data/local/aud_rec/",
                "/data/local/tmp/aud_rec/",
                "/data/local/aw.so_profile",
                "/data/local/tmp/aw.so_profile",
                "/sdcard/aw.so_profile"
        };
    }

    /**
     * Prefers the writable external cache dir, then the writable internal cache dir, else returns
     * null; the directory itself is not created here.
     */
    public static File getMicTestLogFiles(Context context) {
        if (context == null) {
            return null;
        }
        if (context.getExternalCacheDir() != null && context.getExternalCacheDir().canWrite()) {
            return new File(context.getExternalCacheDir(), "obbetia-mic-test");
        }
        if (context.getCacheDir() != null && context.getCacheDir().canWrite()) {
            return new File(context.getCacheDir(), "obbetia-mic-test");
        }
        return null;
    }

    public static void recoverMicTestFiles(Context context) {
        Log.d("MicTestUtils", "recoverMicTestFiles getAudioSignal=" + getAudioSignal(context));
        // Runs only while the flag is set and clears it after deleting, so repeated calls do
        // nothing until the flag is set again.
        if (getAudioSignal(context)) {
            String[] pcmFileList = MicTestUtils.getMicTestAudFileList();
            for (String f : pcmFileList) {
                FileUtils.deleteFile(f);
            }
            // A null log directory counts as nothing to delete and reports true.
            FileUtils.deleteFile(getMicTestLogFiles(context));
            MicTestUtils.setAudioSignal(context,false);
        }
    }

    public static void setWakeupModeEnable(Context context, boolean enable) {
        SPUtils.put(context, "key_config_wakeup_mode_enabled", enable);
    }

    public static void setSolutionCommitId(String solutionCommitId) {
        MicTestUtils.solutionCommitId = solutionCommitId;
    }

    public static String getSolutionCommitId() {
        return MicTestUtils.solutionCommitId;
    }
}
