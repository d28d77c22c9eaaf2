/*
 * Holds one audio channel's check result; status takes one of three companion codes.
 */
package com.obbetia.ai.ourex.diagnose.check.entity

data class AudioAnalyseResult(
    var name: String, // 音频通道
    var status: Int, // 显示状态
) {
    companion object{
        const val SUCCESS = 1 // 成功
        const val WARNING = 2 // 失真或延迟
        const val FAILED = 3 // 失败
    }

}
