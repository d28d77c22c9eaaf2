/*
 * Holds a gather progress code, -1 until set, with named constants for stages from prepare to
 * finish.
 */
package com.obbetia.ai.ourex.diagnose.gather.entity

data class GatherStatus(
    var code: Int = -1,
) {
    companion object {

        const val PREPARE = 0       //准备中
        const val COLLECTING = 1    //采集中
        const val SAVING = 2        //保存中
        const val UPLOADING = 3    //上传中
        const val FINISH = 4       //结束
    }
}
