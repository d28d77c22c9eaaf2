/*
 * Uploads local log files to a COS bucket using temporary session credentials that the app's own
 * server hands out. The constructor builds a CosXmlSimpleService around RealCredentialProvider,
 * which requests a signed temporary key from the server's getTempCosKey endpoint and parses the
 * JSON reply into session credentials. upload then sends one file through that service, passing
 * byte progress to a caller callback. If construction fails, the service stays null and every
 * upload throws.
 */
package com.obbetia.ai.ourex.diagnose.gather.api

import android.content.Context
import com.obbetia.ai.ourex.common.cos.ApiSecurity
import com.obbetia.ai.ourex.common.url.CCURLManager
import com.obbetia.ai.ourex.diagnose.comm.event.MsgException
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import com.obbetia.ai.ourex.diagnose.gather.repos.GatherLocalRepos
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.common.Region
import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.cos.xml.model.`object`.PutObjectResult
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.tencent.qcloud.core.common.QCloudClientException
import com.tencent.qcloud.core.http.HttpRequest
import com.tencent.qcloud.core.http.HttpResult
import com.tencent.qcloud.core.http.QCloudHttpClient
import java.net.URL
import org.json.JSONObject

class COSLogApi(context: Context, debuggable: Boolean = false) {
    companion object {
        private const val APP_BUCKET = "update-YOUR_APPID"
        const val PATH_LOG = "/nj_apk/voice/checklog/"
    }

    /**
     * Null until init succeeds, and stays null if building the config or service throws; upload
     * checks it before use.
     */
    private var service: CosXmlSimpleService? = null

    // Init and prepare connect
    init {
        try {
            val credentialProvider = RealCredentialProvider(context)
            val serviceConfig = CosXmlServiceConfig.Builder()
                .setRegion(Region.AP_Guangzhou.region)
                .setDebuggable(debuggable)
                .builder()

            service = CosXmlSimpleService(context, serviceConfig, credentialProvider)
        } catch (e: Exception) {
            // The failure is only logged, so the object is still created and the error appears
            // later as MsgException from upload.
            FoundLog.e("COSApi init failed")
        }
    }

    /**
     * putObject is the SDK's synchronous call, so this blocks the calling thread until the file is
     * sent or an exception is thrown.
     */
    fun upload(
        cosPath: String,
        srcPath: String,
        process: (progress: Long, max: Long) -> Unit
    ): PutObjectResult {
        if (service == null) throw MsgException("COSApi not prepared")

        PutObjectRequest(APP_BUCKET, cosPath, srcPath).also {
            // The callback receives bytes sent so far and total bytes.
            it.progressListener = CosXmlProgressListener { complete, target -> process(complete, target) }
        }.let {
            return service!!.putObject(it)
        }
    }

    class RealCredentialProvider(
        context: Context,
    ) : BasicLifecycleCredentialProvider() {
        /**
         * Read once when the provider is constructed, so every credential request reuses this id.
         */
        val activeId: String = GatherLocalRepos.getActiveId(context)
        /**
         * Called by the base provider when it needs new credentials; any failure, including a bad
         * response, is rethrown wrapped in QCloudClientException.
         */
        override fun fetchNewCredentials(): QCloudLifecycleCredentials {
            try {
                // Unix seconds as a decimal string, for example 1234567890123 ms gives
                // "1234567890"; the same string goes into the signature and the query so both
                // carry one value.
                val timestamp = (System.currentTimeMillis() / 1000).toInt().toString()
                val token = ApiSecurity.sign(arrayOf(timestamp, activeId))
                val params =
                    "activeid=$activeId&appkey=YOUR_APP_KEY&timestamp=$timestamp&token=$token"

                val queryUrl = CCURLManager.getInstance().getDomain() +
                        "/voicebot/statistics/getTempCosKey" + "?" + params

                val httpTask =
                    HttpRequest.Builder<String>()
                        .method("GET").url(URL(queryUrl))
                        .build()
                // Extra headers from CCURLManager are copied onto the request; a null map adds
                // none.
                CCURLManager.getInstance().getHeaders()
                    ?.forEach { httpTask.addHeader(it.key, it.value) }

                val content = QCloudHttpClient.getDefault()
                    .resolveRequest(httpTask)
                    .executeNow() as HttpResult<*>

                // A failed HTTP result becomes MsgException, which the catch below wraps.
                if (content.isSuccessful.not()) throw MsgException(content.message())

                return parseServerResponse(content.content() as String?)
            } catch (e: Exception) {
                e.printStackTrace()
                throw QCloudClientException("fetchNewCredentials exception", e)
            }
        }

        private fun parseServerResponse(jsonText: String?): SessionQCloudCredentials {
            // A null body is turned into text so JSONObject rejects it with a parse error that
            // gets logged.
            val jsonStr = jsonText ?: ""
            try {
                val root = JSONObject(jsonStr)
                val cred = root.optJSONObject(
                    "credentials"
                ) ?: throw MsgException("credentials is null")
                // optString and optLong give empty or zero values for missing fields, so absent
                // keys do not fail here.
                return SessionQCloudCredentials(
                    cred.optString("tmpSecretId"),
                    cred.optString("tmpSecretKey"),
                    cred.optString("sessionToken"),
                    root.optLong("startTime"), root.optLong("expiredTime")
                )
            } catch (e: Exception) {
                // Logs the raw response, then rethrows so fetchNewCredentials wraps it.
                FoundLog.e("COSApi parse credentials failed($jsonStr).")
                throw e
            }
        }
    }
}
