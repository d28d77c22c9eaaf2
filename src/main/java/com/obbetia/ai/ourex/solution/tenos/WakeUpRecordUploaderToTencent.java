/*
 * Copies each wake-up recording into a "wakeupWords" folder as <dialogRequestId>.pcm and passes
 * the id to WakeupUploadSender's queue. The constructor empties the folder and stores its path in
 * a static field, so getFiles can list it without an instance. Each copy runs on its own thread.
 * It is skipped when the upload setting is off, when Util.isNetworkConnected is false, or when the
 * folder can't be made.
 */
package com.obbetia.ai.ourex.solution.tenos;

import android.content.Context;
import android.util.Log;

import com.obbetia.ai.ourex.common.utils.FileUtils;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.solution.tenos.asr.WakeupUploadSender;
import com.obbetia.ai.ourex.solution.tenos.utils.FileUtil;

import java.io.File;

/**
 * 上传唤醒音频数据
 */
public class WakeUpRecordUploaderToTencent implements IWakeupRecordListener {
    public static final String TAG = "WakeUpRecordUploaderToTencent";
    /**
     * Set by the most recent constructor; getFiles needs an instance to have been built first,
     * because new File(null) throws NullPointerException.
     */
    public static String ABSOLUTE_PATH;
    //写入文件的路径
    public final String path;


    public TenController tenController;

    public WakeUpRecordUploaderToTencent(Context context, TenController tenController) {
        this.tenController = tenController;
        path = context.getFilesDir().getPath() + "/wakeupWords/";
        ABSOLUTE_PATH = path;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        } else {
            File[] files = file.listFiles();
            // Every leftover file is deleted, not only zips, so nothing from a previous run stays
            // in the folder.
            for (File child : files) {
                FileUtils.deleteFile(child);
            }
        }
    }

    public static File[] getFiles() {
        File file = new File(ABSOLUTE_PATH);
        // File.listFiles returns null when the folder is missing or cannot be read.
        return file.listFiles();
    }

    @Override
    public void onFileCopyCompleted(final String fileName, final String dialogRequestId) {
        boolean enable = TenUtils.IsNeedUploadWakeupToTencent();
        Log.d(TAG, "wakeupUploadToTencent enable = " + enable );
        if (!enable) {
            return;
        }
        if (!Util.isNetworkConnected) {
            Log.d(TAG, "wakeupUpload but network not connected");
            return;
        }
        if (path == null) {
            Log.w(TAG, "onFileCopyCompleted: path is empty");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "onFileCopyCompleted: run() start");
                File opusFiles = new File(path);
                boolean isFileCreate = true;
                if (!opusFiles.exists()) {
                    isFileCreate = opusFiles.mkdir();
                } else if(!opusFiles.isDirectory()) {
                    opusFiles.deleteOnExit();
                    isFileCreate = opusFiles.mkdir();
                }

                if (!isFileCreate) {
                    Log.w(TAG, "mkdir failed,and return ");
                    return;
                }

                String target = opusFiles.getAbsolutePath() + "/" + dialogRequestId + ".pcm";
                boolean copied = FileUtil.copyToFile(fileName, target);
                if (copied) {
                    // 已经copy成功，交给上传队列
                    Log.d(TAG, "copy successed");
                    // Only the dialog request id is queued; the copy stays in the folder under
                    // that id with a .pcm suffix, where getFiles can list it.
                    WakeupUploadSender.getInstance(tenController.getSdkBuilder()).addFile(dialogRequestId);
                } else {
                    Log.d(TAG, "copy failed");
                }
            }
        }).start();
    }
}
