/*
 * Retrofit interface for the device-ID server's POST endpoints; each method returns
 * HttpResult<UdidInfo> directly, and UdidHttpMethod calls them from a worker thread.
 */
package com.selsarix.os.idmanager.service.api;

import com.selsarix.os.idmanager.service.data.UdidInfo;
import com.selsarix.os.idmanager.service.http.HttpResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 访问云端服务器获取uuid
 */
public interface UdidHttpService {

    /**
     * The only form-encoded call: the udid travels as a form field rather than as a raw request
     * body.
     */
    @FormUrlEncoded
    @POST("/udid/udidSid")
    HttpResult<UdidInfo> getDid(@Field("udid") String udid);

    /**
     * 向服务器注册UDID
     */
    @POST("/oir/udid/udidCheck")
    HttpResult<UdidInfo> udidCheck(@Body RequestBody requestBody);


    /**
     * 向服务器传输设备信息,包括UDID
     */
    @POST("/oir/oneId/report")
    HttpResult<UdidInfo> uploadDevInfo(@Body RequestBody requestBody);
}
