/*
 * Fetches the car home details for this device together with a control intent, and maps the reply
 * to CarHomeModel. The body carries the device id, type 1 and the intent passed in at
 * construction. setHeaders rebuilds that body, serializes it and signs it with a seconds
 * timestamp, and post then passes the callback to BasePostRequest.
 */
package com.obbetia.angel.voice.car.home.request;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.model.HttpHeaders;
import com.obbetia.angel.voice.car.home.bean.CarHomeModel;
import com.obbetia.angel.voice.okgo.BasePostRequest;
import com.obbetia.angel.voice.oneid.VoiceIdGet;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.algorithm.Sha265Utils;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CarDetailInfoRequest extends BasePostRequest<CarHomeModel> {
    private static final String TAG = "CarDetailInfoRequest";

    /**
     * Fixed for each request object. A null intent is still put in the map, and how the JSON
     * writer treats null decides whether the key appears in the signed body.
     */
    private final String intent;

    public CarDetailInfoRequest(Context context, String intent) {
        super(context);
        this.intent = intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public Class<CarHomeModel> getBeanClass() {
        return CarHomeModel.class;
    }

    @Override
    public String setUrl() {
        return VoiceUrls.POST_CAR_HOME_DETAILS;
    }

    @Override
    public Map<String, Object> setBodyRequest() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", VoiceIdGet.getVoiceId(mContext));//设备唯一id
        params.put("type", 1);//设备类型
        params.put("intent", intent);//控制指令
        return params;
    }

    @Override
    protected HttpHeaders setHeaders() {
        HttpHeaders headers = null;
        try {
            Map<String, Object> bodyMap = setBodyRequest();
            headers = getCommonHeader();

            long timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            String bodyString = GsonUtil.getGson().toJson(bodyMap);
            Log.d(TAG,"setHeaders: bodyMap=" + bodyString);
            String sign = Sha265Utils.hmacSHA256("YOUR_SECRET_KEY", bodyString + timestamp);
            headers.put("appkey","YOUR_APP_KEY");
            headers.put("timestamp", String.valueOf(timestamp));
            headers.put("signature", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    @Override
    public void post(ResponseCallback<CarHomeModel> callback) {
        super.post(callback);
    }

}
