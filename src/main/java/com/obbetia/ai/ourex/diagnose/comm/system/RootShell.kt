/*
 * Runs commands by sending them over a local socket in the reserved namespace and returning the
 * reply text, or "-1" on failure. execute holds lock while it connects (reusing a socket that is
 * still connected), writes "pid|cmd" behind a two-byte little-endian length, and reads a reply
 * framed the same way. A failed write or read calls disconnect, so the next call opens a fresh
 * socket. The companion-level support flag is shared by every instance, and once it is false
 * execute fails at once. nimble gets a shell from obtain, keeps only the text after a "0 " prefix
 * and passes the shell to recycle.
 */
package com.obbetia.ai.ourex.diagnose.comm.system

import android.net.LocalSocket
import android.net.LocalSocketAddress
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import java.io.ByteArrayOutputStream
import java.io.EOFException

class RootShell : BashShell() {

    private var lSocket: LocalSocket? = null

    /**
     * One 4096-byte scratch buffer holds the header and each reply chunk for both write and read,
     * so they rely on execute's lock to avoid sharing it across threads.
     */
    private val bytes by lazy { ByteArray(MAX_BUF_SIZE) }

    override fun connect(): Boolean {
        // A sealed shell refuses to connect and leaves any existing socket alone.
        return if (seal) {
            FoundLog.d(name + " had sealed")
            false
        } else if (lSocket?.isConnected == true) {
            FoundLog.d(name + " socket still connected")
            true
        } else {
            var connected = false
            try {
                FoundLog.d(name + " socket connecting...")
                val socket = LocalSocket()
                lSocket = socket
                val address = LocalSocketAddress(SOCKET_NAME, LocalSocketAddress.Namespace.RESERVED)
                socket.connect(address)
                FoundLog.d(name + " socket connect success")
                connected = true
            } catch (e: Exception) {
                // Because support lives in the companion, a connect error containing "No such file
                // or directory" disables all RootShell instances; any other error message sets it
                // back to true.
                e.message?.also { support = !it.contains(NOT_SUPPORT) }
                FoundLog.e(name + " socket connect failure: " + e.message)
                catcher({ lSocket?.close() }, "close failure")
                // disconnect clears lSocket, so the next connect builds a new socket instead of
                // reusing the failed one.
                disconnect()
            }
            connected
        }
    }

    override fun disconnect() {
        FoundLog.d(name + " disconnecting...")
        val socket = lSocket
        if (socket != null) {
            if (socket.isConnected || socket.isBound) {
                catcher({ socket.shutdownInput() }, "shutdownInput failure")
                catcher({ socket.shutdownOutput() }, "shutdownOutput failure")
                catcher({ socket.close() }, "close failure")
            }
            lSocket = null
            FoundLog.d(name + " disconnect finish")
        }
    }

    override fun write(cmd: String): Boolean {
        var writeOk = true
        try {
            lSocket?.outputStream?.also {
                // For example, pid 1234 and cmd "ls" give "1234|ls", seven bytes, sent as header
                // 0x07 0x00 and then the text.
                val text = android.os.Process.myPid().toString() + "|" + cmd
                val bytes = text.toByteArray(Charsets.UTF_8)
                if (bytes.isEmpty()) {
                    throw Exception("write bytes is empty")
                }
                // two-byte little-endian length header, then the payload
                val length = bytes.size
                // Low byte first: a 300-byte payload gives 0x2C then 0x01.
                this.bytes[0] = (length and 0xFF).toByte()
                this.bytes[1] = (length shr 8 and 0xFF).toByte()
                it.write(this.bytes, 0, 2)
                it.write(bytes, 0, length)
                it.flush()
            } ?: throw Exception("outputStream is null")
        } catch (e: Exception) {
            writeOk = false
            disconnect()
            FoundLog.e("$name write exception: ${e.message}")
            e.printStackTrace()
        }
        return writeOk
    }

