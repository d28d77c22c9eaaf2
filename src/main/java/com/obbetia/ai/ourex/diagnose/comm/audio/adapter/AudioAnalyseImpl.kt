/*
 * Turns each microphone channel's evaluator scores into a SUCCESS, WARNING or FAILED result.
 * compat builds the splitter and points it at this instance's temp split directory. onSetupPlugins
 * installs a single AlyDspEvaluator, using the analysis sample rate and bit depth from
 * AudioAutoAdapt. getAnalyseResults only reads whatever the evaluators' scores() currently return,
 * so its results mean something only after the evaluators have processed the split files.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.adapter

import android.content.Context
import com.obbetia.ai.ourex.common.utils.SystemProperties
import com.obbetia.ai.ourex.diagnose.check.entity.AudioAnalyseResult
import com.obbetia.ai.ourex.diagnose.comm.audio.assembly.analyse.AlyDspEvaluator
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.AudioAnalyse
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.AudioSplitter
import com.obbetia.ai.ourex.diagnose.comm.utils.FileUtils
import java.util.LinkedList

class AudioAnalyseImpl constructor(
    context: Context,
    private val splitter: AudioSplitter
) : AudioAnalyse(splitter) {
    /**
     * Resolved once per instance; compat hands its absolute path to the splitter as the output
     * directory.
     */
    private val splitDir by lazy {
        FileUtils.temp(context, AudioAutoAdapt.MIC_TEST_SPLIT_DIR)
    }

    override fun stop(release: Boolean) {
        super.stop(release)
    }

    fun getAnalyseResults(): List<AudioAnalyseResult> {
        // One result is produced per splitter output, whether or not any evaluator scored that
        // channel.
        val channelCount = splitter.outputs().size  // 通道数目
        val actOut = ArrayList<AudioAnalyseResult>(channelCount)

        for (i in 0 until channelCount) {
            var status = AudioAnalyseResult.WARNING
            // 各评估器在该通道上的加权得分之和
            val total = evaluators
                .map {
                    // An evaluator with fewer scores than channels adds 0 for the missing channel
                    // instead of throwing.
                    if (it.scores().size > i) {
                        it.scores()[i] * it.weight()
                    } else {
                        0F
                    }
                }
                .sum()

            // The weighted sum is clamped to 0..10 and then truncated: 12.5 gives 10 (SUCCESS),
            // 9.9 gives 9 (WARNING) and -1 gives 0 (FAILED). With only AlyDspEvaluator at weight
            // 1, its scores of 0, 5 and 10 map to FAILED, WARNING and SUCCESS.
            val value = Math.min(
                Math.max(
                    total, 0F
                ), 10F
            ).toInt()
            status = when (value) {
                10 -> AudioAnalyseResult.SUCCESS
                0 -> AudioAnalyseResult.FAILED
                else -> status
            }
            // Result names are 1-based channel numbers held as strings.
            actOut.add(AudioAnalyseResult("${i + 1}", status))
        }

        // 阵列麦克风模式为 1/2/3 且不是特殊机型时，重算一遍标识
        val type = SystemProperties.get(AudioAutoAdapt.SYS_KEY_ARRAYMIC_PATTERN,"0")
        // When exactly two results exist, each is copied under its number plus 2, so channels "1"
        // and "2" also appear as "3" and "4" with the same status.
        if ((type == "1" || type == "2" || type == "3") && !isSpecial() ) {
            if (actOut.size == 2) {
                // 添加从 第3个开始的数据
                val ext = ArrayList<AudioAnalyseResult>(channelCount)
                for (i in 0 until channelCount) {
                    val data = actOut[i]
                    try {
                        // The names built above are always numeric, so the catch only logs and
                        // skips an entry if that ever changes.
                        val index = data.name.toInt() + 2
                        ext.add(AudioAnalyseResult(index.toString(), data.status))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                actOut.addAll(ext)
            }
        }
        return actOut
    }

    override fun onSetupPlugins(): List<Evaluator> {
        val rate = AudioAutoAdapt.analyseSimpleRate()
        val bits = AudioAutoAdapt.analyseSimpleBits()
        return LinkedList<Evaluator>().also {
            it.add(AlyDspEvaluator(rate, bits))
        }
    }

    /**
     * Joins two build properties with "-" and checks for an exact match in the fixed list; missing
     * properties give empty parts, such as "-", which match nothing.
     */
    fun isSpecial(): Boolean {
        val skyModel: String = SystemProperties.get("ro.build.skymodel", "") + "-" + SystemProperties.get("ro.build.skytype", "")
        val specialSkyModels = listOf("8A001-A3P", "8A002-A3P", "7T857-A3P", "7T854-H72")
        return specialSkyModels.contains(skyModel)
    }

    companion object {
        /**
         * The splitter's output directory is set here, so instances built directly with the
         * constructor do not get it.
         */
        fun compat(context: Context): AudioAnalyseImpl {
            val splitter = AudioAutoAdapt.compatAudioSplitter(context)
            val audioAnalyse = AudioAnalyseImpl(context, splitter)
            // The output directory is set after construction because splitDir needs the instance,
            // and its first access creates the temp directory.
            splitter.setOutputDirectory(audioAnalyse.splitDir.absolutePath)
            return audioAnalyse
        }
    }

}
