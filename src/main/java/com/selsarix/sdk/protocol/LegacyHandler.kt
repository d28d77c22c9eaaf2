/*
 * Declares one call that supplies an older Record, or null when there is none.
 */
package com.selsarix.sdk.protocol

import com.selsarix.sdk.protocol.bean.Record

interface LegacyHandler {
    fun getLegacyRecord(): Record?
}
