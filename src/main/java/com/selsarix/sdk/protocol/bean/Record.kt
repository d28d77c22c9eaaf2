/*
 * Records an agreement decision with its version, time and package; parsing the major version
 * falls back to 0.
 */
package com.selsarix.sdk.protocol.bean

data class Record(
    val agreed: Boolean = false,
    val version: String = "",
    val time: Long = 0,
    val pkg: String = ""
) {
    internal fun getMajorVersion(): Int {
        return try { // version 为 1.1 时取 1
            version.toFloat().toInt()
        } catch (e: Exception) {
            0
        }
    }
}
