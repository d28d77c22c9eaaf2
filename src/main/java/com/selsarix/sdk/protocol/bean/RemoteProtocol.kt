/*
 * Data class holding five string fields, each defaulting to empty, with generated equality and
 * copying.
 */
package com.selsarix.sdk.protocol.bean

data class RemoteProtocol(
    val version: String = "",
    val updateInfo: String = "",
    val description: String = "",
    val privacyPolicy: String = "",
    val serviceProtocol: String = ""
)
