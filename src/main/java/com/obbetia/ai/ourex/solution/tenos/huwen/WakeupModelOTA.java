/*
 * Unpacks a wakeup model zip into a directory under /data/local/ipc/wakeup_ota named after the zip
 * without its extension, then publishes that directory through the persist.ourex.wakeup_path
 * property. oTA checks the path on the caller's thread, then unzips, sets permissions and writes
 * the property on a new thread. getWakeupOTAState tells callers whether such an update is possible
 * at the moment.
 */
package com.obbetia.ai.ourex.solution.tenos.huwen;

import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.common.utils.FileUtils;
import com.obbetia.ai.ourex.common.utils.SystemProperties;
import com.obbetia.ai.ourex.common.utils.SystemServiceManager;
import com.obbetia.ai.ourex.common.utils.ZipUtils;
import com.obbetia.ai.ourex.solution.tenos.TenUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Synopsis [唤醒模型zip包更新]
 * Description [唤醒模型zip包更新]
 */
public class WakeupModelOTA {

    public final static String TAG = "WakeupModelOTA";
    public static final String KEY_UPDATE_STATE = "persist.sys.update.alg";
    public static final String PATH = "/data/local/ipc/wakeup_ota/";
    public static final String KEY_WAKEUP_PATH = "persist.ourex.wakeup_path";

    /**
     * 获取唤醒模型可更新的状态
     * @return -1:不支持唤醒模型升级，-2:persist.sys.update.alg为2，1:支持唤醒模型升级
     */
    public static int getWakeupOTAState() {
        // Unsupported when the mic SDK version code is below 29 or either TenUtils check fails;
        // these are checked before the update property.
        if(TenUtils.getMicSDKVersionCode() < 29 || !TenUtils.isWakeupModeSettable(SystemServiceManager.getAppContext()) || !TenUtils.isAlgSoft()) {
            Log.i(TAG, "getWakeupOTAState: wakeup ota is not support");
            return -1;
        }
         // An update property value of 2 gives -2; any other value, including unset (0), gives 1.
         if(SystemProperties.getInt(KEY_UPDATE_STATE, 0) == 2) {
             return -2;
         } else {
             return 1;
         }
    }

    /**
     * E.g. "model.v2.zip" gives "model.v2" and "model" stays "model"; null or empty input is
     * returned as is.
     */
    public static String getFileNameNoEx(String filename) {
        int dot;
        if ((filename != null) && (filename.length() > 0)) {
            dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * 解压唤醒模型zip包并设置唤醒模型路径
     */
    public static void oTA(String path){
        if (TextUtils.isEmpty(path)){
            Log.w(TAG, "file path is empty");
            return;
        }
        File zip = new File(path);
        // Only an existing regular file is accepted; otherwise the call just logs.
        if (!zip.exists() || zip.isDirectory()){
            Log.i(TAG, "file is not exists or is directory");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File root = new File(PATH);
                    // The directory name comes from the zip name, so the same zip name always maps
                    // to the same directory.
                    File outputPath = new File(PATH, getFileNameNoEx(zip.getName()));
                    if (!outputPath.exists()) {
                        outputPath.mkdir();
                    } else {
                        // An existing directory is taken as already unpacked: the property is
                        // pointed at it and nothing is unzipped again.
                        SystemProperties.set(KEY_WAKEUP_PATH, outputPath.getPath());
                        return;
                    }
                    if (root.exists()) {
                        if (root.isFile()) {
                            root.delete();
                        }
                    }
                    if (!root.exists()){
                        root.mkdir();
                    }
                    try {
                        List<File> files = ZipUtils.unzipFile(zip, outputPath);
                        // An empty result removes the output directory, so a later call unzips
                        // again instead of taking the shortcut above.
                        if (files == null || files.size() <= 0) {
                            Log.w(TAG, "unzip file failed");
                            FileUtils.deleteDirectory(outputPath);
                            return;
                        }
                        // The chmod process is awaited, so permissions are in place before the
                        // property is set.
                        Process chmod = Runtime.getRuntime().exec(new String[]{"chmod", "-R", "755", PATH});
                        try {
                            chmod.waitFor();
                        } finally {
                            // All three pipes of the process are closed even when waitFor is
                            // interrupted.
                            chmod.getOutputStream().close();
                            chmod.getInputStream().close();
                            chmod.getErrorStream().close();
                        }
                        // The property is set only after a non-empty unzip and the finished chmod.
                        SystemProperties.set(KEY_WAKEUP_PATH, outputPath.getPath());
                    } catch (IOException e) {
                        // An IOException in this block also removes the partly filled directory.
                        FileUtils.deleteDirectory(outputPath);
                        e.printStackTrace();
                    }
                }catch (Exception e) {
                    Log.w(TAG, "oTA: ");
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
