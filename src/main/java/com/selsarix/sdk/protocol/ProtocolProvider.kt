/*
 * Serves two read paths, "record" and "protocol", from a repository through this ContentProvider,
 * and accepts inserted agreement records. The records flow merges the repository list with a
 * Record parsed as JSON from a per-package setting, then with a legacy record. It is shared with a
 * replay of one. onCreate keeps both flows collected and calls notifyChange on each emission so
 * observers re-query. query and insert block on the flows' first values.
 */
package com.selsarix.sdk.protocol

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.selsarix.os.softsettings.sdk.SettingsApi
import com.selsarix.sdk.protocol.bean.Record
import com.selsarix.sdk.protocol.util.Logger
import com.selsarix.sdk.protocol.util.ccSettingFlow
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.*

class ProtocolProvider : ContentProvider() {

    // Built on first use from ProtocolSdk.repositoryProvider. context!! throws if the provider has
    // no context yet.
    internal val repo by lazy {
        ProtocolSdk.repositoryProvider.invoke(context!!)
    }

    // Key is "<packageName>.protocol". A null parse result becomes Record(), and an upstream
    // exception is replaced by a single emitted Record().
    private val _guideRecord : Flow<Record> by lazy {
        context!!.ccSettingFlow("${context!!.packageName}.protocol") { key ->
            Gson().fromJson(SettingsApi.getString(context!!.contentResolver, key, ""), Record::class.java) ?: Record()
        }
            .catch { emit(Record()) }
            .onEach{ Logger.d(TAG, "record saved  by guide : $it") }

    }

    // The legacy step only fills an empty list, by adding the legacy record instead of emitting.
    // With no handler or no legacy record, the list passes through. Because of
    // distinctUntilChangedBy size, [a] followed by an edited [a'] is dropped.
    internal val records: Flow<List<Record>> by lazy {
        repo.records
            .combineTransform(_guideRecord) { list, record ->
                // A record saved by another package is stored first; the list is emitted once it no longer differs
                if (record.version.isNotBlank() && record.pkg != context!!.packageName && !list.contains(record)) {
                    repo.addRecord(record)
                } else {
                    emit(list)
                }
            }
            .transformLatest {
                ProtocolSdk.legacyHandler?.getLegacyRecord()?.let { legacyRecord ->
                    if(it.isEmpty()) {
                        repo.addRecord(legacyRecord)
                    } else {
                        emit(it)
                    }
                } ?: emit(it)
            }
            .distinctUntilChangedBy { it.size }    // ignore content changes
            .shareIn(GlobalScope, SharingStarted.WhileSubscribed(), 1)
    }

    // -1 is returned for unmatched URIs, so those fall to the else branches of query and insert.
    private val uriMatcher by lazy {
        UriMatcher(-1).apply {
            addURI(authority, TABLE_RECORD, MATCH_RECORD)
            addURI(authority, TABLE_PROTOCOL, MATCH_PROTOCOL)
        }
    }

    internal val authority by lazy {
        "${context!!.packageName}.ProtocolProvider"
    }

    // Both collectors run in GlobalScope for the process lifetime. The records one also keeps the
    // WhileSubscribed share active, so query's first() can get the replayed list.
    override fun onCreate(): Boolean {
        GlobalScope.launch {
            launch {
                repo.protocol.collectLatest {
                        context?.contentResolver?.notifyChange(Uri.parse("content://$authority/" + TABLE_PROTOCOL), null)
                }
            }

            launch {
                records
                    .collectLatest {
                        context?.contentResolver?.notifyChange(Uri.parse("content://$authority/" + TABLE_RECORD), null)
                    }
            }
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        Logger.d(TAG, "query: uri = $uri")
        return when(uriMatcher.match(uri)) {
            MATCH_RECORD -> {
                MatrixCursor(arrayOf("agreed", "time", "version", "pkg")).apply {
                    // Blocks the calling thread until records emits. While another package's
                    // record is still missing from the list, nothing is emitted and this keeps
                    // waiting.
                    runBlocking(Dispatchers.IO) {
                        records.first()
                    }.forEach {
                        // agreed is stored as 1 or 0 because the cursor row holds no boolean.
                        addRow(arrayOf(
                            if (it.agreed) 1 else 0,
                            it.time,
                            it.version,
                            it.pkg,
                        ))
                    }
                }
            }

            MATCH_PROTOCOL -> {
                MatrixCursor(arrayOf("version", "description", "privacy_policy", "service_protocol", "privacy_policy_url", "service_protocol_url")).apply {
                    runBlocking(Dispatchers.IO) {
                        repo.protocol.first()
                    }.let { protocol ->
                        if (protocol.version.isNotBlank()) {
                            addRow(arrayOf(
                                protocol.version,
                                protocol.description,
                                protocol.privacyPolicy,
                                protocol.serviceProtocol,
                                protocol.privacyPolicyUrl,
                                protocol.serviceProtocolUrl,
                            ))
                        }
                    }
                }
            }

            else -> {
                // This return leaves the method directly, so the log in also is skipped for
                // unmatched URIs.
                return MatrixCursor(arrayOf())
            }
        }.also {
            Logger.d(TAG, "query $uri: return $it")
        }
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        Logger.d(TAG, "insert: uri = $uri, values = $values")
        return when(uriMatcher.match(uri)) {
            MATCH_RECORD -> {
                try {
                    values?.run {
                        val version = getAsString("version")
                        val agreed = getAsBoolean("agreed")
                        val pkg = getAsString("pkg")
                        val time = getAsLong("time")
                        // records.first() runs the combined pipeline once, with its guide and
                        // legacy steps, before the new record is added.
                        runBlocking {
                            records.first()
                            // A missing or unconvertible value makes !! throw. The catch below
                            // then turns that into a null result.
                            repo.addRecord(Record(agreed!!, version!!, time!!, pkg!!))
                        }
                    }
                    // The request URI itself is returned, not a URI for a new row.
                    uri
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            else -> null
        }
    }

    // Nothing is ever deleted or updated here; both report 0 rows.
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    companion object {
        private const val TAG = "ProtocolProvider"

        /**
         * Codes registered in uriMatcher and switched on in query and insert.
         */
        const val MATCH_RECORD = 0
        const val MATCH_PROTOCOL = 1

        const val TABLE_RECORD = "record"
        const val TABLE_PROTOCOL = "protocol"

    }

}
