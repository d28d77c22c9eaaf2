/*
 * Shared helpers for the update flow: routing a check result to the proxy, resolving the two cache
 * directory paths under the app's files directory, and locating and verifying a downloaded file. A
 * result with an update and a cache directory goes to findNewVersion. A cached file counts as
 * downloaded only when its URL-derived name exists in that directory and passes the MD5 check.
 */
package com.obbetia.angel.voice.update.common.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.update.common.bean.SkyUpdateCommonInfo;
import com.obbetia.angel.voice.update.common.listener.OnFileDownloadListener;
import com.obbetia.angel.voice.update.common.proxy.IUpdateProxy;
import com.obbetia.voice.tts.utils.FileUtil;

import java.io.File;

public class SkyUpdateUtil {

    private static final String DEFAULT_UPDATE_DIR_NAME = "sky_update";
    private static final String WAKEUP_UPDATE_DIR_NAME = "wakeup_update";


    /**
     * Three outcomes: a null result is reported as an error, an update without a cache directory
     * is reported as an error, and no update calls noNewVersion with no throwable. The same proxy
     * is passed back into findNewVersion.
     */
    public static void processSkyAppUpdateInfo(SkyUpdateCommonInfo skyAppUpdateInfo, @NonNull IUpdateProxy proxy) {
        if (skyAppUpdateInfo == null) {
            proxy.onUpdateError(2006, "skyAppUpdateInfo is empty"); // skyAppUpdateInfo为空
            return;
        }
        if (skyAppUpdateInfo.isHasUpdate()) {
            if (TextUtils.isEmpty(skyAppUpdateInfo.getFileCacheDir())) {
                proxy.onUpdateError(2008); // 未指定文件保存地址
            } else {
                proxy.findNewVersion(skyAppUpdateInfo, proxy);
            }
        } else {
            proxy.noNewVersion(null);
        }
    }


    /**
     * Does nothing when no listener is set; the boolean returned by onCompleted is discarded.
     */
    public static void onFileDownloadCompleted(@NonNull File file, @Nullable OnFileDownloadListener fileDownloadListener) {
        if (fileDownloadListener != null) {
            fileDownloadListener.onCompleted(file);
        }
    }



    public static String getWakeUpDefaultDiskCacheDirPath(@NonNull Context context) {
        return new File(context.getFilesDir(), WAKEUP_UPDATE_DIR_NAME).getAbsolutePath(); //`data/data/【包名】/files/${name}`
    }

    public static String getDefaultDiskCacheDirPath(@NonNull Context context) {
        return new File(context.getFilesDir(), DEFAULT_UPDATE_DIR_NAME).getAbsolutePath(); //`data/data/【包名】/files/${name}`
    }

    public static boolean isFileDownloaded(@NonNull SkyUpdateCommonInfo skyAppUpdateInfo) {
        File file = SkyUpdateUtil.getFileBySkyAppUpdateInfoExt(skyAppUpdateInfo);
        String md5 = skyAppUpdateInfo.getFileMd5();
        // An empty or missing MD5 means the file is never treated as downloaded, so it is fetched
        // again; existence is checked first, so isFileValid is not called for a missing file.
        boolean isDownloaded = !TextUtils.isEmpty(md5)
                && file.exists()
                && SkyUpdateUtil.isFileValid(file, md5);
        return isDownloaded;
    }

    public static File getFileBySkyAppUpdateInfoExt(@NonNull SkyUpdateCommonInfo skyAppUpdateInfo) {
        String fileName = getFileNameByDownloadUrl(skyAppUpdateInfo);
        return new File(skyAppUpdateInfo.getFileCacheDir(), fileName);
    }


    public static String getFileNameByDownloadUrl(@NonNull SkyUpdateCommonInfo skyAppUpdateInfo) {
        return FileUtil.getFileNameOfDownLoadUrl(skyAppUpdateInfo.getFileUrl());
    }

    public static boolean isFileValid(File file, String md5) {
        return FileUtil.isFileExistOfMd5(file, md5);
    }

}
