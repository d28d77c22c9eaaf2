/*
 * Provides stateless string helpers: MD5 and SHA-1 digests rendered as uppercase hex through
 * hex(), UTF-8 Base64 encoding and decoding, and a fallback for null or empty strings.
 */
package com.obbetia.ai.ourex.diagnose.comm.utils

import android.util.Base64
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

object TextUtils {

    private const val CHARSET_UTF8 = "UTF-8"

    /**
     * Digests the UTF-8 bytes of source; on any exception it prints the stack trace and returns an
     * empty string.
     */
    fun md5(source: String): String {
        return try {
            val messageDigest = MessageDigest.getInstance("MD5")
            val digest = messageDigest.digest(source.toByteArray())
            hex(digest)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun sha1(source: String): String {
        return try {
            // "SHA" is the standard JCA alias for SHA-1, which gives 20 bytes and so 40 hex
            // characters; any failure returns an empty string.
            val messageDigest = MessageDigest.getInstance("SHA")
            val digest = messageDigest.digest(source.toByteArray())
            hex(digest)
        } catch (ignore: java.lang.Exception) {
            ""
        }
    }

    fun hex(source: ByteArray): String {
        val buffer = StringBuffer()
        source.forEach {
            // Masking maps a signed byte into 0..255, so -1 becomes 255 ("ff"); values below 16
            // get a leading zero, so every byte takes two characters: 0x0A gives "0A".
            val i = it.toInt() and 0xFF
            if (i < 0x10) {
                buffer.append("0")
            }
            buffer.append(Integer.toHexString(i))
        }
        return buffer.toString().uppercase(Locale.getDefault())
    }

    fun atob(plain: String): String {
        val charset = Charset.forName(CHARSET_UTF8)
        val bytes = plain.toByteArray(charset)
        // Base64.DEFAULT wraps long output lines and ends the result with a newline.
        return String(Base64.encode(bytes, Base64.DEFAULT), charset)
    }

    fun btoa(encode: String): String {
        val charset = Charset.forName(CHARSET_UTF8)
        val bytes = Base64.decode(encode, Base64.DEFAULT)
        return String(bytes, charset)
    }

    fun optString(value: String?, opt: String = ""): String {
        return if (value.isNullOrEmpty()) opt else value
    }

}
