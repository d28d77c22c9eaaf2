/*
 * Runs two device checks for a diagnosis screen in the background and publishes each outcome
 * through its own StatefulLiveData. getConnStatus queues a job under connKey that decides the
 * microphone and wake-up state and reports it in connSt. openMicrophone queues a job under openKey
 * that switches voice AI and reports the result in openSt. Each job builds a Results object,
 * starts it as failure, and returns it to AsyncBlock.queue.
 */
package com.obbetia.ai.ourex.diagnose.check.vm

import android.content.Context
import com.obbetia.ai.ourex.common.utils.Util
import com.obbetia.ai.ourex.diagnose.check.entity.DevConnStatus
import com.obbetia.ai.ourex.diagnose.comm.audio.adapter.AudioAutoAdapt
import com.obbetia.ai.ourex.diagnose.comm.audio.utils.AudioUtils
import com.obbetia.ai.ourex.diagnose.comm.event.AsyncBlock
import com.obbetia.ai.ourex.diagnose.comm.event.Results
import com.obbetia.ai.ourex.diagnose.comm.event.StatefulLiveData
import com.obbetia.ai.ourex.diagnose.comm.ext.usbId
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.ViewModel

class DevCheckViewModel(private val mContext: Context): ViewModel() {
    private val connKey by lazy { "dev_check_conn_key" }
    val connSt by lazy { StatefulLiveData() }

    fun getConnStatus() {
        AsyncBlock.queue(connKey, connSt) {
            // The code is set to success before check() runs, so every verdict, including
            // failSupport, arrives as success; the actual outcome is in data.
            val results = Results<DevConnStatus>(Results.CODE_FAILURE)
            Thread.sleep(1000)
            results.code = Results.CODE_SUCCESS
            results.data = DevConnStatus().check()
            results
        }
    }

    // Works out whether wake-up via the built-in or a USB microphone is available and enabled
    private fun DevConnStatus.check(): DevConnStatus {
        if (Util.isWakeUpSupport(mContext)) {
            if (Util.hasBuiltinMicrophone(mContext)) {
                // For a built-in mic: mode enabled gives success, mode off but settable gives
                // failOpen, and anything else gives failSupport.
                return if (Util.isWakeupModeEnabled()) {
                    success(mContext)
                } else if (Util.isWakeupModeSettable(mContext)) {
                    failOpen(mContext)
                } else {
                    failSupport(mContext)
                }
            } else if (Util.isMultiAudioSupport(mContext)) {
                // Only USB devices that pass isMicrophone count; having none gives failMount
                // rather than failSupport.
                val usb = Util.listUsbDevices(mContext).filter { Util.isMicrophone(it) }
                if (usb.isEmpty()) {
                    return failMount(mContext)
                }
                // Only the first target microphone is checked; any others are ignored.
                val device = usb.firstOrNull { Util.isTargetUsbMicrophone(it) }
                if (device != null) {
                    if (Util.isWakeupModeEnabled()) {
                        // A Conexant device with wake-up enabled still needs a manual step, which
                        // is shown with a hint image instead of success.
                        return if (AudioAutoAdapt.isConexantUsb(device.usbId())) {
                            failOpenManual(
                                mContext,
                                com.obbetia.ai.ourex.diagnose.R.mipmap.ic_conexant_open_hint
                            )
                        } else {
                            success(mContext)
                        }
                    } else {
                        return if (Util.isWakeupModeSettable(mContext)) {
                            failOpen(mContext)
                        } else {
                            failSupport(mContext)
                        }
                    }
                } else {
                    return failSupport(mContext)
                }
            }
        }
        // Reached when wake-up is unsupported, or when there is neither a built-in mic nor
        // multi-audio support.
        return failSupport(mContext)
    }

    private val openKey by lazy { "dev_check_enable_key" }
    val openSt by lazy { StatefulLiveData() }

    fun openMicrophone(value: Boolean) {
        AsyncBlock.queue(openKey, openSt) {
            val results = Results<Unit>(Results.CODE_FAILURE)
            // code 0 when the voice AI state was applied, 1 otherwise
            results.code = if (!AudioUtils.setVoiceAIEnable(mContext, value, false, 1000L)) Results.CODE_FAILURE else Results.CODE_SUCCESS
            results
        }
    }
}
