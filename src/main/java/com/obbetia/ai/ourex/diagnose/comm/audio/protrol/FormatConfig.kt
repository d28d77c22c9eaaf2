/*
 * Holds one audio capture setup and renders it as tinycap command-line arguments or as a readable
 * AudioRecord description; bits() reads format differently per scene.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.protrol

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

data class FormatConfig(
        val scene: Int,
        val stream: Int,
        val rate: Int,
        val channel: Int,
        val format: Int,
        val device: Int,
        var p: Int = 1024,
        var n: Int = 4
) {

    companion object {
        @Target(AnnotationTarget.FIELD)
        @Retention(AnnotationRetention.SOURCE)
        annotation class Scene

        const val SCENE_TINY_CAP = 3
        const val SCENE_AUDIO_RECORD = 1
        const val SCENE_AUDIO_TRACK = 2
    }

    /**
     * In the tiny-cap scene, format already holds the bit width; otherwise format 2 gives 16 and
     * any other value gives 8, so scene 1 with format 3 yields 8.
     */
    fun bits(): Int {
        if (SCENE_TINY_CAP == scene) {
            return format
        }

        return if (format == 2) 16 else 8
    }

    fun tinycap(): String {
        return "-D $stream -d $device -c $channel -r $rate -b $format -p $p -n $n"
    }

    fun audioRecord(): String {
        return "source($stream) rate($rate) channel($channel) format($format)"
    }
}
