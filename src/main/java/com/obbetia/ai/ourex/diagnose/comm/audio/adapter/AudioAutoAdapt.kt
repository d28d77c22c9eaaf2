/*
 * Picks the player, recorder, capture format and channel splitter for microphone tests, and holds
 * the relative paths that test, upload and collect output are written to. compatRecorder,
 * recordFormat and compatAudioSplitter each apply the same precedence: the isHuwen path first,
 * then the built-in path from isBuiltIdAudio, then the first matching USB microphone. The built-in
 * path is keyed by the prefix of DevModel.chip(). The USB path is keyed by matching usbId()
 * against fixed id tables. A device that fits no branch makes these methods throw a plain
 * Exception.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.adapter

import android.content.Context
import android.media.AudioFormat

import com.obbetia.ai.ourex.common.utils.MicTestUtils
import com.obbetia.ai.ourex.common.utils.SystemProperties
import com.obbetia.ai.ourex.common.utils.Util
import com.obbetia.ai.ourex.diagnose.comm.audio.assembly.analyse.GettopWAVSplitter
import com.obbetia.ai.ourex.diagnose.comm.audio.assembly.analyse.RevolveAudioSplitter
import com.obbetia.ai.ourex.diagnose.comm.audio.impl.AudioRecorder
import com.obbetia.ai.ourex.diagnose.comm.audio.impl.AudioTrackPlayer
import com.obbetia.ai.ourex.diagnose.comm.audio.impl.TinyCapRecorder
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.AudioSplitter
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.FormatConfig
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.Workable
import com.obbetia.ai.ourex.diagnose.comm.ext.usbId
import com.obbetia.ai.ourex.diagnose.comm.system.DevModel
import com.obbetia.ai.ourex.solution.tenos.TenUtils

import java.io.File

/**
 * The Audio Auto Adapt. <BR></BR>
 *
 */
object AudioAutoAdapt {

    // output dir
    var MIC_TEST_DIR: String = "obbetia-mic-test"
    /**
     * The directory names are vars, but every path below is a val computed once when the object
     * initializes, so reassigning a directory later leaves those paths pointing at the old
     * directory.
     */
    var MIC_TEST_NET_DIR: String = "obbetia-mic-net-test"
    var MIC_ZIP_DIR: String = "obbetia-zip-upload"
    var MIC_COLLECT_DIR: String = "obbetia-collect"

    // sub dir
    val MIC_TEST_SPLIT_DIR: String = AudioAutoAdapt.MIC_TEST_DIR + File.separator + "splits"

    // record pcm file
    val MIC_TEST_RECORD_FILE: String = (MIC_TEST_DIR + File.separator
            + "duplicate-mic.pcm") // record mic wave
    /**
     * On Android the separator is "/", giving "obbetia-mic-test/duplicate-ref.pcm".
     */
    val MIC_TEST_RECORD_FILE2: String = (MIC_TEST_DIR
            + File.separator
            + "duplicate-ref.pcm") // record ref wave
    val MIC_TEST_DIAGNOSE_FILE: String = (MIC_ZIP_DIR + File.separator
            + "all-logs.zip") // local all zip path
    val MIC_TEST_LOGCAT_FILE: String = (MIC_TEST_DIR + File.separator + "full-logs.txt") // all
    // log
    val MIC_TEST_NET_CHECK_FILE: String = (MIC_TEST_NET_DIR + File.separator
            + "net-check-logs.txt") // net
    // check log
    var MIC_ARG_AUDIO_FILE: String = "mic_arg.pcm" // mic arg file
        /**
         * Readable from anywhere but assignable only from inside this object.
         */
        private set

    //collect
    val MIC_TEST_COLLECT_RECORED_FILE: String = (MIC_COLLECT_DIR
            + File.separator + "collect.pcm")

    /**
     * The collect log and collect zip both sit under MIC_COLLECT_DIR, apart from the mic-test
     * files.
     */
    val MIC_TEST_COLLECT_LOG_FILE: String = MIC_COLLECT_DIR + File.separator + "full-logs.txt"
    val MIC_TEST_COLLECT_FILE: String = MIC_COLLECT_DIR + File.separator + "all-files.zip"
    /**
     * Lives under its own sound folder rather than any of the output directories above.
     */
    val MIC_TEST_PLAY_FILE: String = "sound" + File.separator + "tts-auido.wav"

    // sys key
    var SYS_KEY_ARRAYMIC_PATTERN: String = "persist.sys.mic_pattern"
        /**
         * compatAudioSplitter reads this property with a default of "0", which selects the 4-mic
         * layout on the isHuwen path.
         */
        private set


    // usb ids
    private val USB_XMOS_IDS: Array<Int> = arrayOf(548470801, 548470803)

    private val USB_GETTOP_IDS: Array<Int> = arrayOf(180893056, 640292032)

    private val USB_CONEXANT_IDS: Array<Int> = arrayOf(91362452)

    /**
     * Linear scan of the id table: returns true on the first equal entry, and false for any id not
     * listed.
     */
    fun isXmosUsb(id: Int): Boolean {
        for (xid: Int in USB_XMOS_IDS) {
            if (xid == id) return true
        }
        return false
    }

