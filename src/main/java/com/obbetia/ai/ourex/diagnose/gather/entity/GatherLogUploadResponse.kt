package com.obbetia.ai.ourex.diagnose.gather.entity

data class GatherLogUploadResponse(
    //The upload result code.
    //0 Success;
    //otherwise Failed.
    var code: Int? = null,
    var activeId: String? = null,
    //Log id at the server.
    var logId: Int? = null,
) {
    /**
     * A null code counts as failure.
     */
    fun successful() = (code ?: -1) == 0
}
