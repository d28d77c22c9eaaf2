package com.selsarix.sdk.protocol.repository

import com.selsarix.sdk.protocol.bean.Protocol
import com.selsarix.sdk.protocol.bean.Record
import kotlinx.coroutines.flow.Flow

interface IProtocolRepository {

    /**
     * The flow may emit null, so collectors must handle a missing protocol.
     */
    fun getProtocol(): Flow<Protocol?>

    fun getRecords(): Flow<List<Record>>

    suspend fun addRecord(record: Record):Unit

}
