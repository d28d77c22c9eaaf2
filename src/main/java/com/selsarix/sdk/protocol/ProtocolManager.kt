/*
 * Reads the newest protocol text and the agreement records from a content provider whose authority
 * is built from packageName, and exposes them as shared flows, each with a JavaFlow wrapper for
 * Java callers. The agreed and hasNewProtocol states are derived from those two flows, and the
 * system agreement state comes from a system property that is checked again on each matching
 * broadcast. An upload pipeline subtracts records already marked as uploaded from the agreed
 * records and sorts the rest by time. startUploadRecords pushes that list through the caller's
 * RecordUploader and marks successful batches, so they leave the next diff.
 */
package com.selsarix.sdk.protocol

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.selsarix.sdk.protocol.bean.Protocol
import com.selsarix.sdk.protocol.bean.Record
import com.selsarix.sdk.protocol.util.JavaFlow
import com.selsarix.sdk.protocol.util.Logger
import com.selsarix.sdk.protocol.util.contentFlow
import com.selsarix.sdk.protocol.util.javaFlow
import com.selsarix.sdk.protocol.util.receiverFlow
import com.obbetia.framework.utils.SystemPropertiesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.*

/**
 * 隐私策略与服务协议管理类
 * @param context 上下文对象
 * @param packageName 本地可以读取隐私协议信息的应用包名，默认为当前应用包名
 * */
