/*
 * Keeps uploaded Records in private SharedPreferences as a string set, one Gson JSON string per
 * record, and exposes them as a Flow. upload merges new records into the stored set on one
 * single-thread dispatcher shared by all instances, so merges run one at a time.
 */
package com.selsarix.sdk.protocol

import android.content.Context
import com.selsarix.sdk.protocol.bean.Record
import com.selsarix.sdk.protocol.util.spFlow
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext

class LocalRecordUploader(private val context: Context) {
    companion object {
        const val KEY_UPLOADED_RECORDS = "uploaded_records"

        /**
         * One thread for the whole process, created on first use.
         */
        private val sharedDispatcher by lazy { newSingleThreadContext("upload_record") }
    }

    private val _sp = context.getSharedPreferences("uploaded_records", Context.MODE_PRIVATE)
    private val _uploadedRecords: List<Record>
        get() {
            val set = _sp.getStringSet(KEY_UPLOADED_RECORDS, emptySet()) ?: emptySet()
            return try {
                // Any string that fails to parse makes the whole result an empty list; otherwise
                // records are ordered by ascending time.
                set.map { Gson().fromJson(it, Record::class.java) }.sortedBy { it.time }
            } catch (e: Exception) {
                emptyList()
            }
        }

    private val dispatcher = sharedDispatcher

    /**
     * Reads, merges and rewrites the set. A duplicate collapses only if Record's equality matches
     * it, and apply() commits in memory and writes to disk later.
     */
    suspend fun upload(list: List<Record>) = withContext(dispatcher) {
        _sp.edit()
            .putStringSet(
                KEY_UPLOADED_RECORDS,
                this@LocalRecordUploader._uploadedRecords.toMutableSet()
                    .apply { addAll(list) }
                    .map { Gson().toJson(it) }.toSet()
            )
            .apply()
    }

    /**
     * Each emission is a freshly decoded list, but an update that leaves the count unchanged is
     * dropped by distinctUntilChangedBy.
     */
    val uploadedRecords: Flow<List<Record>> =
        _sp.spFlow(KEY_UPLOADED_RECORDS) { _ ->
            _uploadedRecords
        }.flowOn(dispatcher).distinctUntilChangedBy { it.size }
}
