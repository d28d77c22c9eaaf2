/*
 * Uploads gathered logs to the voicebot service and converts the synchronous Retrofit response
 * into a Results. The HTTP client and the GatherApi proxy are built lazily on first use, from the
 * CCURLManager domain with the /voicebot/ base path, and then reused for every call.
 */
package com.obbetia.ai.ourex.diagnose.gather.repos

import android.content.Context
import com.obbetia.ai.ourex.common.url.CCURLManager
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.event.Results
import com.obbetia.ai.ourex.diagnose.comm.network.HttpRestfulImpl
import com.obbetia.ai.ourex.diagnose.gather.api.GatherApi
import com.obbetia.ai.ourex.diagnose.gather.entity.GatherLogUploadResponse
import retrofit2.Call

object GatherCloudRepos {
    private val restful by lazy {
        val ccurlManager = CCURLManager.getInstance()
        HttpRestfulImpl(ccurlManager.domain, "/voicebot/")
    }

    private val gApi: GatherApi by lazy {
        restful.http(GatherApi::class.java)
    }

    /**
     * Blocks the calling thread until the upload finishes.
     */
    fun uploadLog(context: Context, params: Map<String, String>): Results<GatherLogUploadResponse> {
        return call2Results(context, gApi.uploadLog(params))
    }

    /**
     * Any non-2xx response keeps the failure code, and only 5xx responses also get the
     * server-error message: a 404 leaves msg unset, while a 503 sets it.
     */
    private fun <T> call2Results(context: Context, call: Call<T>): Results<T> {
        // 1 = failure until the response proves otherwise
        val results = Results<T>(Results.CODE_FAILURE)
        val response = call.execute()
        if (response.isSuccessful) {
            results.code = Results.CODE_SUCCESS
            results.data = response.body()
        } else {
            if (response.code() in 500..599) results.msg = context.getString(R.string.request_server_error)
        }
        return results
    }
}
