/*
 * Keeps a protocol (service terms and privacy policy) and a list of acceptance records in a
 * private SharedPreferences file, and exposes both as shared flows that re-read the stored value
 * whenever spFlow signals for their key. On construction, a coroutine on a single-thread
 * dispatcher can wipe the store and then decides whether to fetch the protocol from
 * remoteLocation. A fetched protocol replaces the cached one only when its float version is
 * higher. If the first fetch fails, it falls back to the default when nothing is cached, then
 * retries each time the network connects until one fetch succeeds.
 */
package com.selsarix.sdk.protocol.repository

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.content.edit
import com.selsarix.os.softsettings.sdk.SettingsApi
import com.selsarix.sdk.protocol.HttpApi
import com.selsarix.sdk.protocol.bean.Protocol
import com.selsarix.sdk.protocol.bean.Record
import com.selsarix.sdk.protocol.util.Logger
import com.selsarix.sdk.protocol.util.NetUtil
import com.selsarix.sdk.protocol.util.spFlow
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

@SuppressLint("StaticFieldLeak")
class SpRepository(
    private val context: Context,
    private val cleanData: Boolean = false,
    private val remoteLocation: String = "",
    private val getDefaultProtocol: () -> Protocol = { Protocol() },
) : IProtocolRepository {

    companion object {
        private const val TAG = "SpRepository"
        const val SP_AGREE = "agree_status"
        const val KEY_LATEST_CHECK_TIME = "latest_check_time"
        const val KEY_PROTOCOL = "protocol"
        const val KEY_RECORDS = "records"
    }

    // 1天，86400000ms
    private val _checkDuration = 24 * 3600L * 1000
    // Runs the flow producers, the init coroutine, addRecord and clear on one thread, so the
    // read-modify-write of records and updates to _latestProtocol do not interleave with each
    // other.
    private val dispatcher = newSingleThreadContext("protocol")
    private val _spAgree = context.getSharedPreferences(SP_AGREE, Context.MODE_PRIVATE)
    // Drops protocols with a blank version and emits only when the major version changes, so a
    // minor bump with the same major version reaches no collector; the last value is replayed to
    // new subscribers.
    override val protocol: Flow<Protocol> = _spAgree.spFlow(KEY_PROTOCOL) { _ ->
        latestProtocol
    }
        .flowOn(dispatcher)
        .filterNot {
        it.version.isBlank()
    }.distinctUntilChangedBy {
        it.getMajorVersion()
    }.shareIn(GlobalScope, SharingStarted.WhileSubscribed(), 1)

    // The "init" version is a sentinel meaning "not yet loaded"; the latestProtocol getter swaps
    // it for the stored value on first read.
    private var _latestProtocol: Protocol =
         Protocol("init")

    // Has no dedup step, so every signal re-parses and re-emits the whole list.
    override val records: Flow<List<Record>> = _spAgree.spFlow(KEY_RECORDS) { _ ->
            latestRecords
        }.flowOn(dispatcher)
            .onEach {
                Logger.d(TAG, "records : $it")
            }
            .shareIn(GlobalScope, SharingStarted.WhileSubscribed(), 1)

    init {
        // 初始化完成，更新
        GlobalScope.launch(dispatcher) {
            if (cleanData) clear()
            // 若本地有缓存，本地未到检测期，则不更新
            val local = latestProtocol
            val now = System.currentTimeMillis()
            // Skips the fetch only when a cached protocol exists and the last check was under 24
            // hours ago; with lastCheckTime never set (0), now minus 0 exceeds 24 hours, so it
            // fetches.
            if (
                local.version.isNotBlank() &&
                now > _checkDuration && now - lastCheckTime < _checkDuration
            ) {
                return@launch
            }
            // 未配置远端地址，不更新
            if (remoteLocation.isBlank()) {
                return@launch
            }
            // 获取远端地址
            val remote = getRemoteProtocol(1000)
            Logger.d(TAG, "remote protocol = ${remote.getOrNull()}")
            if (remote.isSuccess) {
                // The check time is recorded even if the setter rejects the result for not having
                // a higher version.
                latestProtocol = remote.getOrThrow()
                // 记录检查时间
                lastCheckTime = System.currentTimeMillis()
                return@launch
            }
            // 远端获取失败，无缓存时使用设置的默认值
            if (local.version.isBlank()) {
                latestProtocol = getDefaultProtocol()
            }
            // 获取失败，等网络连接成功后重试
            updateProtocol()
        }
    }

    override suspend fun addRecord(record: Record) {
        Logger.d(TAG, "addRecord: $record")
        withContext(dispatcher) {
            // 写入缓存
            _spAgree.edit(true) {
                val newRecords = latestRecords.toMutableList().apply {
                    add(record)
                }
                putString(KEY_RECORDS, Gson().toJson(newRecords))
            }

            // 写入coco
            val pkg = context.packageName
            // The record stamped with this app's package name is written under
            // "<package>.protocol".
            SettingsApi.putString(
                context.contentResolver,
                "$pkg.protocol",
                Gson().toJson(
                    record.copy(
                    pkg = pkg
                ))
            )
        }
    }

    // If the remote version equals the cached one, the cached protocol is returned without
    // downloading either document; any thrown error becomes a failed Result.
    private suspend fun getRemoteProtocol(timeout: Long = Long.MAX_VALUE): Result<Protocol> {
        return withTimeoutOrNull(timeout) {
            runCatching {
            val newProtocol = HttpApi.getProtocol(remoteLocation).getOrThrow()
            // 版本号没变
            if (newProtocol.version == latestProtocol.version) {
                return@runCatching latestProtocol
            }

            val sp = HttpApi.getProtocolContent(newProtocol.serviceProtocol).getOrThrow()
            val pp = HttpApi.getProtocolContent(newProtocol.privacyPolicy).getOrThrow()

            Protocol(
                newProtocol.version,
                newProtocol.description,
                pp,
                sp,
                newProtocol.privacyPolicy,
                newProtocol.serviceProtocol,
                newProtocol.updateInfo,
            )
        }
    } ?: Result.failure(Exception("http request spend too much time: over ${timeout} ms"))
    }

    private suspend fun updateProtocol() {
        withContext(dispatcher) {
            // collectLatest cancels a running retry loop whenever connectivity changes, so a
            // disconnect stops retrying until the next connected event. Retries use no timeout and
            // wait 3 s between attempts.
            NetUtil.observeConnected(context).collectLatest { isConnected ->
                if (!isConnected) return@collectLatest
                var remote = getRemoteProtocol()
                while (remote.isFailure) {
                    // 等待3s后重试
                    delay(3000)
                    remote = getRemoteProtocol()
                }
                latestProtocol = remote.getOrThrow()
                // 记录检查时间
                lastCheckTime = System.currentTimeMillis()
                // Cancels the enclosing withContext scope, stopping the connectivity collection
                // after the first success.
                cancel()
            }
        }
    }

    // Reads 0 when no check has been recorded.
    private var lastCheckTime: Long
        get() = _spAgree.getLong(KEY_LATEST_CHECK_TIME, 0)
        set(value) {
            _spAgree.edit(true) {
                putLong(KEY_LATEST_CHECK_TIME, value)
            }
        }

    // The getter loads from preferences only while the sentinel is present; a missing value or bad
    // JSON yields Protocol(). The setter stores and persists only a strictly higher float version,
    // e.g. cached 1.2 and new 1.1 keeps 1.2.
    private var latestProtocol: Protocol
        get() {
            if (_latestProtocol.version == "init") {
                val json = _spAgree.getString(KEY_PROTOCOL, "")
                val p = try {
                    Gson().fromJson(json, Protocol::class.java) ?: Protocol()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.d(TAG, "get latest protocol failed: $e")
                    Protocol()
                }
                Logger.d(TAG, "_latestProtocol: $p")
                _latestProtocol = p
            }
            Logger.d(TAG, "get _latestProtocol: return $_latestProtocol")
            return _latestProtocol
        }
        set(value) {
            Logger.d(TAG, "set _latestProtocol: new =  $value, old = ${_latestProtocol}")
            if (value.getFloatVersion() > _latestProtocol.getFloatVersion()) {
                _latestProtocol = value
                _spAgree.edit(true) {
                    putString(KEY_PROTOCOL, Gson().toJson(value))
                }
            }
        }

    // An absent key gives getString "", which Gson parses to null, and orEmpty turns that into an
    // empty list; malformed JSON also yields an empty list.
    private val latestRecords: List<Record>
        get() = try {
            Gson().run {
                fromJson<List<Record>>(
                    _spAgree.getString(KEY_RECORDS, ""),
                    object : TypeToken<List<Record>>() {}.type,
                )
            }.orEmpty()
        } catch (e: Exception) {
            emptyList()
        }.also {
            Logger.d(TAG, "_latestRecords: $it")
        }

    private suspend fun clear() {
        withContext(dispatcher) {
            // Removes every key in this file, including the check time, so the following check in
            // init always proceeds to the remote fetch.
            _spAgree.edit(true) {
                clear()
            }
        }
    }
}
