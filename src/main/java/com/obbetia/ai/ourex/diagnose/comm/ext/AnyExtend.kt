/*
 * Extension helpers for safe casts, reflective construction that returns null on any exception,
 * and USB identifiers; the sound card number comes from a shell search of /proc/asound run through
 * AdbShell.nimble.
 */
package com.obbetia.ai.ourex.diagnose.comm.ext

import android.hardware.usb.UsbDevice
import com.obbetia.ai.ourex.diagnose.comm.system.AdbShell

private inline fun <reified T> Any?.cast(): T? = this as? T
private inline fun <reified T> Any?.casts(): List<T> {
    return (this as? List<*>)?.filterNotNull()?.filterIsInstance<T>()
        .orEmpty()
}
fun <T> Class<T>?.build(): T?{
    return try {
        this?.newInstance()
    } catch (e:Exception){
        null
    }
}
/**
 * Vendor id fills the high 16 bits and product id the low 16, so vendor 0x1234 with product 0x5678
 * packs to 0x12345678.
 */
fun UsbDevice.usbId():Int = ((vendorId shl 16) and 0xFFFF0000.toInt()) or (productId and 0xFFFF);
fun UsbDevice.soundCardId():Int = """grep -r "${deviceName.replace("/dev/bus/usb/","")}" /proc/asound/ | grep card | sed 's/.*card\(.*\)\/.*:.*/\1/g'""".let {
    // Gives -1 when the command output is not an integer.
    AdbShell.nimble(it) .toIntOrNull() ?: -1
}
