package com.obbetia.ai.ourex.util

/**
 * The arbitration verdict of a MIR reply: this device may go on with its wakeup, or not.
 */
enum class ActionType {
    ALLOW,
    DENY
}
