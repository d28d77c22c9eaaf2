/*
 * Contract that exposes the protocol and the record list as flows, and adds a record through a
 * suspending call.
 */
package com.selsarix.sdk.protocol.repository

import com.selsarix.sdk.protocol.bean.Protocol
import com.selsarix.sdk.protocol.bean.Record
import kotlinx.coroutines.flow.Flow

interface IProtocolRepository {

    val protocol: Flow<Protocol>

    val records: Flow<List<Record>>

    suspend fun addRecord(record: Record):Unit

}
