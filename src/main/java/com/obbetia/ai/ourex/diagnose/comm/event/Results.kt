package com.obbetia.ai.ourex.diagnose.comm.event

import com.obbetia.ai.ourex.diagnose.comm.ext.Except

/**
 * 统一的业务请求结果自定义包装类
 *
 */
data class Results<T>(
    // 请求结果信息码 0=成功, 1=失败
    var code: Int = CODE_FAILURE,
    // 请求结果信息描述
    var msg: String? = null,
    // 响应的结果内容
    var data: T? = null,

    var othersBlueAudios: Boolean = false
) {
    /**
     * 判断请求结果是否successful
     */
    fun successful(): Boolean = code == CODE_SUCCESS

    /**
     * A new Results defaults to CODE_FAILURE, so successful() is false until code is set.
     */
    companion object {
        /**
         * 请求成功
         */
        const val CODE_SUCCESS = 0
        /**
         * 请求失败
         */
        const val CODE_FAILURE = 1

        /**
         * 结果断言
         * @param code  请求结果信息码
         * @throws Except 失败
         */
        @Throws(Except::class)
        fun assert(results: Results<*>, code: Int = CODE_SUCCESS) {
            // Throws whenever the code differs from the expected one, not only on failure. A null
            // msg is passed to Except as an empty string.
            if (results.code != code) {
                throw Except(results.msg?:"", results.code)
            }
        }
    }
} // Results end
