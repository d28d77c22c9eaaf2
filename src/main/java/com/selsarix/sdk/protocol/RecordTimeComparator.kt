/*
 * Orders records by ascending time, for sorting the upload queue.
 */
package com.selsarix.sdk.protocol

import com.selsarix.sdk.protocol.bean.Record

internal class RecordTimeComparator : Comparator<Record> {
    override fun compare(a: Record, b: Record): Int {
        return compareValues(a.time, b.time)
    }
}
