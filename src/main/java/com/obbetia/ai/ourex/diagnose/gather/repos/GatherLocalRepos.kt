/*
 * Gathers diagnostic log material: it switches full logging on or off by broadcast, dumps logcat
 * into a file through a pooled shell, and writes a metadata block of device ids, wakeup field
 * type, package version and audio system properties. Both dumpLogcat and prepareCollectRecordFile
 * end by appending that block through prepareLogcatFile, so it lands after whatever the file
 * already holds. getActiveId resolves an id through a chain of fallbacks.
 */
package com.obbetia.ai.ourex.diagnose.gather.repos

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.obbetia.ai.ourex.common.utils.MicTestUtils
import com.obbetia.ai.ourex.common.utils.SystemProperties
import com.obbetia.ai.ourex.common.utils.Util
import com.obbetia.ai.ourex.diagnose.collect.CollectImpl
import com.obbetia.ai.ourex.diagnose.comm.audio.adapter.AudioAutoAdapt
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import com.obbetia.ai.ourex.diagnose.comm.system.AdbShell
import com.obbetia.ai.ourex.diagnose.comm.system.BashShell
import com.obbetia.ai.ourex.diagnose.comm.utils.FileUtils
import java.io.File

object GatherLocalRepos {

    private val TAG = "GatherLocalRepos"

    /**
     * Sends the switch broadcast, then removes any old pcm file from the cache chosen by
     * getDscAudioFile.
     */
    fun setFullLogEnable(context: Context, enable: Boolean) {
        val intent = Intent("com.obbetia.ai.ourex.solution.dueros.action.LOG_SWITCH")
        intent.putExtra("enabled", enable)
        intent.putExtra("needDscAudio", false)
        context.sendBroadcast(intent)
        FileUtils.delete(getDscAudioFile(context))
        //等待打开全量日志
        Thread.sleep(100)
    }

    fun dumpLogcat(context: Context, file: File) {
        // The shell is borrowed from a pool and handed back in finally, even when a step throws.
        val shell = BashShell.obtain(AdbShell::class.java)
        try {
            FileUtils.delete(file)
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            val logPath = file.absolutePath
            shell.execute("free -m")
            shell.execute("top -n 1")
            // The shell redirect writes the dump to the target file, and the metadata block is
            // appended after it.
            shell.execute("logcat -d >$logPath")
            prepareLogcatFile(context, file)
        } catch (e: Exception) {
            FoundLog.e("dumpLogcat except: ${e.message}")
        } finally {
            BashShell.recycle(shell)
        }
    }

    //构建录制会话文件
    fun prepareCollectRecordFile(context: Context, file: File) {
        FileUtils.delete(file)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        file.createNewFile()
        // Age and gender come first, so the metadata block follows them, separated by a blank
        // line.
        file.appendText("age = ${CollectImpl.getInstance().age}\ngender = ${CollectImpl.getInstance().gender}\n\n")
        prepareLogcatFile(context, file)
    }

    //构建log文件
    private fun prepareLogcatFile(context: Context?, file: File) {
        val sb = ArrayList<String>()
        sb.add("##META")
        sb.add("SkyType=${MicTestUtils.getSkyType()}")
        sb.add("SkyModel=${MicTestUtils.getSkyModel()}")
        sb.add("ActiveId=${MicTestUtils.getActiveId()}")
        if (context != null) {
            sb.add("Cuid=${MicTestUtils.getCuid(context)}")
            sb.add("DeviceId=${MicTestUtils.getDeviceId(context)}")
            val isSupportWakeup = Util.isWakeUpSupport(context)
            // The built-in microphone is checked before multi-audio, so a device with both is
            // reported as "in"; without wakeup support the type is always "no".
            sb.add("FieldType=" + when {
                isSupportWakeup && Util.hasBuiltinMicrophone(context) -> "in"
                isSupportWakeup && Util.isMultiAudioSupport(context) -> "out"
                else -> "no"
            })

            context.packageManager?.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)?.also { pi ->
                sb.add("packageName=${context.packageName}")
                sb.add("versionName=${pi.versionName}")
                sb.add("versionCode=${pi.versionCode}")
            }
        }
        sb.add("gitCommitId=${MicTestUtils.getSolutionCommitId()}")
        sb.add("persist.sys.alg.sdk_version=" + SystemProperties.get("persist.sys.alg.sdk_version", ""))
        sb.add("persist.sys.arraymic.alg=" + SystemProperties.get("persist.sys.arraymic.alg", null))
        sb.add(AudioAutoAdapt.SYS_KEY_ARRAYMIC_PATTERN + "=" + SystemProperties.get(AudioAutoAdapt.SYS_KEY_ARRAYMIC_PATTERN, null))
        sb.add("")
        // The block ends with the content marker and an empty line, so later text starts on its
        // own line.
        sb.add("##CONTENT")
        sb.add("")

        file.appendText(sb.joinToString("\n"))
    }

    /**
     * Tries the solution active id first, then the cuid cut to the length of opt, then opt; e.g. a
     * 20-char cuid becomes its first 12 chars, an 8-char one is kept as is, and an empty one
     * returns opt.
     */
    fun getActiveId(context: Context, opt: String = "000000000000"): String {
        try {
            val solutionActiveId = MicTestUtils.getActiveId()
            if (solutionActiveId.isNotEmpty()) {
                return solutionActiveId
            }
        } catch (e: Exception) {
            FoundLog.e("getActiveId except: ${e.message}")
        }
        try {
            var cuid = MicTestUtils.getCuid(context)
            if (cuid.isEmpty()) return opt
            if (cuid.length > opt.length) {
                cuid = cuid.substring(0, opt.length)
            }
            return cuid
        } catch (e: Exception) {
            FoundLog.e("getActiveId fallback cuid except : ${e.message}")
        }
        return opt
    }

    private fun getDscAudioFile(context: Context): File {
        if (FileUtils.canOperateSdcard(context)) {
            val file = File(context.externalCacheDir, "pcm")
            // File.canWrite is false for a path that does not exist, so a missing external pcm
            // file falls back to the internal cache path.
            if (file.canWrite()) return file
        }
        return File(context.cacheDir, "pcm")
    }

}