    /**
     * Same scan as isXmosUsb, over the Gettop table.
     */
    fun isGettopUsb(id: Int): Boolean {
        for (xid: Int in USB_GETTOP_IDS) {
            if (xid == id) return true
        }
        return false
    }

    /**
     * Same scan, over a one-entry table.
     */
    fun isConexantUsb(id: Int): Boolean {
        for (xid: Int in USB_CONEXANT_IDS) {
            if (xid == id) return true
        }
        return false
    }

    /**
     * built-in microphone input
     *
     * @param context context
     * @return true, built-in microphone input, false external microphone input
     */
    fun isBuiltIdAudio(context: Context): Boolean {
        // Wake-up support is required for both outcomes. With it, a built-in microphone wins over
        // multi-audio support. Without wake-up support, or with neither feature, it throws instead
        // of returning false, so every caller that branches on this can throw too.
        val wakeup = Util.isWakeUpSupport(context)
        if (wakeup && Util.hasBuiltinMicrophone(context)) {
            return true
        } else if (wakeup && Util.isMultiAudioSupport(context)) {
            return false
        } else throw Exception("not support device")
    }

    /**
     * is Huwen microphones
     *
     * @param context context
     * @return true,huwen
     */
    fun isHuwen(context: Context): Boolean {
        // Delegates entirely to TenUtils, so the Huwen branch in the methods below depends only on
        // that check.
        return TenUtils.isSupportHuwenWakeup(context)
    }

    /**
     * Compat player player.
     *
     * @return the player
     */
    fun compatPlayer(): Workable {
        // Returns a new AudioTrackPlayer on every call, whatever the device.
        return AudioTrackPlayer()
    }

    /**
     * Compat recorder player.
     *
     * @param context the context
     * @return the player
     */
    fun compatRecorder(context: Context): Workable {
        // Both checks run before either result is used, so isBuiltIdAudio can throw even on a
        // device where isHuwen is true.
        val hw = isHuwen(context)
        val hasBuiltin = isBuiltIdAudio(context)

        // The Huwen check takes priority over the built-in one. External USB input falls through
        // to AudioRecorder as well.
        if (hw) return AudioRecorder()
        if (hasBuiltin) return TinyCapRecorder()

        return AudioRecorder()
    }

    /**
     * Track format format config.
     * 8KHz playback
     * @param context the context
     * @return the format config
     */
    fun trackFormat(context: Context): FormatConfig {
        // Only the stream type varies by device; the rate is fixed at 8000 Hz with 16-bit PCM.
        val streamType = MicTestUtils.getTtsStreamtype(context)
        return FormatConfig(FormatConfig.SCENE_AUDIO_TRACK, streamType, 8000, AudioFormat.CHANNEL_IN_STEREO,
            AudioFormat.ENCODING_PCM_16BIT, 1)
    }

    /**
     * Record format format config.
     *
     * @param context the context
     * @return the format config
     */
    fun recordFormat(context: Context): FormatConfig {
        val hw = isHuwen(context)
        val hasBuiltin = isBuiltIdAudio(context)

        // tinycap format per chip
        val tinycapFormat = fun(): FormatConfig {
            val chip = DevModel.chip()
            // Prefixes are tested in order, so "MT9638" must stay ahead of the broader "MT". A
            // chip string beginning "MT9638" gets the 1024 config, while one like "MT1234" falls
            // to the general MT config.
            if (chip.startsWith("MST")) return FormatConfig(
                FormatConfig.SCENE_TINY_CAP,
                2,
                16000,
                6,
                16,
                0
            )
            else if (chip.startsWith("NT")) return FormatConfig(
                FormatConfig.SCENE_TINY_CAP,
                3,
                16000,
                6,
                16,
                6,
                256,
                8
            )
            else if (chip.startsWith("Hi")) return FormatConfig(
                FormatConfig.SCENE_TINY_CAP,
                0,
                16000,
                8,
                16,
                0,
                256,
                4
            )
            else if (chip.startsWith("MT9638")) return FormatConfig(
                FormatConfig.SCENE_TINY_CAP,
                2,
                16000,
                6,
                16,
                0,
                1024,
                16
            )
            else if (chip.startsWith("MT")) return FormatConfig(
                FormatConfig.SCENE_TINY_CAP,
                0,
                16000,
                8,
                16,
                6,
                256,
                8
            )
            else throw Exception("not support device")
        }

        // render normal method
        val audioRecorderFormat = fun(): FormatConfig {
            // The Huwen path uses these fixed values, independent of chip and USB device.
            return FormatConfig(FormatConfig.SCENE_AUDIO_RECORD, 1111,
                16000, 16, AudioFormat.ENCODING_PCM_16BIT, -1)
        }
        // search target usb
        val outBlock = fun(): FormatConfig {
            val devs = Util.listUsbDevices(context)
            // Only the first USB device passing isTargetUsbMicrophone is used and any further ones
            // are ignored. When none passes, it throws.
            val first = devs.firstOrNull { dev ->
                Util.isTargetUsbMicrophone(dev)
            } ?: throw Exception("not support device")

            val id = first.usbId()
            // The wake-up source is read only on the USB path and is passed through as the source
            // argument.
            val source = MicTestUtils.getWakeupSource(context)

            // different array different format
            //TODO support multi devices & wake up source
            if (isConexantUsb(id)) return FormatConfig(
                FormatConfig.SCENE_AUDIO_RECORD,
                source,
                16000,
                12,
                AudioFormat.ENCODING_PCM_16BIT,
                -1
            )
            // XMOS and Conexant ids produce identical configs.
            if (isXmosUsb(id)) return FormatConfig(
                FormatConfig.SCENE_AUDIO_RECORD,
                source,
                16000,
                12,
                AudioFormat.ENCODING_PCM_16BIT,
                -1
            )
            // Gettop differs from the other two USB configs only in its 48000 Hz rate.
            if (isGettopUsb(id)) return FormatConfig(
                FormatConfig.SCENE_AUDIO_RECORD,
                source,
                48000,  // 48000HZ
                12,
                AudioFormat.ENCODING_PCM_16BIT,
                -1
            )
            // A target microphone whose id is in none of the tables is rejected here.
            throw Exception("not support device")
        }

        // All three builders are defined up front, but only the selected one runs, so the chip or
        // USB lookup happens only on its own branch.
        return if (hw) audioRecorderFormat() else if (hasBuiltin) tinycapFormat() else outBlock()
    }

