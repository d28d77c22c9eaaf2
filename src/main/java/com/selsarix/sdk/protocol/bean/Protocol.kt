/*
 * Holds agreement texts, links and update info, with the version kept as text that the helpers
 * read as a float, giving 0 when it does not parse.
 */
package com.selsarix.sdk.protocol.bean

/** [version] 将存储为 float 的字符串类型 */
data class Protocol(
    val version: String = "",
    val description: String = "",
    val privacyPolicy: String = "",
    val serviceProtocol: String = "",
    val privacyPolicyUrl: String = "",
    val serviceProtocolUrl: String = "",
    val updateInfo: String = ""
) {
    internal fun getMajorVersion(): Int {
        return try { // version 为 1.1 时取 1
            version.toFloat().toInt()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * For example, "1.1" gives 1.1f, while an empty version gives 0.0f.
     */
    internal fun getFloatVersion(): Float {
        return try {
            version.toFloat()
        } catch (e: Exception) {
            0.0f
        }
    }
}
