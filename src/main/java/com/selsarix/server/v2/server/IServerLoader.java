/*
 * Retrofit declaration of the app-configuration GET, which sends the caller's headers and the vaid
 * as the cVaid query parameter.
 */
package com.selsarix.server.v2.server;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public interface IServerLoader {

    @GET("/v2/getAppConfig")
    Call<ServerData<AppSetting>> load(@HeaderMap Map<String, String> headers, @Query("cVaid") String vaid);

}