    // analyse

    /**
     * Analyse splitter audio splitter.
     *
     * @return the audio splitter
     */
    fun compatAudioSplitter(context: Context): AudioSplitter {
        val hw = isHuwen(context)
        val hasBuiltin: Boolean = isBuiltIdAudio(context)

        // An unset property yields "0".
        val pattern = SystemProperties.get(SYS_KEY_ARRAYMIC_PATTERN, "0")
        val use2Mic = !("0" == pattern) // any pattern other than "0" uses 2 mics


        val tinycapBlock = fun(): AudioSplitter {
            val chip = DevModel.chip()
            // Same prefix order as tinycapFormat, with "MT9638" ahead of "MT". Every built-in
            // splitter passes false as its third argument.
            if (chip.startsWith("MST")) return RevolveAudioSplitter(
                6, 4,
                false
            ) //TODO mstar,revolve splitter is correct?
            else if (chip.startsWith("NT")) return RevolveAudioSplitter(6, 4, false)
            else if (chip.startsWith("Hi")) return RevolveAudioSplitter(
                8,
                4,
                false
            )  // keep here <4p>
            else if (chip.startsWith("MT9638")) return RevolveAudioSplitter(6, 4, false)
            else if (chip.startsWith("MT")) return RevolveAudioSplitter(8, 4, false)
            else throw Exception("not support device")
        }

        // 4 mic or 2 mic
        val audioRecorderBlock = fun(): AudioSplitter {
            //TODO default arraymic channel
            val mode = SystemProperties.get("persist.sys.arraymic.alg",null)
            // dsp is true only when the property equals "dsp" in any letter case.
            val dsp = mode.equals("dsp",ignoreCase = true)

            // For example, pattern "1" gives a 2,2 splitter and pattern "0" gives a 4,4 splitter.
            val p1 = if (use2Mic) 2 else 4
            val p2 = if (use2Mic) 2 else 4
            // DSP mode overrides the mic pattern and always yields a 2,2 splitter.
            if (dsp) return RevolveAudioSplitter(2, 2, false)
            else if (!dsp) return RevolveAudioSplitter(p2, p1, false)
            else throw Exception("not support device")
        }

        val outBlock = fun(): AudioSplitter {
            // Repeats the first-matching-USB lookup from recordFormat, so both pick the same
            // device when the device list is unchanged.
            val devs = Util.listUsbDevices(context)
            val first = devs.firstOrNull { dev ->
                Util.isTargetUsbMicrophone(dev)
            } ?: throw Exception("not support device")

            val id = first.usbId()

            // USB splitters pass true as their third argument, unlike the built-in and Huwen
            // paths.
            if (isConexantUsb(id)) return RevolveAudioSplitter(2, 2, true)
            if (isXmosUsb(id)) return RevolveAudioSplitter(2, 4, true)
            // Gettop is the only branch that uses GettopWAVSplitter instead of
            // RevolveAudioSplitter.
            if (isGettopUsb(id)) return GettopWAVSplitter(6, 4, true)
            throw Exception("not support device")
        }

        // Uses the same precedence as compatRecorder and recordFormat, so all three follow the
        // same branch for a given device state.
        return if (hw) audioRecorderBlock() else if (hasBuiltin) tinycapBlock() else outBlock()
    }

    // simple
    fun analyseSimpleBits(): Int {
        // Constant, independent of which format recordFormat picks.
        return 16
    }

    fun analyseSimpleRate(): Int {
        // Constant 16000, even where recordFormat chose 48000 for a Gettop USB array.
        return 16000
    }
}