class ProtocolManager @JvmOverloads constructor(
    internal val context: Context,
    private val legacyHandler: LegacyHandler? = null,
    private val packageName: String = context.packageName
) {

    // Lets callers pick the provider package without supplying a legacy handler.
    constructor(context: Context, packageName: String) : this(context, null, packageName)

    companion object {
        private const val TAG = "ProtocolManager"
    }

    // Called from the upload coroutine. Returning true makes the batch get marked as uploaded, so
    // it is not offered again.
    fun interface RecordUploader {
        /**
         * 上传隐私协议同意记录，上传成功或数据已存在，返回true，其他情况返回false
         * @param records 待上传的记录
         * @return 上传完成，返回true，其他情况返回false
         * */
        fun upload(records: List<Record>): Boolean
    }

    // Holds the most recently launched upload job, so stopUploadRecords can cancel it.
    private var uploadJob: Job? = null

    private val protocolUri = "content://$packageName.ProtocolProvider/protocol"

    /**
     * 最新版隐私协议信息
     * */
    val protocol: Flow<Protocol>

    val protocolJavaFlow: JavaFlow<Protocol>

    private val recordsUri = "content://$packageName.ProtocolProvider/record"

    // Upload tracking only exists when reading this app's own provider. For another package it is
    // null, and nothing is ever queued for upload.
    private val localRecordUploader: LocalRecordUploader? =
        if (packageName == context.packageName) LocalRecordUploader(context) else null

    /**
     * 所有隐私协议同意记录列表
     * */
    val records: Flow<List<Record>>


    /**
     * 已被上传到服务器的隐私协议记录
     * */
    private val _uploadedRecords: Flow<List<Record>>

    /**
     * 拟上传的隐私协议的记录列表
     * */
    private val _recordsToUpload: Flow<List<Record>>


    /**
     * 所有隐私协议同意记录列表
     * */
    val recordsJavaFlow: JavaFlow<List<Record>>

    /**
     * 是否已同意隐私协议
     * */
    val agreed: Flow<Boolean>

    val agreedJavaFlow: JavaFlow<Boolean>

    /**
     * 是否有新版本的隐私协议，从未同意过也视作有新版本隐私协议需要确认
     * */
    val hasNewProtocol: Flow<Boolean>

    val hasNewProtocolJavaFlow: JavaFlow<Boolean>

    /**
     * 系统隐私协议是否同意
     * */
    val systemProtocolAgreed: Flow<Boolean>

    val systemProtocolAgreedJavaFlow: JavaFlow<Boolean>

    init {
        // Only the first row is read. Each column is read inside its own try, so a missing column
        // (getColumnIndex returns -1, then getString throws) becomes "" instead of failing the
        // whole row.
        protocol = context.contentFlow(protocolUri) {
            context.contentResolver.query(it, null, null, null, null).use { cursor ->

            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                val version = try {
                    cursor.getString(cursor.getColumnIndex("version"))
                } catch (e: Exception) {
                    ""
                }

                val description = try {
                    cursor.getString(cursor.getColumnIndex("description"))
                } catch (e: Exception) {
                    ""
                }

                val privacyPolicy = try {
                    cursor.getString(cursor.getColumnIndex("privacy_policy"))
                } catch (e: Exception) {
                    ""
                }

                val serviceProtocol = try {
                    cursor.getString(cursor.getColumnIndex("service_protocol"))
                } catch (e: Exception) {
                    ""
                }

                val privacyPolicyUrl = try {
                    cursor.getString(cursor.getColumnIndex("privacy_policy_url"))
                } catch (e: Exception) {
                    ""
                }

                val serviceProtocolUrl = try {
                    cursor.getString(cursor.getColumnIndex("service_protocol_url"))
                } catch (e: Exception) {
                    ""
                }

                return@contentFlow Protocol(
                    version,
                    description,
                    privacyPolicy,
                    serviceProtocol,
                    privacyPolicyUrl,
                    serviceProtocolUrl
                )
            }

            // The blank-version filter below drops any protocol whose version is blank, so
            // subscribers never see an unpopulated one. shareIn with replay 1 gives late
            // subscribers the latest value, and stops the query when nobody is collecting.
            return@contentFlow Protocol()
            }
        }
            .flowOn(Dispatchers.IO)
            .filter { it.version.isNotBlank() }
            .shareIn(GlobalScope, SharingStarted.WhileSubscribed(), 1)

        protocolJavaFlow = protocol.javaFlow

        // Every row becomes a Record. A column that cannot be read falls back to "", false or 0L,
        // and agreed counts as true only when the stored int is 1.
        records = context.contentFlow(recordsUri) {
            context.contentResolver.query(it, null, null, null, null).use { cursor ->
            if (cursor != null && cursor.count > 0) {
                val records = ArrayList<Record>()
                while (cursor.moveToNext()) {
                    val version = try {
                        cursor.getString(cursor.getColumnIndex("version"))
                    } catch (e: Exception) {
                        ""
                    }
                    val pkg = try {
                        cursor.getString(cursor.getColumnIndex("pkg"))
                    } catch (e: Exception) {
                        ""
                    }
                    val agreed = try {
                        cursor.getInt(cursor.getColumnIndex("agreed")) == 1
                    } catch (e: Exception) {
                        false
                    }
                    val time = try {
                        cursor.getLong(cursor.getColumnIndex("time"))
                    } catch (e: Exception) {
                        0L
                    }
                    records.add(Record(agreed, version, time, pkg))
                }
                return@contentFlow records
            }
            return@contentFlow emptyList<Record>()
            }
        }
            .transformLatest {
                /** 兼容旧版隐私协议ProtocolProvider */
                val legacy = legacyHandler?.getLegacyRecord()
                // When the provider has no records but the legacy handler has one, that record is
                // written into the provider and nothing is emitted for this pass. Otherwise the
                // list passes through unchanged.
                if (it.isEmpty() && legacy != null) {
                    //兼容旧版接口，忽略异常
                    try {
                        context.contentResolver.insert(Uri.parse(recordsUri), ContentValues().apply {
                            put("version", legacy.version)
                            put("pkg", legacy.pkg)
                            put("time", legacy.time)
                            put("agreed", legacy.agreed)
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Downstream, only a change in list size is passed on, so a list that changes
                    // content but keeps its length is suppressed.
                    emit(it)
                }
            }
            .flowOn(Dispatchers.IO)
            .distinctUntilChangedBy { it.size }
            .shareIn(GlobalScope, SharingStarted.WhileSubscribed(), 1)

        // Without a local uploader this flow completes without emitting, so the combine below
        // never produces a value.
        _uploadedRecords = localRecordUploader?.uploadedRecords ?: flow<List<Record>> { }

        // Takes the agreed records minus the uploaded ones, using Record equality, drops empty
        // results and sorts ascending by time. Example: records A (agreed), B (not agreed), C
        // (agreed) with A already uploaded gives [C].
        _recordsToUpload = _uploadedRecords.combine(records) { uploads, recordsN ->
                recordsN.filter { it.agreed } - uploads.toSet()
            }
            .distinctUntilChangedBy { it.size }
            .filterNot { it.isEmpty() }
            .map { it.sortedWith(RecordTimeComparator()) }
            .onEach {
                Logger.d(TAG, "records to be upload: $it")
            }
            .shareIn(GlobalScope, SharingStarted.WhileSubscribed(), 1)

        recordsJavaFlow = records.javaFlow

        // Uses the agreed flag of the last record in provider order. An empty list means false.
        agreed = records
            .map { it.isNotEmpty() && it.last().agreed }
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()

        agreedJavaFlow = agreed.javaFlow

        // True when nothing was ever recorded, or when the last record's major version is lower
        // than the protocol's. For example, a last record at major 1 against a protocol at major 2
        // gives true. It waits for both flows to emit once.
        hasNewProtocol = protocol
            .combineTransform(records) { protocol, records ->
                emit(records.isEmpty() || records.last().getMajorVersion() < protocol.getMajorVersion())
            }
            .distinctUntilChanged()

        hasNewProtocolJavaFlow = hasNewProtocol.javaFlow

        // Re-reads the property whenever the broadcast arrives. Any value other than
        // "unauthorized" counts as agreed.
        systemProtocolAgreed =
            context.receiverFlow("com.selsarix.os.AGREEMENT_CHANGED") {
                SystemPropertiesUtil.getProperty("persist.sys.guide.legal") != "unauthorized"
            }
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()

        systemProtocolAgreedJavaFlow = systemProtocolAgreed.javaFlow
    }

    /**
     * 标记记录已被上传到服务器
     * */
    internal suspend fun markUploaded(records: List<Record>) {
        // Does nothing when no local uploader exists.
        localRecordUploader?.upload(records)
    }

    /**
     * 开始上传隐私协议记录
     * @param uploader 上传记录的实现，若上传成功，返回true
     * */
    fun startUploadRecords(uploader: RecordUploader) {
        // collectLatest cancels an upload still in progress when a newer pending list arrives.
        // Only a true result marks the batch.
        uploadJob = GlobalScope.launch {
                _recordsToUpload.collectLatest {
                    if (uploader.upload(it)) { markUploaded(it) }
                }
            }
    }

    /**
     * 取消上传隐私协议记录
     * */
    fun stopUploadRecords() {
        uploadJob?.cancel()
    }

    /**
     * 显示面向系统应用的隐私协议对话框
     * */
    fun showSystemProtocol() {
        val intent = Intent("com.selsarix.action.SHOW_PROTOCOL").apply {
            `package` = "com.selsarix.os.manager"
        }

        // From Android O on, a background app must use startForegroundService to start a service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    /**
     * 写入同意信息，只对最新版隐私与服务协议生效
     * @param agree 是否同意隐私服务协议
     * */
    fun confirm(agree: Boolean) {
        // Suspends until the shared protocol flow has a non-blank version. The record is tagged
        // with this app's own package, not packageName.
        GlobalScope.launch {
            addRecord(Record(
                agree,
                protocol.first().version,
                System.currentTimeMillis(),
                context.packageName
            ))
        }
    }

    /**
     * 写入同意协议的信息，版本为空的记录不会写入
     * */
    fun addRecord(record: Record) {
        // Records with a blank version are skipped. Insert failures are printed and swallowed, so
        // callers get no error signal.
        if(record.version.isNotBlank()) {
            try {
                context.contentResolver.insert(Uri.parse(recordsUri), ContentValues().apply {
                    put("version", record.version)
                    put("pkg", record.pkg)
                    put("time", record.time)
                    put("agreed", record.agreed)
                })
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
