package com.obbetia.ai.ourex.diagnose.comm.system

import com.obbetia.ai.ourex.common.utils.SystemProperties

/**
 * 设备机芯信息
 */
object DevModel {

    /**
     * The board's chip name (e.g. "MT9638", "Hi3751"), "" when the system does not tell.
     */
    fun chip(): String = SystemProperties.get("ro.board.platform", "")
}
