/*
 * Retrofit declaration that reports a log upload through GET statistics/uploadLogFile with
 * caller-built query parameters.
 */
package com.obbetia.ai.ourex.diagnose.gather.api

import com.obbetia.ai.ourex.diagnose.gather.entity.GatherLogUploadResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface GatherApi {

    @GET("statistics/uploadLogFile")
    fun uploadLog(@QueryMap params: Map<String, String>): Call<GatherLogUploadResponse>

}
