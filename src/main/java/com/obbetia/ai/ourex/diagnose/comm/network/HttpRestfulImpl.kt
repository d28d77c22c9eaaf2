package com.obbetia.ai.ourex.diagnose.comm.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.fastjson.FastJsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit over one server: the API interfaces' relative paths resolve against domain + path.
 *
 * @param domain 服务器地址, e.g. "https://host"
 * @param path 接口的公共路径, e.g. "/voicebot/"
 */
class HttpRestfulImpl(domain: String, path: String) {

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(domain.trimEnd('/') + "/" + path.trim('/') + "/")
        .client(
            OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(FastJsonConverterFactory.create())
        .build()

    fun <T> http(clazz: Class<T>): T = retrofit.create(clazz)

    companion object {
        private const val TIMEOUT_SECONDS = 15L
    }
}
