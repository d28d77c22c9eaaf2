/*
 * Parcelable key and value string pair.
 */
package com.obbetia.ai.ourex.diagnose.comm.ext

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class KeyString(var key:String, var value:String = "") : Parcelable{
    /**
     * True only when both key and value are non-empty.
     */
    val isNotEmpty get()= key.isNotEmpty() and value.isNotEmpty()
}
