/*
 * Picks external or internal storage for temp files and free-space checks, going by
 * canOperateSdcard. That check needs storage mounted and both read and write permissions granted.
 * delete removes files and directory trees.
 */
package com.obbetia.ai.ourex.diagnose.comm.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.StatFs
import androidx.core.app.ActivityCompat
import java.io.File

object FileUtils {

    /**
     * Uses the internal cache when the external cache directory is null or not writable.
     */
    fun temp(context: Context, path: String) = (if (canOperateSdcard(context) && context.externalCacheDir?.canWrite() == true) context.externalCacheDir else context.cacheDir).run {
        File(this, path)
    }

    fun availableBytes(context: Context) = (if (canOperateSdcard(context)) Environment.getExternalStorageDirectory() else Environment.getDataDirectory()).run {
        StatFs(path).availableBytes
    }

    // External storage is usable only when mounted and both storage permissions are granted
    fun canOperateSdcard(context: Context) = if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
        false
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).all { perm -> ActivityCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED }
    }

    fun delete(file: File) {
        if (!file.exists()) {
            return
        }
        if (file.isDirectory) {
            file.listFiles().forEach { delete(it) }
        }
        // Children go first because a directory must be empty before File.delete can remove it.
        file.delete()
    }
}
