package com.obbetia.ai.ourex.diagnose.comm.audio.protrol

import java.io.IOException

interface Workable {

    /**
     * 获取执行状态
     *
     * @return Boolean
     */
    fun isWorking(): Boolean {
        // Defaults to not working; implementations that track state must override this.
        return false
    }

    /**
     * 开始执行
     *
     * @return Unit
     */
    @Throws(IOException::class)
    fun start(params: Array<Any> = arrayOf())

    /**
     * 停止执行
     *
     * @return Unit
     */
    fun stop(release: Boolean = false)
}
