package com.obbetia.ai.ourex.diagnose.comm.event

/**
 * MsgException.kt
 *
 * describe：错误消息实体
 */
class MsgException(msg: String) : Exception(msg)
