/*
 * Sends voice-assistant statistics as JSON to two POST endpoints: LAFITE_INFO for voice and ASR
 * events, EVENT_STATISTICS_INFO for custom events. Each method builds a fastjson object with
 * app_id, event and nlpSource plus its own fields, then posts it asynchronously through OkGo; only
 * onSuccess is overridden, and it logs. Any exception thrown while the body is built is caught and
 * printed, so callers never see one. In postVoiceInfo, stored values limit how often two events go
 * out, and each value is updated only after a successful response.
 */
package com.obbetia.angel.voice.database.datareport;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.SystemPropertiesProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoiceDataReport {

    private static final String TAG = "VoiceDataReport";

    /**
     * 巨潮赛项post语音事件
     *
     * @param context
     * @param paramErrorCode
     * @param event
     */
    public static void postVoiceInfo(final Context context, int paramErrorCode, final String event) {
        try {
            String id = SysUtils.getSkyId(context);
            // The app version code saved after the last successful nj_voice_active_event upload;
            // it is compared with the hard-coded 1100146 below.
            int sapp_ver = SkyLafiteCacheUtils.getAppVersion();

            JSONObject params = new JSONObject();
            params.put("app_id", "30002");
            params.put("event", event);
            params.put("id", id);
            params.put("nlpSource", "selsarix");
            // Today's date string and the stored date of the last successful nj_voice_start_event
            // upload; the two are compared as plain strings.
            String dateTime = SysUtils.getDateTime();
            String myDateTime = SkySpUtils.getOpenScreenDateTime();
            Log.i(TAG, "dateTime:" + dateTime);
            Log.i(TAG, "myDateTime:" + myDateTime);

            Log.i(TAG, "resJsonObj=" + params.toString());
            Log.i(TAG, "sapp_ver" + sapp_ver);
            Log.i(TAG, "app_ver" + 1100146);
            // The active event is sent whenever the stored code is not 1100146, for example 0 or
            // 1100145. Once 1100146 is stored, an active event skips this branch and the ones
            // below and falls through to the "ignore event" log.
            if ("nj_voice_active_event".equals(event) && (sapp_ver == 0 || 1100146 != sapp_ver)) {
                Log.i(TAG, "POAST nj_voice_active_event");
                //巨潮POST接口发值
                String string = SystemPropertiesProxy.get(context, "persist.voice.product.performance");
                if (TextUtils.equals("1", string)) {
                    params.put("reportdataFluencePerformance", "1");
                }
                OkGo.<String>post(VoiceUrls.POST_LAFITE_INFO_URL)//
                        .tag("allow")//
                        .upJson(params.toString())//
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.i(TAG, "onSuccess:" + response + "event" + event);
                                //存入是否已上传的标志位,包含app版本的信息
                                SkyLafiteCacheUtils.setAppVersion(1100146);
                            }
                        });
            } else if ("nj_voice_start_event".equals(event) && !myDateTime.equals(dateTime)) {    //同一天内不重复发这个事件
                // Sent only when the stored date differs from today's, so after a successful
                // upload, later start events on the same day are ignored.
                Log.i(TAG, "POAST nj_voice_start_event");
                //巨潮POST接口发值
                OkGo.<String>post(VoiceUrls.POST_LAFITE_INFO_URL)//
                        .tag("allow")//
                        .upJson(params.toString())//
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.i(TAG, "onSuccess:" + response + "event" + event);
                                //记录本次上报的日期
                                SkySpUtils.setOpenScreenDateTime(dateTime);
                            }
                        });
            } else if ("nj_voice_error_event".equalsIgnoreCase(event)) {
                // This name is matched case-insensitively, unlike the two above, and has no
                // once-only check, so every error event is posted.
                Log.i(TAG, "POAST nj_voice_error_event");
                // The error code is added only for this event; the other two branches send no
                // errorCode field.
                params.put("errorCode", paramErrorCode);
                //巨潮POST接口发值
                OkGo.<String>post(VoiceUrls.POST_LAFITE_INFO_URL)//
                        .tag(TAG)//
                        .upJson(params.toString())//
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.i(TAG, "onSuccess:" + response + "event" + event);
                            }
                        });
            } else {
                // Reached by unknown event names and by the two once-only events when they have
                // already been sent.
                Log.e(TAG, "ignore event: " + event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 巨潮赛项post语音事件
     *
     * @param context
     * @param asrJson
     * @param event
     */
    public static void postAsrInfo(final Context context, final String asrJson, final String event) {

        // Posts an ASR record: the fixed fields, errorCode 0, and then every top-level key of
        // asrJson. putAll replaces existing keys, so an asrJson of {"errorCode":5} sends errorCode
        // 5. Malformed asrJson throws in parseObject, and the catch below drops the upload.
        try {
            String id = SysUtils.getSkyId(context);

            JSONObject params = new JSONObject();
            params.put("app_id", "30002");
            params.put("event", event);
            params.put("id", id);
            params.put("nlpSource", "selsarix");
            params.put("errorCode", 0);
            if (!TextUtils.isEmpty(asrJson)) {
                params.putAll(com.alibaba.fastjson.JSONObject.parseObject(asrJson));
            }
            Log.i(TAG, "POAST postAsrInfo");
            OkGo.<String>post(VoiceUrls.POST_LAFITE_INFO_URL)//
                    .tag(TAG)//
                    .upJson(params.toString())//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "onSuccess:  " + response + "  event" + event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 巨潮赛项post用户自定义事件
     *
     * @param context
     * @param customId
     * @param parEvents
     */
    public static void postVoiceEvent(Context context, final String customId, final List<VoiceParEvent> parEvents) {

        // Posts one custom event. fastjson writes each VoiceParEvent through its getters, so the
        // list is sent as objects with customParameter and parameterValue keys.
        try {
            JSONObject params = new JSONObject();
            params.put("nlpSource", "selsarix");
            params.put("customId", customId);
            params.put("parameterList", parEvents);
            params.put("event", "nj_voice_custom_event");
            params.put("app_id", "30002");

            Log.i(TAG, "POAST postVoiceEvent");
            OkGo.<String>post(VoiceUrls.POST_EVENT_STATISTICS_INFO)//
                    .tag(TAG)//
                    .upJson(params.toString())//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "onSuccess:  " + response + "  customId  " + customId + "  parEvents" + parEvents);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 巨潮赛项post用户自定义合规事件
     *
     * @param context
     * @param customId
     * @param parEvents
     */
    public static void postComplianceVoiceEvent(Context context, final String customId, final List<VoiceParEvent> parEvents) {

        // Builds and sends the same body as postVoiceEvent; the only difference is the "allow"
        // request tag. It also logs the same "postVoiceEvent" message, so the log does not tell
        // the two apart.
        try {
            JSONObject params = new JSONObject();
            params.put("nlpSource", "selsarix");
            params.put("customId", customId);
            params.put("parameterList", parEvents);
            params.put("event", "nj_voice_custom_event");
            params.put("app_id", "30002");

            Log.i(TAG, "POAST postVoiceEvent");
            OkGo.<String>post(VoiceUrls.POST_EVENT_STATISTICS_INFO)//
                    .tag("allow")//
                    .upJson(params.toString())//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "onSuccess:  " + response + "  customId  " + customId + "  parEvents" + parEvents);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 巨潮赛项post语音AI首页点击事件
     *
     * @param context
     */
    public static void postHomePageClickEvent(Context context, final String pageName, final String content) {
        // Sends the custom event xwai_homepage_click with two parameters, pageName and content, in
        // that order.
        try {
            JSONObject params = new JSONObject();
            params.put("nlpSource", "selsarix");
            //需要上传的customId
            params.put("customId", "xwai_homepage_click");
            //parameterList是一个自定义事件的集合,需要点击的点击页面pageName,和对应需要跳转的入口(content)
            final List<VoiceParEvent> events = new ArrayList<VoiceParEvent>();
            events.add(new VoiceParEvent("pageName", pageName));
            events.add(new VoiceParEvent("content", content));
            params.put("parameterList", events);
            params.put("event", "nj_voice_custom_event");
            params.put("app_id", "30002");
            Log.i(TAG, "POAST postHomePageClickEvent");
            //请求一个http
            OkGo.<String>post(VoiceUrls.POST_EVENT_STATISTICS_INFO)//
                    .tag(TAG)//
                    .upJson(params.toString())//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "onSuccess:  " + response + "  customId xwai_homepage_click  events " + events);
                        }
                    });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 巨潮赛项post语音AI首页唤醒事件
     *
     * @param context
     */
    public static void postHomePageLaunchEvent(Context context, final String pageId) {
        // Sends the custom event xwai_homepage_launch with a single pageId parameter.
        try {
            JSONObject params = new JSONObject();
            params.put("nlpSource", "selsarix");
            //需要上传的customId
            params.put("customId", "xwai_homepage_launch");
            //parameterList是一个自定义事件的集合,这里只有页面pageId
            final List<VoiceParEvent> events = new ArrayList<VoiceParEvent>();
            events.add(new VoiceParEvent("pageId", pageId));
            params.put("parameterList", events);
            params.put("event", "nj_voice_custom_event");
            params.put("app_id", "30002");
            Log.i(TAG, "POAST postHomePageLaunchEvent");
            //请求一个http
            OkGo.<String>post(VoiceUrls.POST_EVENT_STATISTICS_INFO)//
                    .tag(TAG)//
                    .upJson(params.toString())//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "onSuccess:  " + response + "  customId xwai_homepage_launch  parameterList" + events);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * json解析
     *
     * @param context
     * @param json    json，包含 "id" 和 "data"（键值对对象）
     */
    public static void parseDataForJson(Context context, String json) {

        // Expects an object such as {"id":"x","data":{"a":"1","b":2}}. That example posts customId
        // "x" with pairs a="1" and b="2", because getAsString turns numbers into text. A missing
        // id leaves "", and a missing data sends an empty list. A nested object or array as a
        // value makes getAsString throw, and nothing is posted.
        try {
            String id = "";
            List<VoiceParEvent> data = new ArrayList<VoiceParEvent>();
            JsonParser parser = new JsonParser();  //创建JsonParser
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();  //创建JsonObject
            if (jsonObject.has("id")) {
                id = jsonObject.get("id").getAsString();
            }
            if (jsonObject.has("data")) {
                JsonObject messageJsonObject = jsonObject.get("data").getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : messageJsonObject.entrySet()) {
                    String key = entry.getKey();
                    JsonElement value = entry.getValue();
                    VoiceParEvent voiceParEvent = new VoiceParEvent(key, value.getAsString());
                    data.add(voiceParEvent);
                    Log.d(TAG, "parseDataForJson: " + key + "  value " + value.getAsString());
                }
            }
            //调用上传customId
            postVoiceEvent(context, id, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报订阅与打开广告事件
     *
     * @param code 自定义事件id
     * @param id   广告id
     */
    public static void postVoiceAdEvent(final String code, final String id) {

        // Needs no Context; code becomes customId and the ad id is sent as the single parameter
        // ad_id.
        try {

            JSONObject params = new JSONObject();
            params.put("app_id", "30002");
            // customId	用户自定义id
            params.put("customId", code);
            // event	事件名
            params.put("event", "nj_voice_custom_event");
            params.put("nlpSource", "selsarix");

            final List<VoiceParEvent> events = new ArrayList<VoiceParEvent>();
            events.add(new VoiceParEvent("ad_id", id));
            params.put("parameterList", events);

            Log.i(TAG, "POAST postVoiceAdEvent");
            //巨潮POST接口发值
            OkGo.<String>post(VoiceUrls.POST_EVENT_STATISTICS_INFO)//
                    .tag(TAG)//
                    .upJson(params.toString())//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "onSuccess:  " + response + "  customId  " + code + "  parEvents" + events);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
