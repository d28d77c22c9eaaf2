/*
 * Carries the microphone check's current stage as a code, which is -1 until set.
 */
package com.obbetia.ai.ourex.diagnose.check.entity

data class MicCheckStatus (
    var code: Int = -1, // 状态码
) {
    companion object{
        const val PREPARE = 1 // 状态码：未开始
        const val PLAYING = 2 // 状态码：语音播放中
        const val ANALYSE = 3 // 状态码：评估中
        const val FINISH = 4 // 状态码：测试完毕
    }
}
