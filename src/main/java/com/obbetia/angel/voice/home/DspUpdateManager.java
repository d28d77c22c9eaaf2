/*
 * Checks a server for newer mic DSP firmware, downloads and verifies the image, and runs the
 * dialogs around that flow. checkUpdate sends device details and keeps a newer-version response in
 * skyAppUpdateInfo. A background check with a forced update goes straight to downloadDsp;
 * otherwise ShowDialog later offers the update in a prompt. downloadDsp deletes the other files in
 * the firmware directory, reuses an image whose MD5 already matches or downloads and checks a new
 * one, then passes the path to the registered IDspUpdateCallBack. The load dialog opened on
 * confirm stays up, fed by showOTALoadingProgress, until dismissLoadDialog closes both dialogs and
 * clears isUpdate.
 */
package com.obbetia.angel.voice.home;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.bean.appupdate.SkyAppUpdateInfo;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.ToastUtil;
import com.obbetia.voice.tts.utils.FileUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DspUpdateManager {
    private static final String TAG = DspUpdateManager.class.getSimpleName();
    // Directory the mic firmware image is downloaded to
    private static final String PATH_FPC_FW = "/data/local/ipc/mic_ota";
    private Context mContext;
    /**
     * Sent unchanged as the appKey parameter of every update check.
     */
    private String appKey = "YOUR_APP_KEY";
    /**
     * Single listener slot; every outcome report is skipped while it is null, but checks and
     * downloads still run.
     */
    private IDspUpdateCallBack micUpdateCallback;
    /**
     * Set by each successful check: null for an empty body or a version that is not newer,
     * otherwise the newer release that ShowDialog and downloadDsp use; a failed request leaves the
     * earlier value in place.
     */
    private SkyAppUpdateInfo skyAppUpdateInfo;
    /**
     * Views of the current load dialog, replaced each time showLoadDialog builds one and written
     * by showOTALoadingProgress.
     */
    private ContentLoadingProgressBar progressBar;
    private TextView progressTv;
    /**
     * Both dialogs stay null until first shown, and dismissLoadDialog closes them together.
     */
    private Dialog mDialog = null;
    private Dialog mLoadDialog = null;
    /**
     * True once a verified image path has been passed to the callback, until dismissLoadDialog
     * clears it; while true, ShowDialog only shows a please-wait toast.
     */
    private boolean isUpdate = false;

    public DspUpdateManager(Context context) {
        this.mContext = context;
    }

    public void setOnMicStateCallback(IDspUpdateCallBack ca) {
        this.micUpdateCallback = ca;
    }

    public void removeMicStateCallback() {
        this.micUpdateCallback = null;
    }

    /**
     * Asks the server for update info for the caller's channel and current version code; isBg
     * decides whether a forced update downloads at once. The parameters go into a
     * ConcurrentHashMap, which rejects null values, so every SysUtils lookup must return a
     * non-null string or the put throws before any request is sent.
     */
    public void checkUpdate(boolean isBg, String appChannel, int vercode) {
        String tvMac = SysUtils.getDeviceMacAddress(mContext);
        String tvModel = SysUtils.getSkyModel(mContext);
        String tvType = SysUtils.getSkyType(mContext);
        Map<String, String> map = new ConcurrentHashMap<>();
        map.put("appKey", appKey);
        map.put("appChannel", appChannel);
        map.put("appVerCode", "" + vercode);
        map.put("tvMac", tvMac);
        map.put("tvModel", tvModel);
        map.put("tvType", tvType);
        map.put("cBrand", SysUtils.getSkyBrand(mContext));
        OkGo.<SkyAppUpdateInfo>get(VoiceUrls.GET_THIRD_APP_CHECK_UPDATE).tag(this).params(map)
                .execute(new JsonCallback<SkyAppUpdateInfo>() {
                    @Override
                    public void onSuccess(Response<SkyAppUpdateInfo> response) {
                        // Stored before the version comparison and cleared again when the server
                        // version is not newer.
                        skyAppUpdateInfo = response.body();
                        Log.d(TAG, "onSuccess: " + skyAppUpdateInfo);
                        // An empty body counts as a failed check.
                        if (null == skyAppUpdateInfo) {
                            Log.d(TAG, "skyAppUpdateInfo is null: ");
                            if (micUpdateCallback != null)
                                micUpdateCallback.checkVerFail();
                            return;
                        }
                        int curVersionCode = skyAppUpdateInfo.getVerCode();
                        // An equal or older server version clears the info, so ShowDialog reports
                        // that the current version is the latest.
                        if (vercode >= curVersionCode) {
                            Log.d(TAG, "appKey versionCode error");
                            skyAppUpdateInfo = null;
                            if (micUpdateCallback != null)
                                micUpdateCallback.checkVerSucess();
                            return;
                        }
                        // Only a background check with isForce equal to 1 downloads without
                        // asking; every other newer version just reports success and stays stored
                        // for ShowDialog. Example: vercode 5, server 7, isBg true and isForce 1
                        // lead to downloadDsp, while isForce 0 leads to checkVerSucess.
                        if (isBg && 1 == skyAppUpdateInfo.getIsForce()) {
                            downloadDsp(skyAppUpdateInfo);
                        } else {
                            if (micUpdateCallback != null)
                                micUpdateCallback.checkVerSucess();
                        }
                    }

                    @Override
                    public void onError(Response<SkyAppUpdateInfo> response) {
                        super.onError(response);
                        Log.d(TAG, "onError: " + response.getException());
                        if (micUpdateCallback != null)
                            micUpdateCallback.checkVerFail();
                    }
                });
    }

    /**
     * Called from the confirm button and from forced background checks; in the background case no
     * dialog exists, and dismissLoadDialog finds nothing to close. Each failure, including an
     * exception thrown while preparing, ends in onDownError.
     */
    private void downloadDsp(SkyAppUpdateInfo skyAppUpdateInfo) {
        try {
            String fileName = FileUtil.getFileNameOfDownLoadUrl(skyAppUpdateInfo.getApkUrl());
            String downFile = PATH_FPC_FW + "/" + fileName;
            // Runs before the MD5 lookup so the directory exists and holds no other regular files,
            // only a possible earlier copy of this image.
            fileprocess(PATH_FPC_FW, fileName);

            // A matching file from an earlier run is reported as downloaded without a new request.
            if (FileUtil.isFileExistOfMd5(PATH_FPC_FW, fileName, skyAppUpdateInfo.getMd5())) {
                if (micUpdateCallback != null) {
                    micUpdateCallback.onDownloadSucess(downFile);
                    isUpdate = true;
                }
            } else {
                OkGo.<File>get(skyAppUpdateInfo.getApkUrl()).tag(this)
                        .execute(new FileCallback(PATH_FPC_FW, fileName) {
                            @Override
                            public void onSuccess(Response<File> response) {
                                File file = response.body();
                                Log.d(TAG, "onSuccess: install  " + file);
                                String md5 = FileUtil.getMd5FromFile(file);
                                // On an MD5 mismatch a download error is reported and the dialogs are closed.
                                if (skyAppUpdateInfo.getMd5().equals(md5)) {
                                    SysUtils.changeModeFile(file);
                                    // The load dialog is not closed on success; it stays open for
                                    // showOTALoadingProgress until dismissLoadDialog is called.
                                    if (micUpdateCallback != null) {
                                        micUpdateCallback.onDownloadSucess(response.body().getAbsolutePath());
                                        isUpdate = true;
                                    }
                                } else {
                                    if (micUpdateCallback != null)
                                        micUpdateCallback.onDownError();
                                    dismissLoadDialog();
                                }
                            }

                            @Override
                            public void onError(Response<File> response) {
                                super.onError(response);
                                Log.d(TAG, "onError: " + response.getException());
                                if (micUpdateCallback != null) {
                                    micUpdateCallback.onDownError();
                                }
                                // The dialogs are closed whether or not a callback is registered.
                                dismissLoadDialog();
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (micUpdateCallback != null)
                micUpdateCallback.onDownError();
            dismissLoadDialog();
        }
    }

    /**
     * Creates the firmware directory if needed, then prunes it.
     */
    private void fileprocess(String filePath, String apkName) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        delInvalidApk(filePath, apkName);
    }

    /**
     * Deletes each regular file in filePath whose name differs from apkName and leaves
     * subdirectories alone. If listFiles returns null because the path is not a readable
     * directory, the exception that follows is caught and logged, and nothing is deleted.
     */
    private void delInvalidApk(String filePath, String apkName) {
        try {
            File file = new File(filePath);
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    String fileName = files[i].getName();
                    if (!apkName.equals(fileName)) {
                        files[i].delete();
                        Log.d(TAG, "delInvalidApk: " + fileName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on the state left by the last checkUpdate. With no newer version it shows a toast
     * saying this version is the latest. With an update already handed over it shows a please-wait
     * toast. Otherwise it opens the update prompt.
     */
    public void ShowDialog() {
        try {
            if (skyAppUpdateInfo != null) {
                if (isUpdate){
                    ToastUtil.showToast(mContext,"正在升级固件中，请稍等片刻....",Toast.LENGTH_SHORT);
                }else {
                    showUpdateDialog(skyAppUpdateInfo);
                }
            } else {
                ToastUtil.showToast(mContext,"当前已经是最新版本",Toast.LENGTH_LONG);
                 }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new prompt on each call from the server's version name, description and formatted
     * size. The back key can close it, but a touch outside cannot.
     */
    private void showUpdateDialog(SkyAppUpdateInfo skyAppUpdateInfo) {
        Log.d(TAG, "showUpdateDialog ");
        mDialog = new Dialog(mContext);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(R.layout.sky_mic_update_layout);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.7f;
        window.setAttributes(lp);

        TextView versionName = (TextView) mDialog.findViewById(R.id.version_name);
        TextView size = (TextView) mDialog.findViewById(R.id.bin_size);
        TextView duration = (TextView) mDialog.findViewById(R.id.update_des);
        String version = skyAppUpdateInfo.getVerName() + "";
        String content = skyAppUpdateInfo.getDescription();
        String fileSize = getNetFileSizeDescription(skyAppUpdateInfo.getFileSize());
        Log.d(TAG, "FileSize : " + fileSize);
        size.setText(fileSize);
        versionName.setText(version);
        duration.setText(content);
        Button btnOK = (Button) mDialog.findViewById(R.id.confirm_bt);
        Button btnCancle = (Button) mDialog.findViewById(R.id.cancle_bt);
        btnOK.requestFocus();
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // showLoadDialog runs first, so a failing downloadDsp can close the load
                    // dialog again.
                    mDialog.dismiss();
                    showLoadDialog();
                    downloadDsp(skyAppUpdateInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "okBtn--Exception");
                }
                Log.e(TAG, "okBtn");
            }
        });

        // Cancel only closes the prompt; skyAppUpdateInfo is kept, so a later ShowDialog offers
        // the same update again.
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                Log.e(TAG, "cancleBtn");
            }
        });
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Opens a modal that neither the back key nor an outside touch can close, so only
     * dismissLoadDialog removes it. The spinner turns once every five seconds at constant speed
     * and repeats without end, which is why the dismiss listener cancels the animator.
     */
    private void showLoadDialog() {
        Log.d(TAG, "showLoadDialog: ");
        mLoadDialog = new Dialog(mContext, R.style.notify_custom_dialog);
        mLoadDialog.setCanceledOnTouchOutside(false);
        mLoadDialog.setCancelable(false);
        mLoadDialog.setContentView(R.layout.sky_mic_load_layout);
        Window window = mLoadDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.7f;
        window.setAttributes(lp);

        SimpleDraweeView load = (SimpleDraweeView) mLoadDialog.findViewById(R.id.load);
        progressTv = (TextView) mLoadDialog.findViewById(R.id.progress);
        progressBar = (ContentLoadingProgressBar) mLoadDialog.findViewById(R.id.progressBar);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(load, "rotation", 0, 360);
        rotation.setDuration(5 * 1000);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.start();
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
        mLoadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                rotation.cancel();
            }
        });
    }

    /**
     * Writes the percentage to the label and the bar, so 42 shows as the label followed by "42% ".
     * Calls do nothing unless the load dialog is showing and its views were found.
     */
    public void showOTALoadingProgress(int progress) {
        Log.d(TAG, "showOTALoadingProgress: " + progress);
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            if (progressTv != null && progressBar != null) {
                progressTv.setText("烧写中...   " + progress + "% ");
                progressBar.show();
                progressBar.setProgress(progress);
            }
        }
    }

    /**
     * Closes whichever dialogs were created and resets isUpdate. While skyAppUpdateInfo is still
     * set, ShowDialog can then open the prompt again. Also called on every download failure.
     */
    public void dismissLoadDialog() {
        Log.d(TAG, "dismissLoadDialog: ");
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                Log.d(TAG, "dismissLoadDialog: mDialog");
            }
            if (mLoadDialog != null) {
                Log.d(TAG, "dismissLoadDialog: mLoadDialog");
                mLoadDialog.dismiss();
            }
            isUpdate = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a byte count with binary units and one decimal place: 1536 gives 1.5KB, 1048576
     * gives 1.0MB, 512 gives 512B, and zero or a negative size gives 0B.
     */
    public String getNetFileSizeDescription(int size) {
        StringBuffer bytecount = new StringBuffer();
        DecimalFormat decimalformat = new DecimalFormat("###.0");
        if (size >= 1024 * 1024 * 1024) {
            bytecount.append(decimalformat.format(size / (1.0 * 1024 * 1024 * 1024)) + "GB");
        } else if (size >= 1024 * 1024) {
            bytecount.append(decimalformat.format(size / (1.0 * 1024 * 1024)) + "MB");
        } else if (size >= 1024) {
            bytecount.append(decimalformat.format(size / (1.0 * 1024)) + "KB");
        } else if (size < 1024) {
            if (size <= 0) {
                bytecount.append("0B");
            } else {
                bytecount.append(size + "B");
            }
        }
        return bytecount.toString();
    }

}
