/*
 * Stream, asset, file and zip helpers that print errors as they occur. closeQuietly is their
 * shared way of closing. The public zip checks the output path, and the private zip walks
 * directories, calling write for each file's bytes.
 */
package com.obbetia.ai.ourex.diagnose.comm.utils

import android.content.Context
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object IoUtils {
    /**
     * Joins lines with no separator, so line breaks are dropped. A null stream throws
     * NullPointerException. After a read error the text read so far is returned.
     */
    fun string(ins: InputStream?): String = BufferedReader(InputStreamReader(ins!!, Charset.defaultCharset())).let { reader ->
        StringBuffer().also { buffer->
            try {
                while (true) {
                    reader.readLine()?.let { line -> buffer.append(line) } ?: break
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.toString()
    }

    /**
     * Returns null when the context is null or the asset can't be opened. The stream is closed
     * either way.
     */
    fun stringAssert(context: Context?, path: String): String?  = context?.let { ctx ->
        var ins: InputStream? = null
        try {
            ins = ctx.assets.open(path)
            string(ins)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            closeQuietly(ins)
        }
    }

    fun closeQuietly(closeable: Closeable?) { closeable?.apply { try { close() } catch (e: Exception) { e.printStackTrace() } } }

    /**
     * Sums directory trees recursively. A directory that is empty or whose listFiles returns null
     * counts as 0.
     */
    fun getFileSize(file: File): Long = if (file.isFile) {
        file.length()
    } else {
        file.listFiles()?.takeIf { it.isNotEmpty() }?.run {
            sumOf { getFileSize(it) }
        } ?: 0L
    }

    @Throws(FileNotFoundException::class)
    fun saveFile(file: File, ins: InputStream): File = file.apply {
        if (!file.parentFile.exists()) { file.parentFile.mkdirs() }
        var fos = FileOutputStream(file)
        try {
            var len: Int
            val bs = ByteArray(4096)
            while (true) {
                len = ins.read(bs)
                if (len <= 0) {
                    break
                }
                fos.write(bs, 0, len)
            }
            fos.flush()
        } catch (e:Exception) {
            e.printStackTrace()
            throw e
        } finally {
            closeQuietly(ins)
            closeQuietly(fos)
        }
    }

    /**
     * A path that is a file goes in at the archive root, and a directory's contents go under a
     * folder with its name. Old output is deleted first. On failure the partial archive is removed
     * and false is returned.
     */
    fun zip(paths: Array<String>, outs: File): Boolean {
        var opened: ZipOutputStream? = null
        return try {
            if (outs.exists()) { outs.delete() }
            if (!outs.parentFile.exists()) { outs.parentFile.mkdirs() }
            val ous = ZipOutputStream(FileOutputStream(outs))
            opened = ous
            for (path in paths) {
                val file = File(path)
                zip(if (file.isFile)arrayOf(file) else file.listFiles(),if (file.isFile) "" else file.name ,ous)
            }
            true
        } catch (e: Exception) {
            if (outs.exists()) { outs.delete() }
            e.printStackTrace()
            false
        } finally {
            closeQuietly(opened)
        }
    }

    // Entries are named relative to dest, nesting directories recursively
    private fun zip(files: Array<File>, dest: String , outs: ZipOutputStream) {
        // Example: dest "logs" and file "a.txt" give the entry "logs" + separator + "a.txt".
        val fileSeparator = if (dest.isEmpty())"" else dest + File.separator
        for (f in files) {
            val fileName = fileSeparator + f.name
            if (f.isFile){
                val entry = ZipEntry(fileName)
                outs.putNextEntry(entry)
                val ins: InputStream = FileInputStream(f).let {
                    if (it is BufferedInputStream) it else BufferedInputStream(it, 8192)
                }
                outs.apply {
                    // write closes the file's input but leaves the zip stream open for later
                    // entries.
                    write(ins, this)
                    closeEntry()
                }
            } else {
                zip(f.listFiles(), fileName, outs)
            }
        }
    }

    private fun write(ins: InputStream, outs: OutputStream, size: Int = 8192) {
        try {
            var len: Int
            val bs = ByteArray(size)
            val bis = if (ins is BufferedInputStream) ins else BufferedInputStream(ins, 8192)
            val bos = if (outs is BufferedOutputStream) outs else BufferedOutputStream(outs, 8192)
            while (true) {
                len = bis.read(bs)
                // Only -1 ends this loop, so a zero-byte read writes nothing and the loop goes on.
                if (len >= 0) {
                    bos.write(bs, 0, len)
                } else {
                    break
                }
            }
            // The wrapper is flushed but not closed, so its bytes reach the zip stream before
            // closeEntry and outs stays open.
            bos.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            closeQuietly(ins)
        }
    }
}
