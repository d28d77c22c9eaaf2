/*
 * Drives a microphone DSP through AudioManager "key=value" parameter strings. Plain setters write
 * at once, while the enable toggles are queued to a worker thread that is started on first use.
 * oTA unpacks an update archive, hands its two file paths to the audio layer, and then blocks
 * until an OTA callback clears the volatile wait flag and sets succeed. onOtaStart, onOtaSucceed
 * and onOtaFailed pass the event to registered listeners and store "start", "succeed" or "failed"
 * under "dsp_ota_state". A progress of 100 schedules a check five seconds later, which treats a
 * state still at "start" as success.
 */
package com.obbetia.ai.ourex.solution.tenos.mic;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.MicOtaProgressListener;
import com.obbetia.ai.ourex.common.utils.SPUtils;
import com.obbetia.ai.ourex.common.utils.ZipUtils;
import com.obbetia.ai.ourex.solution.tenos.TenUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MicALGHelper implements IDspOtaCallback {
    public static final String TAG = "MicALGHelper";
    public static final String KEY_OUREX_LOW_CONS = "ourex_low_cons";
    public static final String KEY_OUREX_ANGLE_LOCK = "ourex_angle_lock";
    public static final String KEY_OUREX_ANGLE_LOCK_DURATION = "ourex_angle_lock_duration";

    public static final String KEY_OUREX_DSP_VERSION = "ourex_dsp_version";
    public static final String KEY_OUREX_RECORD_ENABLE = "ourex_record_enable";
    public static final String KEY_OUREX_MIR_ENABLE = "ourex_mir_enable";


        public static final String KEY_OUREX_DSP_MIC = "ourex_dsp_mic";
    public static final String KEY_OUREX_OTA_IMAGE = "ourex_ota_image";
    public static final String KEY_OUREX_OTA_PARA = "ourex_ota_para";
    public static final String KEY_SET_OUREX_HOTWORDS_ENABLE = "ourex_hotwords_enable";
    public static final String KEY_SET_OUREX_VP_ENABLE = "ourex_voiceprint_enable";
    public static final String KEY_OUREX_WAKEUP_ONOFF = "ourex_wakeup_onoff";
    public static final String KEY_OUREX_SDK_VERSION = "ourex_sdk_version";

    public static final String KEY_SET_OUREX_VP_CLASSIFY_THRESHOLD = "ourex_vp_classify_threshold";


    public static final int MSG_SET_HOTWORDS_ENABLE = 1;
    public static final int MSG_SET_VOICE_PRINT_ENABLE = 2;
    public static final int MSG_SET_WAKEUP_ENABLE = 0;
    public static final int MSG_CHECK_MIC_OTA_SUCCEED = 5;
    /**
     * Holds the instance that getInstance creates; the first caller's Context supplies the
     * AudioManager for the instance's whole life.
     */
    public static MicALGHelper micDspHelper;
    private AudioManager audioManager;
    //是否ota成功
    private volatile boolean succeed = false;
    //是否一直等待ota完成
    private volatile boolean wait = true;
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while the OTA callbacks iterate over
     * them, with no ConcurrentModificationException.
     */
    private List<IDspOtaCallback> dspOtaCallbacks = new CopyOnWriteArrayList<>();
    private int lastDspOtaProgress = -1;
    public static final int MSG_SET_RECORD_ENABLE = 3;
    public static final int MSG_SET_MIR_ENABLE = 4;
    public static final int MSG_SET_VOICE_PRINT_CLASSIFY_ENABLE = 6;
    /**
     * Created by getHandler on first use; always access it through getHandler rather than
     * directly.
     */
    Handler handler;
    private MicOtaProgressListener micOtaProgressListener;

    private MicALGHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized so that two concurrent first calls start only one HandlerThread; every queued
     * message then runs in order on that single thread, which is never quit.
     */
    private synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("MicHelperWorker");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (audioManager == null) {
                        Log.w(TAG, "handleMessage: the audioManager is null");
                        return;
                    }
                    try {
                        Log.i(TAG, "handleMessage: " + msg.toString());
                        // obj carries the Integer 1 or 0 set by handleEnable, setALGRecordEnable
                        // or onProgressChanged; a message without obj counts as 0.
                        int code = msg.obj == null ? 0 : (int) msg.obj;
                        double value;
                        switch (msg.what) {
                            case MSG_SET_WAKEUP_ENABLE:
                                audioManager.setParameters(KEY_OUREX_WAKEUP_ONOFF + "=" + code);
                                break;
                            case MSG_CHECK_MIC_OTA_SUCCEED:
                                checkOTASucceedCallback();
                                break;
                            case MSG_SET_HOTWORDS_ENABLE:
                                audioManager.setParameters(KEY_SET_OUREX_HOTWORDS_ENABLE + "=" + code);
                                break;
                            case MSG_SET_VOICE_PRINT_ENABLE:
                                audioManager.setParameters(KEY_SET_OUREX_VP_ENABLE + "=" + code);
                                break;
                            case MSG_SET_RECORD_ENABLE:
                                audioManager.setParameters(KEY_OUREX_RECORD_ENABLE + "=" + code);
                                break;
                            case MSG_SET_MIR_ENABLE:
                                audioManager.setParameters(KEY_OUREX_MIR_ENABLE + "=" + code);
                                break;
                            case MSG_SET_VOICE_PRINT_CLASSIFY_ENABLE:
                                // The classify toggle sends a threshold, not a flag: enabled gives
                                // "ourex_vp_classify_threshold=0.4" and disabled gives "…=-1.0",
                                // since value is a double.
                                value = code == 0 ? -1 : 0.4;
                                audioManager.setParameters(KEY_SET_OUREX_VP_CLASSIFY_THRESHOLD + "=" + value);
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        return handler;
    }

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static MicALGHelper getInstance(Context context) {
        if (micDspHelper == null) {
            micDspHelper = new MicALGHelper(context);
        }
        return micDspHelper;
    }

    /**
     * 设置成低功耗模式
     */
    public void setLowCons() {
        if (audioManager != null) {
            audioManager.setParameters(KEY_OUREX_LOW_CONS + "=1");
        }
    }

    /**
     * 设置唤醒角度
     *
     * @param angle
     */
    public void setAngleLock(int angle) {
        if (audioManager != null) {
            audioManager.setParameters(KEY_OUREX_ANGLE_LOCK + "=" + angle);
        }
    }

    /**
     * 设置唤醒后保持时间
     *
     * @param durationTime
     */
    public void setWakeupDuration(long durationTime) {
        if (audioManager != null) {
            audioManager.setParameters(KEY_OUREX_ANGLE_LOCK_DURATION + "=" + durationTime);
        }
    }

    public String getDspSDKVersion() {
        return TenUtils.getMicSDKVersionName();
    }

    /**
     * Returns the trimmed text after the last '=', so "ourex_dsp_version=1.0.2.3.45" yields
     * "1.0.2.3.45". It returns null for empty input, for input with no '=', or when '=' is the
     * first character.
     */
    private String handleParameters(String parameters) {
        if (TextUtils.isEmpty(parameters)) {
            return null;
        }
        int index = parameters.lastIndexOf("=");
        if (index > 0) {
            return parameters.substring(index + 1).trim();
        }
        return null;

    }

    /**
     * @return map {"versionName":String,"versionCode" : long}
     */
    public HashMap<String, Object> getDspVersion() {
        if (audioManager != null) {
            String parameters = audioManager.getParameters(KEY_OUREX_DSP_VERSION);
            Log.i(TAG, "getDspVersion: " + parameters);
            String versionName = handleParameters(parameters);
            if (!TextUtils.isEmpty(versionName)) {
                HashMap<String, Object> map = new HashMap<>();
                // versionCode is filled only when there are exactly five dot-separated parts and
                // the fifth parses as a long; for example, "1.0.2.3.45" gives 45L. Otherwise the
                // map holds only versionName.
                String[] splits = versionName.split("\\.");
                Log.d(TAG, "getDspVersion: " + splits.length);
                if (splits.length == 5) {
                    try {
                        map.put("versionCode", Long.parseLong(splits[4]));

                    } catch (Exception e) {

                    }
                }
                map.put("versionName", versionName);

                return map;

            }

        }
        // Null means there is no AudioManager or the reply held no value after '='.
        return null;
    }

    public void closeMicDsp() {
        if (audioManager != null) {
            audioManager.setParameters(KEY_OUREX_DSP_MIC + "=0");
        }
    }

    /**
     * Blocks the calling thread, polling every 200 ms until onOtaSucceed, onOtaFailed or the
     * delayed progress check clears wait. The listener is stored before any check, so progress
     * reports reach it.
     */
    public boolean oTA(String tarPackagePath, MicOtaProgressListener micOtaProgressListener) {
        this.micOtaProgressListener = micOtaProgressListener;
        Log.d(TAG, "path = " + tarPackagePath);
        if (audioManager == null) {
            return false;
        }
        String[] imageAndParams = null;
        try {
            imageAndParams = unzipOtaFile(tarPackagePath);
            if (imageAndParams == null || imageAndParams.length != 2) {
                return false;
            }
            // Reset before the parameters are sent, so flags left by a previous run cannot end the
            // wait loop at once.
            succeed = false;
            wait = true;
            // Both paths go in one setParameters call, joined by ';'.
            audioManager.setParameters(KEY_OUREX_OTA_IMAGE + "=" + imageAndParams[0] + ";" + KEY_OUREX_OTA_PARA + "=" + imageAndParams[1]);
            while (wait) {
                Thread.sleep(200);
            }

            if (succeed) {
                // After success, waits a further five seconds before returning true.
                Thread.sleep(5000);
            }
            Log.d(TAG, "oTA end");
            return succeed;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Unpacks into the archive's own directory and requires exactly two extracted files. A first
     * file named image.bin is the image; otherwise the second file is taken as the image, whatever
     * its name.
     */
    private String[] unzipOtaFile(String tarPackagePath) throws IOException, InterruptedException {
        if (TextUtils.isEmpty(tarPackagePath)) {
            return null;
        }
        File file = new File(tarPackagePath);
        if (!file.canRead()) {
            Log.w(TAG, "unzipOtaFile: file can not read");
            return null;
        }
        Log.d(TAG, "unzipFile start");
        List<File> files = ZipUtils.unzipFile(file, file.getParentFile());
        if (files.size() != 2 || audioManager == null) {
            return null;
        }
        String imagePath;
        String parastePath;
        if ("image.bin".equals(files.get(0).getName())) {
            imagePath = files.get(0).getAbsolutePath();
            parastePath = files.get(1).getAbsolutePath();
        } else {
            imagePath = files.get(1).getAbsolutePath();
            parastePath = files.get(0).getAbsolutePath();
        }

        // Sets mode 755 on both files before their paths are handed over; waitFor blocks until
        // each chmod process exits.
        Runtime.getRuntime().exec(new String[]{"chmod", "755", imagePath}).waitFor();
        Runtime.getRuntime().exec(new String[]{"chmod", "755", parastePath}).waitFor();
        Log.d(TAG, "unzipFile start:IMAGE =  " + imagePath);
        return new String[]{imagePath, parastePath};
    }

    /**
     * A null callback is ignored, here and in removeDspOtaCallback.
     */
    public void addDspOtaCallback(IDspOtaCallback callback) {
        if (callback == null) {
            return;
        }
        dspOtaCallbacks.add(callback);

    }

    public void removeDspOtaCallback(IDspOtaCallback callback) {
        if (callback == null) {
            return;
        }
        dspOtaCallbacks.remove(callback);
    }

    @Override
    public void onOtaStart() {
        Log.i(TAG, "onOtaStart");
        for (IDspOtaCallback callback : dspOtaCallbacks) {
            callback.onOtaStart();
        }
        SPUtils.put("dsp_ota_state", "start");

    }

    @Override
    public void onProgressChanged(int progress) {
        if (micOtaProgressListener != null) {
            micOtaProgressListener.onProgressChanged(progress);
        }
        //进度到100后延时检查, 若状态仍为开始则按更新成功处理
        if (progress == 100) {
            Message msg = Message.obtain();
            msg.what = MSG_CHECK_MIC_OTA_SUCCEED;
            msg.obj = 0;
            getHandler().sendMessageDelayed(msg, 5000);
        }

    }

    @Override
    public void onOtaSucceed() {
        Log.i(TAG, "onOtaSucceed");
        handleOTASucceed();

    }

    @Override
    public void onOtaFailed() {
        Log.i(TAG, "onOtaFailed");
        for (IDspOtaCallback callback : dspOtaCallbacks) {
            callback.onOtaFailed();
        }

        succeed = false;
        wait = false;
        SPUtils.put("dsp_ota_state", "failed");
    }

    /**
     * Shared by onOtaSucceed and the delayed progress check. Setting succeed before clearing wait
     * makes the oTA loop see the result on its next poll.
     */
    private void handleOTASucceed() {
        for (IDspOtaCallback callback : dspOtaCallbacks) {
            callback.onOtaSucceed();
        }
        succeed = true;
        wait = false;
        SPUtils.put("dsp_ota_state", "succeed");

    }

    /**
     * Acts only while the stored state is still "start". For example, if a failure arrives within
     * the five seconds, the state reads "failed" and nothing happens.
     */
    private void checkOTASucceedCallback() {
        String dspState = (String) SPUtils.get("dsp_ota_state", "");
        if ("start".equals(dspState)) {
            Log.d(TAG, "checkOTASucceedCallback: ");
            handleOTASucceed();
        }
    }

    public void setWakeupEnable(boolean enable) {
        // Wakeup toggling is skipped when the mic SDK version code is below 10.
        if (TenUtils.getMicSDKVersionCode() < 10) {
            Log.w(TAG, "setWakeupEnable:  return, the sdk version is lower");
            return;
        }
        handleEnable(MSG_SET_WAKEUP_ENABLE, enable);
    }

    public void setVoicePrintEnable(boolean enable) {
        handleEnable(MSG_SET_VOICE_PRINT_ENABLE, enable);

    }

    public void setVoicePrintClassityEnable(boolean enable) {
        handleEnable(MSG_SET_VOICE_PRINT_CLASSIFY_ENABLE, enable);

    }

    public void setHotWordsEnable(boolean enable) {
        handleEnable(MSG_SET_HOTWORDS_ENABLE, enable);
    }

    public void setMIREnable(boolean enable) {
        handleEnable(MSG_SET_MIR_ENABLE, enable);
    }

    /**
     * Sends at once without removing pending messages, so every call reaches setParameters, unlike
     * the debounced toggles.
     */
    public void setALGRecordEnable(boolean enable) {
        Handler handler = getHandler();
        Message msg = Message.obtain();
        msg.what = MSG_SET_RECORD_ENABLE;
        msg.obj = enable ? 1 : 0;
        handler.sendMessage(msg);
    }

    /**
     * Removes any pending message of the same kind and posts the new one 2000 ms later, so rapid
     * toggles collapse into the last one. For example, true then false 500 ms apart sends only
     * "=0".
     */
    private void handleEnable(int what, boolean enable) {
        Handler handler = getHandler();
        handler.removeMessages(what);
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = enable ? 1 : 0;
        handler.sendMessageDelayed(msg, 2000);
    }
}
