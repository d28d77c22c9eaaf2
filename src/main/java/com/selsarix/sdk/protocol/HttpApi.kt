/*
 * Fetches a URL with a blocking OkHttp GET on the IO dispatcher and wraps the outcome in a Result,
 * giving either the raw body text or a RemoteProtocol parsed by Gson. Both public calls share one
 * client and one helper, so non-2xx replies and exceptions come back as failures instead of being
 * thrown.
 */
package com.selsarix.sdk.protocol

import com.selsarix.sdk.protocol.bean.RemoteProtocol
import com.selsarix.sdk.protocol.util.Logger
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object HttpApi {
    /**
     * Built on first use and reused by every request; each logged line goes to Logger under a
     * fixed tag.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(
                HttpLoggingInterceptor { msg ->
                    Logger.d("HTTP-ProtocolSdk", msg)
                }.apply {
                    // BODY level logs headers and full request and response bodies.
                    level = HttpLoggingInterceptor.Level.BODY
                }
            )
            .build()
    }

    suspend fun getProtocol(url: String): Result<RemoteProtocol> {
        return httpGet(url, RemoteProtocol::class.java)
    }

    suspend fun getProtocolContent(url: String): Result<String> {
        return httpGet(url, String::class.java)
    }

    private suspend fun <T> httpGet(url: String, clazz: Class<T>): Result<T> =
        withContext(Dispatchers.IO) {
            try {
                val response = client
                    .newCall(Request.Builder().get().url(url).build())
                    .execute()
                if (response.isSuccessful) {
                    // String is special-cased so the body is returned as text rather than parsed
                    // as JSON; the unchecked cast holds because T is String on this branch.
                    val value = if (clazz == String::class.java) {
                        response.body()!!.string() as T
                    } else {
                        Gson().fromJson(response.body()!!.string(), clazz)
                    }
                    Result.success(value)
                } else {
                    // The body is closed unread, and the status message, which may be empty,
                    // becomes the failure text.
                    response.close()
                    Result.failure(Exception(response.message()))
                }
            } catch (e: Exception) {
                // I/O errors, a null body and JSON errors all land here and are returned as
                // failures.
                e.printStackTrace()
                Result.failure(e)
            }
        }
}
