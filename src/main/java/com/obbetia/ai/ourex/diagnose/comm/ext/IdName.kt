/*
 * Parcelable id and name pair, defaulting to -1 and empty.
 */
package com.obbetia.ai.ourex.diagnose.comm.ext

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class IdName(var id:Int = -1,var name:String = ""): Parcelable
