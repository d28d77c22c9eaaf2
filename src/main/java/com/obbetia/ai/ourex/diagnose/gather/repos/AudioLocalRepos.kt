/*
 * Creates and deletes audio dump directories through a root shell, and reports which audio
 * directories hold recordings. prepare and clean run their commands inside BashShell.with with
 * RootShell, and return false when the shell reports no support. The two path arrays are shared:
 * prepare creates these directories, clean deletes them, and getBaiduAudios scans the audio set.
 * The getters return qualifying directories rather than individual files.
 */
package com.obbetia.ai.ourex.diagnose.gather.repos

import android.annotation.SuppressLint
import android.content.Context
import com.obbetia.ai.ourex.diagnose.comm.audio.adapter.AudioAutoAdapt
import com.obbetia.ai.ourex.diagnose.comm.system.BashShell
import com.obbetia.ai.ourex.diagnose.comm.system.RootShell
import com.obbetia.ai.ourex.diagnose.comm.utils.FileUtils
import java.io.File

@SuppressLint("SdCardPath")
object AudioLocalRepos {

    /**
     * In prepare, each profile directory gets two empty switch files and world-writable
     * permissions.
     */
    private val profiles = arrayOf(
        "/data/local/aw.so_profile", "/data/local/tmp/aw.so_profile", "/sdcard/aw.so_profile")

    private val audios = arrayOf("/data/local/aud_rec", "/data/local/tmp/aud_rec",
        "/sdcard/dueros", "/data/local/tmp/dueros")

    /**
     * Stops at the first directory whose mkdir fails and returns false, leaving earlier
     * directories in place; touch and chmod results are not checked.
     */
    fun prepare(): Boolean = BashShell.with(RootShell::class.java, false) { shell ->
        if (!shell.support()) return@with false
        profiles.forEach { dir ->
            if (!shell.successful(shell.execute("mkdir -p $dir"))) return@with false
            shell.execute("touch $dir/dump_switch")
            shell.execute("touch $dir/dump_switch_wakets")
            shell.execute("chmod -R 777 $dir")
        }
        audios.forEach { dir ->
            if (!shell.successful(shell.execute("mkdir -p $dir"))) return@with false
            shell.execute("chmod -R 777 $dir")
        }
        return@with true
    }

    fun clean(): Boolean = BashShell.with(RootShell::class.java, false) { shell ->
        if (!shell.support()) return@with false
        // Removal results are ignored, so true only means the root shell was supported.
        profiles.forEach { shell.execute("rm -rf $it") }
        audios.forEach { shell.execute("rm -rf $it") }
        return@with true
    }

    /**
     * Returns each audio directory holding at least one .pcm file, not the files themselves; if
     * only /data/local/tmp/aud_rec contains a.pcm, the result is that single directory.
     */
    fun getBaiduAudios(): List<File> = BashShell.with(RootShell::class.java, emptyList<File>()) { shell ->
        if (!shell.support()) return@with emptyList<File>()
        val filter: (File) -> Boolean = { it.isFile && it.name.endsWith(".pcm") }
        val collection = mutableListOf<File>()
        audios.forEach { dir ->
            var file: File? = File(dir)
            // Missing paths, plain files and directories without .pcm entries are dropped by
            // nulling file, so only qualifying directories reach collection.
            if (null != file && file.exists() && file.isDirectory) {
                if (file.listFiles { f -> filter(f) }.isNotEmpty()) {
                    // 文件夹上已经拥有777权限, 这里执行不执行均可
                    shell.execute("chmod -R 777 $dir")
                } else {
                    file = null
                }
            } else {
                file = null
            }
            file?.apply {
                collection.add(this)
            }
        }
        return@with collection
    }

    fun getDuerosAudios(): List<File> {
        // The length check requires more than one byte, so empty or one-byte .pcm files don't
        // count.
        val filter:(File) -> Boolean = { it.isFile && it.name.endsWith(".pcm") && it.length() > 1 }
        val duerosFile = File("/sdcard/dueros/")
        if (duerosFile.exists()) {
            if (duerosFile.isDirectory) {
                if (duerosFile.listFiles { file: File -> filter.invoke(file) }.isEmpty()) {
                    return ArrayList(0)
                }
            } else {
                return ArrayList(0)
            }
        } else {
            return ArrayList(0)
        }
        // The whole directory is returned as a one-element list.
        return listOf(duerosFile)
    }

    fun getTestAudios(context: Context): List<File> {
        // Any entry not ending in .zip counts, subdirectories included.
        val filter: (File) -> Boolean = { it -> !it.name.endsWith(".zip") }
        val micTestDir = FileUtils.temp(context, AudioAutoAdapt.MIC_TEST_DIR)
        if (micTestDir.exists()) {
            if (micTestDir.isDirectory) {
                if (micTestDir.listFiles { file -> filter(file) }.isEmpty()) {
                    return ArrayList(0)
                }
            } else {
                return ArrayList(0)
            }
        } else {
            return ArrayList(0)
        }
        return listOf(micTestDir)
    }
}