    override fun read(buf: StringBuffer): Boolean {
        var readOk = true
        try {
            lSocket?.inputStream?.also { inputStream ->
                FoundLog.d("$name reading...")
                val readLen = inputStream.read(this.bytes, 0, 2)
                if (readLen < 0) {
                    throw EOFException("read length failed")
                }
                // Decodes the same little-endian header, so 0x2C 0x01 becomes 300.
                var resultLen = this.bytes[0].toInt() and 0xFF
                resultLen = resultLen or ((this.bytes[1].toInt() and 0xFF) shl 8)
                // A zero-length reply is treated like a closed stream and fails the read.
                if (resultLen < 1) {
                    throw EOFException("invalid read length")
                }
                val replyBytes = ByteArrayOutputStream(resultLen)
                // Reads at most 4096 bytes at a time until the declared length is gathered, so
                // 5000 bytes take at least two reads. A -1 from read before that point fails the
                // whole reply.
                while (resultLen > 0) {
                    val readSize = inputStream.read(this.bytes, 0, resultLen.coerceAtMost(this.bytes.size))
                    if (readSize >= 0) {
                        replyBytes.write(this.bytes, 0, readSize)
                        resultLen -= readSize
                        continue
                    }
                    throw EOFException("EOFException")
                }
                buf.append(String(replyBytes.toByteArray(), Charsets.UTF_8))
            } ?: throw Exception("inputStream is null")
        } catch (e: Exception) {
            readOk = false
            disconnect()
            FoundLog.e("$name read exception: ${e.message}")
            e.printStackTrace()
        }
        return readOk
    }

    override fun support(): Boolean {
        return support
    }

    override fun execute(cmd: String, retry: Boolean): String {
        if (!support()) {
            return RET_FAILURE
        }
        try {
            lock.lock()
            if (connect()) {
                FoundLog.d("$name write command: $cmd")
                if (write(cmd)) {
                    val resultBuf = StringBuffer()
                    if (read(resultBuf)) {
                        val result = resultBuf.toString()
                        resultBuf.setLength(0)
                        FoundLog.d("$name read result: $result")
                        return result
                    }
                    resultBuf.setLength(0)
                    FoundLog.e("$name read reply failed")
                } else {
                    // A failed write has already disconnected, so the single retry with retry
                    // false reconnects once. A read failure is not retried.
                    if (retry) FoundLog.e("$name write command failed, reconnect!")
                    if (retry) return execute(cmd, false)
                }
            }
        } catch (e: Exception) {
            FoundLog.d("$name execute exception: ${e.message}")
        } finally {
            // Runs on every exit path, including the early return of a result and the retried
            // call.
            lock.unlock()
        }
        return RET_FAILURE
    }

    override fun successful(result: String): Boolean {
        return try {
            val stArray = result.split(" ")
            //"<exitCode> <result>"
            val code = if (stArray.size < 2) result else stArray[0]
            RET_SUCCESS == code
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    companion object {
        private const val MAX_BUF_SIZE = 4096
        /**
         * Mutable and shared across all instances, set only by a failed connect.
         */
        private var support = true
        private const val NOT_SUPPORT = "No such file or directory"
        private const val SOCKET_NAME = "cmdexecutor"
        private const val RET_FAILURE = "-1"
        private const val RET_SUCCESS = "0"

        @JvmStatic
        fun nimble(cmd: String): String {
            var reVal = ""
            val shell = obtain(RootShell::class.java)
            try {
                val result = shell.execute(cmd)
                // A reply of "0 /data\n" yields "/data"; any other exit code or a failure leaves
                // the result empty.
                if (result.startsWith("$RET_SUCCESS ")) {
                    reVal = result.removePrefix("$RET_SUCCESS ").trim()
                }
            } catch (_: Exception) {
            } finally {
                recycle(shell)
            }
            return reVal
        }
    }
}
