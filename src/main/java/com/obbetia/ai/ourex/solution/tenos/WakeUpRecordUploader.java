/*
 * Collects copies of wake-up clips in an "opus" subfolder of the app's "wakeup" folder. Once the
 * number set by TenUtils.getSendWakeupRate is reached, it zips them, clears the folder and uploads
 * the zip on another thread. The constructor removes leftover zips and then either deletes old
 * clips, when the rate is zero or less, or resumes counting from the clips already there. Each
 * onFileCopyCompleted call works on its own thread, and those threads lock on the instance, so
 * audioCount and startTime change for one batch at a time. After a batch, new clips are refused
 * until 24 hours of elapsed realtime have passed since that batch began.
 */
package com.obbetia.ai.ourex.solution.tenos;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.obbetia.ai.ourex.common.cos.CosResultCallback;
import com.obbetia.ai.ourex.common.cos.UploadCosRunnable;
import com.obbetia.ai.ourex.common.utils.FileUtils;
import com.obbetia.ai.ourex.common.utils.ZipUtils;
import com.obbetia.ai.ourex.solution.tenos.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 上传唤醒音频数据
 */
public class WakeUpRecordUploader implements IWakeupRecordListener {
    public static final String TAG = "WakeUpRecordUploader";

    //写入文件的路径
    private final String path;
    /**
     * Number of clips copied into the current batch; set back to zero after each zip attempt.
     */
    private int audioCount;
    private Context context;
    /**
     * Elapsed realtime of the first clip in the current or last batch; zero means no waiting
     * window is active.
     */
    private long startTime;

    public WakeUpRecordUploader(Context context) {
        this.context = context;
        // The path ends with a slash, so the zip name can be appended to it directly when the zip
        // path is built.
        path = context.getFilesDir().getPath() + "/wakeup/";
        init();
    }

    private void init() {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        } else {
            File[] files = file.listFiles();
            // Only zip files left from an earlier run are deleted here; clips in the opus
            // subfolder are handled below.
            for (File child : files) {
                if (child.getName().endsWith(".zip")) {
                    Log.d(TAG, "delete file: "+child.getName());
                    child.delete();
                }
            }
        }

        final File opusFiles = new File(file.getAbsolutePath(), "opus");
        String[] opusNames = opusFiles.list();

        // When uploads are off (rate zero or less) and clips are left, they are deleted on a
        // background thread and audioCount stays zero. Otherwise the count resumes from disk: with
        // 3 clips left and rate 5, two more clips finish the batch.
        if (opusNames != null && TenUtils.getSendWakeupRate() <= 0 && opusNames.length > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteFile(opusFiles);
                }
            }).start();
        } else {
            audioCount = opusNames != null ? opusNames.length : 0;
        }
    }

    @Override
    public void onFileCopyCompleted(final String fileName, final String dialogRequestId) {
        // The rate is read again on each call, so a changed setting applies from the next clip; it
        // also serves as the batch size.
        final int rate = TenUtils.getSendWakeupRate();
        if (rate <= 0) {
            return;
        }
        if (path == null) {
            Log.w(TAG, "onFileCopyCompleted: path is empty");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keeps two callback threads from both seeing audioCount below the rate and
                // zipping overlapping sets of clips.
                synchronized (WakeUpRecordUploader.this) {
                File opusFiles = new File(path, "opus");
                boolean isFileCreate = true;
                if (!opusFiles.exists()) {
                    isFileCreate = opusFiles.mkdir();
                } else if(!opusFiles.isDirectory()) {
                    // A plain file with the folder's name is only marked for deletion when the VM
                    // exits, so the mkdir that follows can fail and the clip is skipped.
                    opusFiles.deleteOnExit();
                    isFileCreate = opusFiles.mkdir();
                }

                if (!isFileCreate) {
                    Log.w(TAG, "mkdir failed,and return ");
                    return;
                }

                // Example: a batch starts at T and is zipped at T+2h. A clip at T+5h is refused
                // because 5h is under 24h; a clip at T+25h is copied and starts a new batch.
                if (audioCount == 0 && startTime != 0) {
                    if ((SystemClock.elapsedRealtime() - startTime) < 24 * 60 * 60 * 1000) {
                        // 距上一批开始不足24小时，不再收集
                        Log.i(TAG, "wakeup times more than " + rate + ", and return");
                        return;
                    }
                }

                // Each clip is named by its dialog request id.
                String target = opusFiles.getAbsolutePath() + "/" + dialogRequestId + ".opus";
                boolean copied = FileUtil.copyToFile(fileName, target);
                if (copied) {
                    if (audioCount == 0) {
                        // startTime records only the first successful copy of a batch.
                        startTime = SystemClock.elapsedRealtime();
                    }
                    audioCount ++;

                    // With a rate of 5, the fifth successful copy zips every file then in the opus
                    // folder.
                    if (audioCount >= rate) {
                        try {
                            final File[] files = opusFiles.listFiles();
                            // The name joins wall-clock milliseconds with the device serial. The
                            // zip sits in the parent wakeup folder, outside opus, so clearing the
                            // clips leaves it in place.
                            String zipPath = System.currentTimeMillis() + "_" + TenUtils.getSn() + ".zip";
                            String zip = path + zipPath;
                            boolean zipped = ZipUtils.zipFiles(files, zip);

                            // Clips and count are cleared whether or not zipping succeeded, so a
                            // failed zip discards that batch.
                            FileUtils.deleteDirectory(opusFiles.getPath(), false);
                            audioCount = 0;

                            Log.d(TAG, "run: zipPath " + zipPath);

                            if (zipped) {
                                // Remote paths are grouped by the day of upload in yyyyMMdd form.
                                String cosPath = "/nj_apk/voice/awakens/" + getFormatDate()+"/"+zipPath;
                                sendWakeupData(zip, cosPath, 0);
                            } else {
                                Log.w(TAG, "zip file failed");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                }
            }
        }).start();
    }

    /**
     * Uploads one zip through UploadCosRunnable on a new thread. times counts earlier attempts, so
     * a first call with 0 allows four attempts (times 0 to 3) before the zip is dropped.
     */
    private void sendWakeupData(final String zipPath, final String cosPath, final int times) {
        UploadCosRunnable cosRunnable = new UploadCosRunnable(context, new File(zipPath), cosPath, new CosResultCallback() {
            @Override
            public void onSuccess(String etag) {
                Log.d(TAG, "onSuccess: " + etag);
                // The zip is deleted only after a successful upload or after the last failed
                // attempt.
                FileUtils.deleteFile(zipPath);
            }

            @Override
            public void onFail() {
                if (times < 3) {
                    Log.i(TAG, "onFail: and retry");
                    sendWakeupData(zipPath, cosPath, times + 1);
                } else {
                    Log.i(TAG, "onFail: and drop");
                    // Clearing startTime lets the next clip start a batch at once instead of
                    // waiting out the 24-hour window. It is locked because the copy threads read
                    // it under the same monitor.
                    synchronized (WakeUpRecordUploader.this) { startTime = 0; }
                    FileUtils.deleteFile(zipPath);
                }
            }

            @Override
            public void onProgress(long progress, long max) {

            }
        });
        new Thread(cosRunnable).start();
    }

    public static String getFormatDate() {
        // A new formatter is made on each call, so none is shared between threads; the date uses
        // the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return sdf.format(System.currentTimeMillis());
    }
}
