/*
 * Uploads log entries to a collection endpoint as one asynchronous HTTP POST. sendLogs builds a
 * session id from the configured aid and the current time, buildUrl puts the config ids and that
 * session id in the query string, and buildBody encodes the entries as indexed form fields. The
 * request is enqueued on a new OkHttpClient, so sendLogs returns before the server answers and the
 * outcome is only logged.
 */
package com.tencent.yunxiaowei.netdiagno.report;

import android.util.Log;

import com.tencent.yunxiaowei.netdiagno.logging.DiagnoLog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ReportClient {
    private final ReportConfig config;

    public ReportClient(ReportConfig config) {
        // A null config is rejected here because every upload reads its ids.
        if (config == null) {
            throw new IllegalArgumentException("userConfig，请检查必填参数项");
        }
        this.config = config;
    }

    /**
     * Fields are indexed by list position: entries [a, null, c] yield msg[0], level[0], msg[2],
     * level[2] and count=3, as null entries are skipped but still counted.
     */
    private FormBody buildBody(List<ReportEntry> requestList) {
        final FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < requestList.size(); i++) {
            ReportEntry entry = requestList.get(i);
            if (entry != null) {
                builder.add("msg[" + i + "]", entry.message);
                builder.add("level[" + i + "]", String.valueOf(entry.level));
            }
        }
        builder.add("count", String.valueOf(requestList.size()));
        return builder.build();
    }

    public void sendLogs(ReportEntry request) {
        if (request == null) {
            Log.e("AegisReport", "sendLogs failed, request is null");
            return;
        }
        sendLogs(Collections.singletonList(request));
    }

    public void sendLogs(List<ReportEntry> requestList) {
        if (requestList == null) {
            Log.e("AegisReport", "sendLogs failed, requestList is null");
            return;
        }
        // Distinct per call only down to the millisecond, e.g. aid "x" at time 1700 gives a name
        // ending in "_x_1700".
        String sessionId = "aegis_yxw_net_diagno_" + config.getAid() + "_" + System.currentTimeMillis();
        DiagnoLog.debug("AegisReport", "sendLogs: " + requestList.size() + ", sessionId: " + sessionId);

        HttpUrl httpUrl = buildUrl(sessionId);
        DiagnoLog.debug("AegisReport", "httpUrl: " + httpUrl.url());
        FormBody formBody = buildBody(requestList);
        DiagnoLog.debug("AegisReport", "formBody: " + formBody.toString());
        Request request = new Request.Builder()
                .url(httpUrl)
                .post(formBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // The request runs on OkHttp's dispatcher thread; a failure is logged and nothing is
        // retried or passed back to the caller.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DiagnoLog.error("AegisReport", "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                DiagnoLog.debug("AegisReport", "onResponse code:" + response.code() + ", message: " + response.message());
                // Closing releases the body and connection even though the body is never read.
                response.close();
            }
        });
    }

    /**
     * curl "https://aegis.qq.com/collect?version=1.0.0&id=xxx&uin=xxx&aid=xxx&sessionId=xxx" -X POST --data-urlencode "msg[0]=line1" --data-urlencode "msg[1]=line2" --data-urlencode "count=2" --data-urlencode "level[0]=info"
     * @param sessionId 本次上报的会话id
     * @return 上报地址
     */
    private HttpUrl buildUrl(String sessionId) {
        // A null or unparsable base URL falls back to an https builder on the built-in host;
        // "collect" is appended after any path the base URL already has.
        HttpUrl base = config.getBaseUrl() == null ? null : HttpUrl.parse(config.getBaseUrl());
        HttpUrl.Builder builder = base != null ? base.newBuilder()
                : new HttpUrl.Builder().scheme("https").host("aegis.qq.com");
        return builder
                .addQueryParameter("id", config.getId())
                .addQueryParameter("uin", config.getUin())
                .addQueryParameter("aid", config.getAid())
                .addQueryParameter("sessionId", sessionId)
                .addQueryParameter("version", "1.0.0")
                .addPathSegment("collect")
                .build();
    }
}
